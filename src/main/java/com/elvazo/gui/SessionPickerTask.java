/*
 * Merges two fixed id lists into one ordered list without duplicates and opens the session picker
 * on them for a trial group. Any exception is printed rather than thrown.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.TrialGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.WindowConstants;

//Runnable that opens the session picker with sample session ids
final class SessionPickerTask implements Runnable   {

  public final void run()   {
    try {
      //demo list of sessions
      List<Integer> sessionIds = new ArrayList<Integer>();
      sessionIds.add(Integer.valueOf(1));
      sessionIds.add(Integer.valueOf(2));
      sessionIds.add(Integer.valueOf(3));
      sessionIds.add(Integer.valueOf(4));
      
      List<Integer> sessionIds1 = new ArrayList<Integer>();
      sessionIds1.add(Integer.valueOf(2));
      sessionIds1.add(Integer.valueOf(3));
      sessionIds1.add(Integer.valueOf(5));
      sessionIds1.add(Integer.valueOf(6));
      
      // The first list is copied whole, then the second list adds only ids not yet present, so
      // first-seen order is kept. For example, [1,2,3,4] and [2,3,5,6] give [1,2,3,4,5,6].
      List<Integer> sessionIdSet = new ArrayList<Integer>();
      for (Iterator<Integer> i = sessionIds.iterator(); i.hasNext(); ) {
        Object item = i.next();
        sessionIdSet.add((Integer)item);
      }
      
      for (Iterator<Integer> i = sessionIds1.iterator(); i.hasNext(); ) {
        Object item = i.next();
        // contains is a linear scan, which is fine for lists this short.
        if (!sessionIdSet.contains((Integer)item)) {
          sessionIdSet.add((Integer)item);
        }
      }
      TrialGroup entity = new TrialGroup();
      entity.name = "myTrialName";
      
      //create and show the dialog
      DialogExistingSessionPicker sessionPicker = 
          new DialogExistingSessionPicker(entity, sessionIdSet);
      sessionPicker.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      sessionPicker.setVisible(true);
      sessionPicker.getSelectedIndex();
    }
    catch (Exception e) {
      e.printStackTrace();
    }  
  }
}
