package com.elvazo.pluginloader;

import com.elvazo.algorithms.Algorithm;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.AccessController;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Loads Algorithm plugins from the jar files in a directory. The loader, URL list and directory
 * are static, so every instance shares them.
 */
public class PluginLoader extends CallbackHandler {
	
	static ClassLoader pluginClassLoader;
	
	/**
	 * One URL is appended per accepted jar, in the same order as the class names the scan returns.
	 */
	static List pluginUrls = new ArrayList<>();
	
	//used to jump between system class loader and custom class loader
	private static boolean useSystemLoader = ClassLoader.getSystemClassLoader() instanceof URLClassLoader;
	
	private static String pluginDirectory;
	
	
	/**
	 * Method will parse all the manifest of each of the 
	 * class files found in the plugin directory
	 */
	private List scanPluginManifests()
	{
		// Returns the Module-Class of each jar whose Abstract-Algorithm-Version parses to exactly
		// 1.0. Other jars send a 1006 message with code 2 (a different version, or neither
		// attribute) or code 3 (Module-Class without a version). A missing directory gives an
		// empty list.
		List classNames = new ArrayList<>();
		
		//get all the files in the plugin directory
		File[] files = new File(pluginDirectory).listFiles(new JarFileFilter());
		
    	
    	
    	//iterate over the classes found in the plugin directory
    	if(files!=null)
    	{
        	for (File file : files)
        	{
        		
        		// Declared outside the try so that the finally block can close it even when
        		// reading the manifest fails.
        		JarFile jarFile = null;
        		
        		try
        		{
	        		//get the jar file and store the class
	        		jarFile = new JarFile(file);
	        		
	        		//get the manifest of the class
	        		Manifest mf = jarFile.getManifest();
	        		if(mf == null)
	        		{
	        			continue;
	        		}
	        		
	        		//check to see if the jars attribute list contains the correct version
	        		if(mf.getMainAttributes().getValue("Abstract-Algorithm-Version")!=null)
	        		{
	        			//parse the version number into a double
	        			double version = Double.parseDouble((mf.getMainAttributes().getValue("Abstract-Algorithm-Version")));
	        			
	        			//check the version number and make sure it corresponds to the version of the abstract class used
	        			if(version==1.0)
	        			{
	        				//get the name of the jar file
	        				classNames.add(mf.getMainAttributes().getValue("Module-Class"));
	        				
	        				//store the url to the jar file
	        				pluginUrls.add(file.toURI().toURL());
	        			}
	        			else
	        			{
	        				//version abstract-version number mismatched. Abstract class cannot load
	        				CallbackMessage msg = new CallbackMessage(2, file.getAbsolutePath());
	                		CallbackEnvelope callbackMsg = new CallbackEnvelope(1006, msg);
	                		
	                		sendCallBackMsg(callbackMsg);
	        			}
	        			
	        				
	        		}else if(mf.getMainAttributes().getValue("Module-Class") != null)
	        		{
	        			//version number was never attributed in the manifest. Abstract class cannot load it
        				CallbackMessage msg = new CallbackMessage(3, file.getAbsolutePath());
                		CallbackEnvelope callbackMsg = new CallbackEnvelope(1006, msg);
                		
                		sendCallBackMsg(callbackMsg);
	        			
	        		}else
	        		{
	        			//no abstract version number given. Abstract class cannot load it
        				CallbackMessage msg = new CallbackMessage(2, file.getAbsolutePath());
                		CallbackEnvelope callbackMsg = new CallbackEnvelope(1006, msg);
                		
                		sendCallBackMsg(callbackMsg);
	        		}
        		}catch(IOException | NumberFormatException ioe)
        		{
        			ioe.printStackTrace();
        		}finally
        		{
        			//close the jar file
        			if(jarFile != null)
        			{
	        			try
	        			{
	        				jarFile.close();
	        			}catch(IOException e)
	        			{
	        				e.printStackTrace();
	        			}
        			}
        		}
        	}
    	}
		
		return classNames;
		
	}
	
	/**
	 * Sets the shared directory, scans it, then rebuilds the custom class loader from the URLs
	 * gathered so far. The system-loader branch is taken only where the system class loader is a
	 * URLClassLoader (Java 8 and older); elsewhere the custom loader creates the plugins.
	 */
	public final List loadPlugins(String dir) {
		
		//get the target directory
		pluginDirectory = dir;
		
		List plugs = new ArrayList<>();
		
		List<String> classNames = scanPluginManifests();
		
		//make sure the class has access
		AccessController.doPrivileged(new UrlClassLoaderAction(this));
		
		
		// Index into pluginUrls. It is advanced only after the URL has been added to the system
		// loader.
		int i = pluginUrls.size() - classNames.size();
		
		
		//get list of class names from the manifests. 
		//jars which meet requirements will be added to the list
		//other jars which fail to meet requirements will not be added
		for(String name:classNames)
		{
			if(useSystemLoader)
			{
				  
				  // addURL is protected, so it is reached through reflection to append the jar to
				  // the system class loader. The cast below requires the system class loader to be
				  // a URLClassLoader.
				  final Class[] parameters = new Class[]{URL.class};
	              URLClassLoader sysloader = (URLClassLoader)ClassLoader.getSystemClassLoader();
	              Class sysclass = URLClassLoader.class;
	              
	              try
	              {
	            	 
					Method method = sysclass.getDeclaredMethod("addURL", parameters);
					method.setAccessible(true);
					URL urls = (URL)pluginUrls.get(i);
					method.invoke(sysloader, urls);
					
					i++;
					
					//create object
					Algorithm algorithm = (Algorithm) ClassLoader.getSystemClassLoader().loadClass(name).getConstructor(new Class[] {}).newInstance(new Object[] {});
					System.out.println(algorithm.name);
					plugs.add(algorithm);
							
	              }catch(Exception e)
	              {
					// A failure for one plugin is printed and the loop moves on, so the returned
					// list has no entry for it.
					System.err.println(e.getMessage());
	              }
			}else
			{
				try 
				{
					//create the classes. The list should only contain class names that meet the algorithm abstract versioning requirements
					Class<?> cls = Class.forName(name,true,pluginClassLoader);
			
					if(Object.class.isAssignableFrom(cls))
					{
						//create a generic type Object
						Class<? extends Object> genericType = cls;
						
						//create a type object from the generic type Object. This type will be stored in an algorithm list
						Algorithm newAlgorithm = (Algorithm) genericType.newInstance();
						
						//add to algorithm list
						plugs.add(newAlgorithm);
						
						
					}
				} catch (ClassNotFoundException e) 
				{
					e.printStackTrace();
				}catch(InstantiationException ie)
				{
					ie.printStackTrace();
				} catch (IllegalAccessException e) 
				{
					e.printStackTrace();
				}
			}
		}
		
		return plugs;
	}

	/**
	 * Messages from callbacks are ignored here.
	 */
	@Override
	protected void processMsgFromCallback(CallbackEnvelope callbackObject) {
	
	}
	
	
}
