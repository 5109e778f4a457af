/*
 * Command-line check that every ImageResources file loads. It forces class initialisation and, if
 * loading fails, prints the stack trace and exits with status 1.
 */
package com.elvazo.utilShimmerSoftware;

public class UtilShimmerImagesTest {
	
	public static void main(String[] args) {
	   	System.out.println("Loading Images...");
	    	try{
	    		new ImageResources();
	    	} catch (ExceptionInInitializerError e) {
	    		System.out.println("Error loading Images...");
	            e.printStackTrace();    	
	            System.exit(1);
	    	} catch (NullPointerException e) {
	    		System.out.println("Error loading Images...");
	            e.printStackTrace();    	
	            System.exit(1);
	        }   
	    	System.out.println("Successfully loaded Images...");
	}

}
