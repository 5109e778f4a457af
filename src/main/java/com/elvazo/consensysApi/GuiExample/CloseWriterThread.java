/*
 * Closes the window's child process streams in order: toChild, toChildWriter, then fromChild; an
 * IOException skips the remaining closes and is printed.
 */
package com.elvazo.consensysApi.GuiExample;

import java.io.IOException;

final class CloseWriterThread extends Thread {
    private CloseWriterListener owner;
    
     CloseWriterThread(CloseWriterListener closeWriterListener) {
        this.owner = closeWriterListener;
     }

     @Override
     public final void run() {
        try {
           this.owner.owner.process.toChild.close();
           this.owner.owner.process.toChildWriter.close();
           this.owner.owner.process.fromChild.close();
        } catch (IOException e1) {
           e1.printStackTrace();
        }
     }
  }
