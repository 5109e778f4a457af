/*
 * Sends one fixed test subject and message through EmailSender when run from the command line.
 */
package com.elvazo.license.admintools.devel;

import com.elvazo.licensing.EmailSender;

public class TestPHPConsensysEmailTool {

	public static void main(String[] args) {
		
		String subjectLine = "hello from test";
		String message = "testing 1 2 3.. test test";
		EmailSender emailSender = new EmailSender(subjectLine, message);
		emailSender.send();
	} 

}
