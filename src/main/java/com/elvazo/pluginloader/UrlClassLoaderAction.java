/*
 * Rebuilds the plugin class loader shared by every PluginLoader from all jar URLs collected so
 * far, running inside a privileged action that returns nothing.
 */
package com.elvazo.pluginloader;

import java.net.URL;
import java.net.URLClassLoader;
import java.security.PrivilegedAction;
import java.util.List;

final class UrlClassLoaderAction implements PrivilegedAction
{
	private PluginLoader owner;

    UrlClassLoaderAction(PluginLoader own)
    {
        owner = own;
    }

    @Override
    public final Object run()
    {
    	List plugins = owner.pluginUrls;
    	// Each run replaces the previous loader; its parent is PluginLoader's own loader, so
    	// plugin classes can resolve Algorithm.
    	PluginLoader.pluginClassLoader = new URLClassLoader(
    			(URL[])plugins.toArray(new URL[plugins.size()]), 
    			PluginLoader.class.getClassLoader());
        return null;
    }
}
