package com.elvazo.gui.components;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * A menu with two menu items that allows the user to switch an 
 * attribute on or off.
 * 
 */
public final class OnOffMenu extends JMenu {

	/** the menu items */
	private static String[] options = { "On", "Off" };
	
	/** the object to be switched */
	Switchable listener = null;

	/**
	 * Create a menu to switch a component on or off
	 * @param menuName the name of the menu
	 * @param isOn whether the menu should be initialised in the On or Off state
	 */
	public OnOffMenu( String menuName, boolean isOn ) {
		super( menuName );
		for ( String name : options ) {
			// The check mark goes on the item that matches the initial state; this class never
			// moves it afterwards.
			if ( name.equals( "On" ) && isOn || name.equals( "Off" ) && !isOn ) {
				name += " \u2713";
			}
			JMenuItem onOffItem = new JMenuItem( name );
			add( onOffItem );
			// Each item gets its own listener, which decides on or off from the item's text.
			onOffItem.addMouseListener( new OnOffMenuListener( this ));
		}
	}

	/**
	 * Set the thing to be switched in response to menu choices
	 * @param listener the components to be changed
	 */
	public final void setListener( Switchable listener ) {
		this.listener = listener;
	}
}
