package com.elvazo.gui.components;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A collection of static methods to find base GUI components within a Swing container.
 *
 */
public final class ComponentFinder {
	
	private static Set excludedNames = new HashSet();
	static  {
		excludedNames.add( "getFocusCycleRootAncestor" );
		excludedNames.add( "getAccessibleContext" );
		excludedNames.add( "getColorModel" );
		excludedNames.add( "getGraphics" );
		excludedNames.add( "getGraphicsConfiguration" );
	}

	/**
	 * Find a list of all the components derived from the given class within the given container
	 * 
	 * @param componentClass the derived class to find
	 * @param container the container within which to find the component
	 * @return a list of components found
	 */
	public static List findComponents( Class componentClass, Container container ) {
		// Passing true means children of matching components are searched as well.
		return collectComponents( componentClass, container, true );
	}
	
	/** Recursively add components in the given container of the given type into a list */
	private static List collectComponents( Class componentClass, Container container, boolean searchInsideMatches ) {
		List components = new ArrayList();
		for ( Component component : container.getComponents()) {
			// Subclasses of componentClass match too.
			if ( componentClass.isAssignableFrom( component.getClass())) {
				components.add( componentClass.cast( component ));
			}
			// Recurses depth-first, so a parent precedes its descendants in the list; an empty
			// container yields an empty list.
			if ( searchInsideMatches || !componentClass.isAssignableFrom( component.getClass())) {
				components.addAll( collectComponents( componentClass, ( Container )component, searchInsideMatches ));
			}
		}
		return components;
	}	
}
