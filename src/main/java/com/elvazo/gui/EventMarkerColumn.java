/*
 * Defines the columns of an event marker table. Each constant carries a header label, an index
 * equal to its declaration position, and a width; the last four constants have width 0.
 */
package com.elvazo.gui;

public enum EventMarkerColumn {
	CODE_ID("Event ID",0,150), 
	NAME("Name",1,90), 
	DESCRIPTION("Description",2,425), 
	TYPE("Type",3,40),
	START_TIME("Start Time",4,55),
	END_TIME("End Time",5,50),
	DURATION("Duration",6,45),
	SESSION_ID("Session ID",7,0),
	FROM_DB("From DB", 8, 0),
	NEW_ID("New ID", 9, 0),
	STARTING_ID("ID in DB", 10, 0);
	
	final String label; final int index; private final int width;
	EventMarkerColumn(String aLabel, int anIndex, int aWidth){label=aLabel; index=anIndex; width=aWidth;}
	public final String getLabel(){return label;}
	public final int getIndex(){return index;}
	public final int getWidth(){return width;}
}
