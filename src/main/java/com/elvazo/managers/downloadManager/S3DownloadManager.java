/*
 * Lists the folders of one S3 bucket and downloads one folder (rootFolder, or
 * rootFolder/subFolder) into a local directory. Call configure or configureWithSubFolder first:
 * they store the settings and build s3Client through createClient. The run method, on its own
 * thread, downloads with a TransferManager, starts a DownloadProgressMonitor and waits, then sends
 * one final TransferState callback. The stop method sets the static cancelRequested flag and shuts
 * down the clients that run registered in clientList, so a waiting run ends as Canceled. The
 * getExistingFiles method compares the remote sub folders of rootFolder with local folders and
 * fills the static missingFiles list.
 */
package com.elvazo.managers.downloadManager;

import com.amazonaws.AmazonClientException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSStaticCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3ClientBuilder;
import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.amazonaws.services.s3.model.ListObjectsRequest;
import com.amazonaws.services.s3.model.ListObjectsV2Request;
import com.amazonaws.services.s3.model.ListObjectsV2Result;
import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.transfer.KeyFilter;
import com.amazonaws.services.s3.transfer.MultipleFileDownload;
import com.amazonaws.services.s3.transfer.Transfer;
import com.amazonaws.services.s3.transfer.TransferManager;
import com.amazonaws.services.s3.transfer.TransferManagerBuilder;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.managers.uploadManager.S3ClientSettings;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads one S3 folder with a TransferManager when run on its own thread. Progress and the
 * final transfer state reach listeners as CallbackEnvelope objects with id 1017.
 */
public class S3DownloadManager extends CallbackHandler implements Runnable{

	public String accessKey;
	public String secretKey;
	public String bucketName;
	public String regionName;
	public String rootFolder;
	
	/**
	 * Set to true only by configureWithSubFolder; run then downloads rootFolder/subFolder instead
	 * of rootFolder alone.
	 */
	public boolean hasSubFolder = false;
	/**
	 * When true, createClient sets the client's socket timeout to 0. The configureWithSubFolder
	 * method sets it from its last argument.
	 */
	public boolean noSocketTimeout = false;
	
	private String defaultPrefix = "SuperBowl/MSL_01/";
	private String subFolder;
	/**
	 * Only the private constructor sets it. The localFolderExists and getExistingFiles methods
	 * always look under AppConstants.LOCAL_DATA_DIRECTORY.
	 */
	private String localDirectory = null; //If a dirctory hasn't been assigned then set it to null and let the application set its own default
	/**
	 * Static, so it is shared by every instance; getExistingFiles clears it and refills it with
	 * the remote names that have no local folder.
	 */
	public static List missingFiles = new ArrayList();
	
	/**
	 * Static, so a stop on any instance changes how the run of every instance reports a failed or
	 * short transfer.
	 */
	public static boolean cancelRequested = false;
	
	/**
	 * Holds the clients of started downloads, so that stop can shut them down.
	 */
	public List clientList = new ArrayList();
	
	public AmazonS3 s3Client;
	
	public S3DownloadManager(){
		
	}
	
	/**
	 * Stores the settings but builds no client; s3Client stays null until createClient runs.
	 */
	private S3DownloadManager(String accessKey,
								String secretKey, 
								String regionName, 
								String bucketName, 
								String rootFolder,
								String lDirectory)
	{
		this.accessKey = accessKey;
		this.secretKey = secretKey;
		this.bucketName = bucketName;
		this.regionName = regionName;
		this.rootFolder = rootFolder;
		this.localDirectory = lDirectory;
	}
	
	
	
	/**
	 * An example use of the S3DownloadManager class
	 */
	public static void main(String[] args)
	{
		S3DownloadManager myS3DownloadManager = new S3DownloadManager(
				"", 
				"", 
				"", 
				"", 
				"BTTestRecon",
				"D:\\ExampleHome\\Example_Workspace\\Database"
				);
		
		
		Thread downloadThread = new Thread(myS3DownloadManager);
		downloadThread.start();
	}
	
	
	/**
	 * The fields are set before createClient because it reads accessKey, secretKey, regionName and
	 * noSocketTimeout.
	 */
	public final void configureWithSubFolder(String accessKey, 
			String secretKey, 
			String regionName, 
			String bucketName, 
			String rootFolder,
			String subFolder,
			boolean withSocketTimeout)
	{
		this.accessKey = accessKey;
		this.secretKey = secretKey;
		this.bucketName = bucketName;
		this.regionName = regionName;
		this.rootFolder = rootFolder;
		this.subFolder = subFolder;
		this.hasSubFolder = true;
		this.noSocketTimeout = withSocketTimeout;

		createClient();
	}
	
	/**
	 * Leaves rootFolder, subFolder, hasSubFolder and noSocketTimeout as they were.
	 */
	public final void configure(String accessKey, 
									String secretKey, 
									String regionName, 
									String bucketName)
	{
		this.accessKey = accessKey;
		this.secretKey = secretKey;
		this.bucketName = bucketName;
		this.regionName = regionName;
		
		createClient();
	}
	
	
	public final void createClient()
	{
		// Regions.fromName throws IllegalArgumentException for an unknown region name. The
		// exception is caught and printed, and s3Client keeps its old value.
		try
		{
			//Set the credentials with an access and secret key
			BasicAWSCredentials awsCreds = new BasicAWSCredentials(accessKey, secretKey);
			//Set the region
			Regions myRegion = Regions.fromName(regionName);
			
			ClientConfiguration clientConfiguration = new ClientConfiguration();
			if(noSocketTimeout)
			{
				clientConfiguration.setSocketTimeout(0); //to remove socket timeout
			}
			// The builder, with the static credentials, goes through S3ClientSettings.apply with
			// the region before the client configuration is added and the client is built.
			this.s3Client = S3ClientSettings.apply(AmazonS3ClientBuilder.standard()
			        .withCredentials(new AWSStaticCredentialsProvider(awsCreds)), myRegion)
			        .withClientConfiguration(clientConfiguration)
			        .build();
			
		}catch(IllegalArgumentException illegalArgumentException){
			
			System.out.println(illegalArgumentException.toString());
		}
	}
	
	
	public final List listTopLevelFolders(){
		
		List arrayOfValues = new ArrayList();
		
		// The "/" delimiter makes S3 return top-level folders as common prefixes; for example, key
		// "A/b.csv" gives "A/".
		final ListObjectsRequest listObjectsRequest = new ListObjectsRequest().withBucketName(bucketName).withDelimiter("/");
			
		try{
			
			
			// Do the loop to retrieve everything
			while (true){
				
				final ObjectListing objectListing = s3Client.listObjects(listObjectsRequest);
			
				
				for (String value : objectListing.getCommonPrefixes()) {
				arrayOfValues.add(value.replace(objectListing.getDelimiter(),"")); //strip the delimiter from the folder name
				} 
				// If we got everything, stop
				if (!objectListing.isTruncated()){
					break;
				}else{
					// A truncated listing is resumed from the next marker, so every page is
					// collected.
					listObjectsRequest.setMarker(objectListing.getNextMarker());
				}
			}
			
			
			
		}catch (AmazonS3Exception awsS3Exception) {
			// On an S3 error, or a null s3Client, the message is printed and the names collected
			// so far are returned.
			System.out.println(awsS3Exception.toString());
		}catch (NullPointerException nullException) {
			System.out.println(nullException.toString());
		}

		
		return arrayOfValues;
	}
	
	public final List listSubFolders(String prefix)
	{
		List arrayOfValues = new ArrayList();
		
		// Lists one level below prefix; for example, prefix "Root" sends "Root/", and the common
		// prefix "Root/Trial1/" becomes "Trial1".
		ListObjectsV2Request req = new ListObjectsV2Request()
	            					.withBucketName(bucketName)
	            					.withPrefix(prefix+"/")
	            					.withDelimiter("/");
		
		ListObjectsV2Result result = s3Client.listObjectsV2(req);
		
		for(String value: result.getCommonPrefixes())
		{
			//strip the prefix and the slashes so only the sub folder name is returned
			value = value.replace(prefix, "");
			value = value.replace("/", "");
			arrayOfValues.add(value);
			
		}
		return arrayOfValues;
	}

	/**
	 * Incoming callback messages are ignored.
	 */
	@Override
	protected void processMsgFromCallback(CallbackEnvelope callbackMessage){
		
	}

	@Override
	public void run() {
		
		// Registered before the download starts, so stop can shut this client down and end the
		// wait below.
		clientList.add(s3Client);
		
		TransferManager tm = TransferManagerBuilder.standard()
	            .withS3Client(s3Client)
	            .build();
		
		try {
			// Trailing slashes make the keys folder prefixes; for example, "R" and "S" give
			// "R/S/". The fields keep the slash afterwards.
			rootFolder = rootFolder + "/";
			subFolder = subFolder + "/";
			
			MultipleFileDownload xfer = null;
			
				// A null localDirectory selects LOCAL_DATA_DIRECTORY; hasSubFolder selects root
				// plus sub folder, otherwise root alone.
				if(localDirectory == null)
				{
					if(hasSubFolder)
					{
						xfer = tm.downloadDirectory(bucketName, rootFolder + subFolder, new File(AppConstants.LOCAL_DATA_DIRECTORY), KeyFilter.INCLUDE_ALL);
					}else{
						xfer = tm.downloadDirectory(bucketName, rootFolder, new File(AppConstants.LOCAL_DATA_DIRECTORY), KeyFilter.INCLUDE_ALL);
					}
					
				}else{
					if(hasSubFolder)
					{
						xfer = tm.downloadDirectory(bucketName, rootFolder + subFolder, new File(localDirectory), KeyFilter.INCLUDE_ALL);
					}else{
						xfer = tm.downloadDirectory(bucketName, rootFolder, new File(localDirectory), KeyFilter.INCLUDE_ALL);
					}
				}
			
			//monitor the download progress on a separate thread
			DownloadProgressMonitor downloadProgressMonitor = new  DownloadProgressMonitor(this, xfer, this);
			// The monitor gets this object as both manager and owner, so its progress and failure
			// callbacks reach this object's listeners.
			downloadProgressMonitor.start();
			
			try {
				// Blocks until the transfer ends. It throws on a failed transfer, on an interrupt,
				// or when stop shuts the client down.
				xfer.waitForCompletion();
				 
			 } catch (AmazonClientException | InterruptedException amazonClientException) {
				 // Stops the monitor loop, which would otherwise poll until it sees 100% or done.
				 downloadProgressMonitor.running = false;
				 if(cancelRequested)
				 {
					 sendCallBackMsg(new CallbackEnvelope(1017, Transfer.TransferState.Canceled)); 
				 }else{
					 sendCallBackMsg(new CallbackEnvelope(1017, Transfer.TransferState.Failed)); 
				 }
			 }
			
			
			// At 100% the transfer's own final state is sent; otherwise cancelRequested decides
			// between Canceled and Failed.
			if(xfer.getProgress().getPercentTransferred() == 100)
			{
				System.out.println("Transfer Completed");
				Transfer.TransferState transferState = xfer.getState();
				System.out.println("Final transfer state: " + transferState);
				sendCallBackMsg(new CallbackEnvelope(1017, transferState));
			}else{
				
				if(cancelRequested)
				{
					sendCallBackMsg(new CallbackEnvelope(1017, Transfer.TransferState.Canceled));
				}else{
					sendCallBackMsg(new CallbackEnvelope(1017, Transfer.TransferState.Failed));
				}
				
			}
			
		}catch(Exception exception){
			// Any other exception, for example one from downloadDirectory, ends with a Failed
			// callback.
			System.out.println("Exception Occured: " + exception.toString());
			sendCallBackMsg(new CallbackEnvelope(1017, Transfer.TransferState.Failed));
			
		}

	}
	
	public final boolean localFolderExists()
	{
		// After run, rootFolder and subFolder end in "/", so the path contains doubled separators.
		String localFilePath = AppConstants.LOCAL_DATA_DIRECTORY + AppConstants.PATH_SEPARATOR + rootFolder + AppConstants.PATH_SEPARATOR + subFolder;

		File f = new File(localFilePath);
		if(f.exists() && f.isDirectory()) { 
		    return true;
		}else{
			return false;
		}
	}
	
	
	public final List getExistingFiles()
	{
		// Cleared first, so the list reflects only this call.
		missingFiles.clear();
		List existingFiles = new ArrayList();
	     
	     // Creates a new File instance by converting the given 
	     // pathname string into an abstract pathname
		 String localFilePath = AppConstants.LOCAL_DATA_DIRECTORY + AppConstants.PATH_SEPARATOR + rootFolder;  
		 
		 File f = new File(localFilePath);
	  
	     // If the pathname corresponds to a directory
	     if(f.exists() && f.isDirectory()) { 
	    	 
	    	 try {
	    	    Path filePath = Paths.get(localFilePath);
	    	    BasicFileAttributes attrs = Files.readAttributes(filePath, BasicFileAttributes.class);
	    	    
	    	    long size = attrs.size(); // return value is long
	    	    
	    	    //Start of files searching
	    	    
	    	    List remoteStoredFiles = listSubFolders(rootFolder);
	    	    
	    	    // For example, remote "T1" and "T2" with only a local "T1" give existing [T1] and
	    	    // missing [T2].
	    	    for(Object object: remoteStoredFiles)
	    	    {
	    	    	String remoteFileName = (String)object;
	    	    	String localFileName = localFilePath + AppConstants.PATH_SEPARATOR + remoteFileName;
	    	    	
	    	    	File lf = new File(localFileName);
	    	    	
	    	    	if(lf.exists())
	    	    	{
	    	    		existingFiles.add(remoteFileName);
	    	    	}else {
	    	    		missingFiles.add(remoteFileName);
	    	    	}
	    	    	 
	    	    }
	    	 

	    	} catch (IOException e) {
	    		// On an IOException from readAttributes, the lists keep only what was added before
	    		// it.
	    		e.printStackTrace();
	    	}
	     }
		
	    // Empty when the local root folder does not exist, and missingFiles is then empty too.
	    return existingFiles;
	}

	/**
	 * Stops the downloads under way: they are marked cancelled, so they end as Canceled, and every
	 * client they run on is shut down.
	 */
	public final void stop() {
		// Set before the shutdown, so a run whose wait fails reports Canceled and not Failed.
		cancelRequested = true;
		for (Object client : clientList) {
			((AmazonS3) client).shutdown();
		}
		// Cleared so that a later stop does not shut down the same clients again.
		clientList.clear();
	}
}
