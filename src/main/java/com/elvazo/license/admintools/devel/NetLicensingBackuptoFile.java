/*
 * Exports NetLicensing licensees, licenses and license templates to three UTF-8 text files in the
 * working directory, one object per line. Each file is named with the current date in yyyy-MM-dd
 * form plus a suffix. main sets up a shared Context with basic authentication and an account
 * chosen by useProductionAccount, then runs three separate blocks in turn. The first two page
 * through the service and collect the results in static arrays before writing; the templates come
 * from a single list call. Each block catches and prints its own exceptions, so a failure in one
 * does not stop the next.
 */
package com.elvazo.license.admintools.devel;

import com.elvazo.licensing.LicenseContextHolder;
import com.labs64.netlicensing.domain.entity.License;
import com.labs64.netlicensing.domain.entity.LicenseTemplate;
import com.labs64.netlicensing.domain.entity.Licensee;
import com.labs64.netlicensing.domain.vo.Context;
import com.labs64.netlicensing.domain.vo.Page;
import com.labs64.netlicensing.domain.vo.SecurityMode;
import com.labs64.netlicensing.exception.NetLicensingException;
import com.labs64.netlicensing.service.LicenseService;
import com.labs64.netlicensing.service.LicenseTemplateService;
import com.labs64.netlicensing.service.LicenseeService;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Backs up all licensees/licenses/license templates into dated TXT files.
 */
public class NetLicensingBackuptoFile
{
    /**
     * The netLicensingAPI entry context
     */
    private static Context context = new Context();
    /**
     * Chooses which credential pair main puts on the context; true selects the production pair.
     */
    private static boolean useProductionAccount = true;
    /**
     * These four are shared across loop passes: each array is sized on page 0 from the reported
     * total item count and then filled through a running index across pages.
     */
    private static Page licenseePage;
    private static Page licensePage;
    private static Licensee[] licensees;
    private static License[] licenses;
    
    public static void main( final String[] args )
    {
        context.setBaseUrl( LicenseContextHolder.getBaseUrl());
        // The username and password set below travel with each service call made through this
        // context.
        context.setSecurityMode( SecurityMode.BASIC_AUTHENTICATION );
        
        if (useProductionAccount) {
	        context.setUsername( "<production-username>" );
	        context.setPassword( "<production-password>" );
        } else {
	        context.setUsername( "<test-username>" );
	        context.setPassword( "<test-password>" );
        }
        
        
        // Backup all Licensee
        {
            try
            {
            	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                System.out.println(dateFormat.format(date));
                // The date string becomes the file name prefix, followed by _licenseebackup.txt.
                String filename = dateFormat.format(date);
            	// try-with-resources flushes and closes the writer even when a service call
            	// throws. The file is created before the first page is fetched, so a failed fetch
            	// still leaves an empty file behind.
            	try (Writer writer = new BufferedWriter(new OutputStreamWriter(
        		          new FileOutputStream(filename +  "_licenseebackup.txt"), "utf-8"))) {
	            	int pageNumber = 0;
	            	int totalPages;
	            	int i=0;                
	            	boolean first = true;
	            	// Fetch page by page until the last page has been read
	            	while (first){
	            		// The page index is passed as a filter string of the form page=N.
	            		licenseePage = LicenseeService.list( context, "page="+Integer.toString(pageNumber));	
	            	    totalPages = licenseePage.getTotalPages();
	            	    // pageNumber is taken from the server's reply and then incremented at the
	            	    // end of the pass to request the next page.
	            	    pageNumber = licenseePage.getPageNumber();
	            	    if (pageNumber==0) {
	            			licensees = new Licensee[(int) licenseePage.getTotalItems()];	
	            	    }
	            	    for ( final Licensee licensee : (List<Licensee>) licenseePage.getContent())
	            	    {
	            	    	licensees[i] = licensee;
	            	    	i++;
	            	    }
	            	    // Example: with totalPages 3 the loop fetches pages 0, 1 and 2, and it
	            	    // stops after page 2 because 2 equals 3 minus 1.
	            	    if (pageNumber==totalPages-1) { 
	            	    	first = false;
	            	    }
	            	    pageNumber++;
	            	}
	            	// Writing starts only after every page has been collected; each licensee's
	            	// toString becomes one line and is also echoed to the console.
	            	for (Licensee lic : licensees) { 
	        	        System.out.println( lic.toString() );          
	        	        writer.write(lic.toString());
	                    ((BufferedWriter) writer).newLine();
	            	}
            	} catch (IOException e) {
					// IOException is handled here, so the outer catch only receives
					// NetLicensingException from the list calls.
					e.printStackTrace();
				}
            } catch ( final NetLicensingException e ){        	
                e.printStackTrace();  
            }
        }       
        
        // Backup all License
        {
            try
            {
            	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                System.out.println(dateFormat.format(date));
                // Recomputed for this block, giving the prefix for _licensebackup.txt.
                String filename = dateFormat.format(date);
	            try (Writer licensefile = new BufferedWriter(new OutputStreamWriter(
		          new FileOutputStream(filename + "_licensebackup.txt"), "utf-8"))) {
		            int pageNumber = 0;
		        	int totalPages;
		        	int i=0;                
		        	boolean first = true;
		        	// Fetch page by page until the last page has been read
		        	while (first){
		    			licensePage = LicenseService.list( context, "page="+Integer.toString(pageNumber));	
			    	    totalPages = licensePage.getTotalPages();
			    	    pageNumber = licensePage.getPageNumber();
			    	    if (pageNumber==0) {
			    	    	licenses = new License[(int) licensePage.getTotalItems()];	
			    	    }
			    	    for ( final License license : (List<License>) licensePage.getContent())
			    	    {
			    	       	licenses[i] = license;
			    	    	i++;
			    	    }
			    	    if (pageNumber==totalPages-1) { 
			    	    	first = false;
			    	    }
			    	    pageNumber++;
		        	}
		        	for (License lic : licenses) { 
	        	        System.out.println( lic.toString() );                   
		        		// Each line starts with a prefix such as
		        		// "(LicenseeNumber:L1)(LicenseTemplateNumber:T1)" followed by the
		        		// license's toString, which ties each license to its licensee and
		        		// template.
		        		String LicenseeNumber = "(LicenseeNumber:"+lic.getLicensee().getNumber()+")";
		        		String LicenseTemplateNumber = "(LicenseTemplateNumber:"+lic.getLicenseTemplate().getNumber()+")";
		        		licensefile.write(LicenseeNumber+LicenseTemplateNumber+lic.toString());
		                ((BufferedWriter) licensefile).newLine();
	            	}
	            } catch (IOException e) {
					e.printStackTrace();
				}
            } catch ( final NetLicensingException e ){        	
                e.printStackTrace();  
            }
        }    
        
        
        
        // Get list of all license templates
        try
        {
            // Fetched once with a null filter, before the file is opened; the returned Page is
            // iterated directly, so only what this call returns is written.
            final Page<LicenseTemplate> templatePage = LicenseTemplateService.list( context, null );
        	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            System.out.println(dateFormat.format(date));
            String filename = dateFormat.format(date);
            try (Writer licensetemplatefile = new BufferedWriter(new OutputStreamWriter(
    		          new FileOutputStream(filename +  "_licensetemplatebackup.txt"), "utf-8"))) {
            
	            for ( final LicenseTemplate licensesTempltes: templatePage )
	            {
	                System.out.println( licensesTempltes.toString() );
	                licensetemplatefile.write(licensesTempltes.toString());
	                ((BufferedWriter) licensetemplatefile).newLine();
	            }
            } catch (IOException e) {
				e.printStackTrace();
			}
        }
        catch ( final NetLicensingException e ) {
            // A failure in the list call skips the template file entirely, since the file is
            // opened only after that call succeeds.
            e.printStackTrace();
        }

        
    }


}
