/*
 * Small demo window with two PlaceholderTextField instances and a button whose
 * ShowFieldTextListener receives both fields and the frame. Closing the window exits the JVM.
 */
package com.elvazo.consensys.common;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JFrame;

public class Main 
{

    public static void main(String[] args) 
    {
        JFrame frame;
        (frame = new JFrame()).setLayout(new BorderLayout());

        PlaceholderTextField firstHint = new PlaceholderTextField("A hint here");
        PlaceholderTextField secondHint = new PlaceholderTextField("Another hint here");
        frame.add(firstHint, BorderLayout.NORTH);
        frame.add(secondHint, BorderLayout.CENTER);

        JButton button = new JButton("Get text");
        button.addActionListener(new ShowFieldTextListener(firstHint, secondHint, frame));
        frame.add(button, BorderLayout.SOUTH);

        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
        frame.pack();
    }
}
