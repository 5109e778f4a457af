/*
 * Orders Session objects by a field chosen through setSortField, using the name, the folder text,
 * the total duration or the score; an unrecognised field makes all sessions compare equal.
 */
package com.elvazo.model;

import com.elvazo.driverUtilitiesClosed.AppUtils;

import java.util.Comparator;

public final class SessionComparator implements Comparator {

    private int sortField = SessionSortField.DEFAULT;

    // assign the field that will determine how future comparisons are performed.
    public final void setSortField(int sortField) {
    	
        this.sortField = sortField;
    }

    @Override
    public final int compare(Object object1, Object object2) {
    	
        Session session1 = (Session) object1;
        Session session2 = (Session) object2;
        int sortCode = this.sortField;

        // Subtracting 1 maps field codes 1 to 4 onto the cases: code 3 lands on case 2 and sorts
        // by duration ascending, while any other code returns 0.
        switch (sortCode - 1) {
           
        	case 0:
                return AppUtils.compareIgnoreCase(session1.name, session2.name);
               
            case 1:
                // Folder names compare as plain strings, so "9_a" sorts after "10_a".
                return session1.folder.compareTo(session2.folder);
               
            case 2:
                return Double.compare(session1.totalDuration, session2.totalDuration);
               
            case 3:
                return Double.compare(session1.score, session2.score);
              
            default:
                return 0;
        }
    }
    
}
