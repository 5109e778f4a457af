/*
 * Uploads one local folder to an S3 bucket on a worker thread and reports the result through
 * callback messages that all carry code 1016. Callers set credentials, region, bucket and key
 * prefix with applySettings, then the folder and sub-folder with setPaths, and only then run it on
 * a thread. run builds a client through S3ClientSettings.apply, copies the application log into
 * the folder, uploads the folder, and leaves progress reports to an UploadProgressMonitor thread
 * while it waits to send the final TransferState.
 */
package com.elvazo.managers.uploadManager;

import com.amazonaws.AmazonClientException;
import com.amazonaws.SdkClientException;
import com.amazonaws.auth.AWSStaticCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3ClientBuilder;
import com.amazonaws.services.s3.transfer.MultipleFileUpload;
import com.amazonaws.services.s3.transfer.Transfer;
import com.amazonaws.services.s3.transfer.TransferManager;
import com.amazonaws.services.s3.transfer.TransferManagerBuilder;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.managers.grpc.neurohomeservice.ShimmerNeuroHomeService.TrialInfo;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JFrame;

import org.apache.commons.io.FileUtils;

public class S3UploadManager extends CallbackHandler implements Runnable{

	private String accessKey;
	private String secretKey;
	private String bucketName;
	private String region;
	/**
	 * Default key prefix. applySettings replaces it with the trial ID and participant ID,
	 * each followed by a slash.
	 */
	private String keyPrefix = "SuperBowl/MSL_01/";



	/**
	 * Both are set only by setPaths and must be set before run; a null localPath makes new File
	 * throw, which run reports as a Failed state.
	 */
	private String localPath = null;
	private String subFolder = null;
	private TrialInfo settings;



	public S3UploadManager () {
		super();
	}


	private S3UploadManager (String accessKey, String secretKey, String bucketName, String region, String keyPrefix) {
		super();
		this.accessKey = accessKey;
		this.secretKey = secretKey;
		this.bucketName = bucketName;
		this.region = region;
		this.keyPrefix = keyPrefix;
	}

	/**
	 * Runs an upload on a worker thread. The frame uses exit-on-close, so the process ends
	 * when the window is shut.
	 */
	public static void main(String [] args) {
		S3UploadManager s3UploadManager = new S3UploadManager("",
				"",
				"" ,
				"",
				"TestUploadManager/" );
		Thread thread = new Thread(s3UploadManager);
		thread.start();
		JFrame frame = new JFrame();
		frame.setSize(100, 100);
		frame.setVisible(true);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}


	/**
	 * The credentials, region and bucket are read from the settings fields shown below. The key
	 * prefix becomes trial ID, then participant ID, e.g. "1.0/42/".
	 */
	public void applySettings(TrialInfo trialInfo) {

		accessKey = trialInfo.getS3Key();
		secretKey = trialInfo.getS3SecretKey();
		region = trialInfo.getS3Region();
		bucketName = trialInfo.getS3Bucket();

		settings = trialInfo;

		this.keyPrefix = settings.getTrialID() + "/" +
				settings.getParticipantID() + "/";


	}

	/**
	 * toPath is the folder that receives the log copy and is uploaded; subFolder is appended to
	 * keyPrefix, so with prefix "1.0/42/" and subFolder "s1" the upload prefix is "1.0/42/s1".
	 */
	public void setPaths(String toPath, String subFolder) {
		this.subFolder = subFolder;
		this.localPath = toPath;


	}


	/**
	 * Returns true once a connection opens to the endpoint system property, or to a fixed URL when
	 * that property is blank; a malformed URL or any I/O failure prints a trace and returns false.
	 */
	public static boolean isInternetAvailable() {

		try {
			String endpoint = System.getProperty(S3ClientSettings.ENDPOINT_PROPERTY, "").trim();
			final URL url = new URL(endpoint.isEmpty() ? "http://www.google.com" : endpoint);
			final URLConnection conn = url.openConnection();
			conn.connect();

			return true;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * Builds a one-off client from the arguments; an unknown region name makes Regions.fromName
	 * throw IllegalArgumentException, which, like an SDK client error, yields false instead of
	 * propagating.
	 */
	public static boolean bucketExists(String accessKey,
			String secretKey,
			String selectedRegion,
			String bucketName) {
		try {
			BasicAWSCredentials BasicAwsCreds = new BasicAWSCredentials(accessKey,secretKey);
			Regions regions = Regions.fromName(selectedRegion);
			@SuppressWarnings("deprecation")
			AmazonS3 s3client = S3ClientSettings.apply(AmazonS3ClientBuilder.standard()
			.withCredentials(new AWSStaticCredentialsProvider(BasicAwsCreds)), regions)
			.build();
			return s3client.doesBucketExistV2(bucketName);

		} catch(IllegalArgumentException | SdkClientException ex) {
			System.out.println("verifyTrialSettingsS3Details = " + ex.toString());
			return false;
		}

	}

	@Override
	protected void processMsgFromCallback(CallbackEnvelope ccmsg) {
		
	}


	@Override
	public void run () {

		// Declared outside the try so the finally block shuts it down on every exit path,
		// including the early return after a failed wait.
		TransferManager tm = null;
		try {
			// set up credentials and region
			BasicAWSCredentials BasicAwsCreds = new BasicAWSCredentials(accessKey, secretKey);
			Regions regions = Regions.fromName(region);
			AmazonS3 s3client = S3ClientSettings.apply(AmazonS3ClientBuilder.standard()
					.withCredentials(new AWSStaticCredentialsProvider(BasicAwsCreds)), regions)
					.build();

			tm = TransferManagerBuilder.standard().withS3Client(s3client).build();
			
			// copy log file to shimmer data folder
			File sourceFile = new File(AppUtils.logFilePath);
			File destFolder = new File(localPath);

			// only copy when a log file path is set
			if (!sourceFile.getPath().isEmpty()) {
				FileUtils.copyFileToDirectory(sourceFile, destFolder);
			}

			// start upload
			MultipleFileUpload upload = tm.uploadDirectory(bucketName, keyPrefix+subFolder,
					new File(localPath), false);


			// The same instance is passed as manager and listener; the monitor polls once a second
			// and sends progress envelopes through it while this thread blocks below.
			UploadProgressMonitor progress = new UploadProgressMonitor(this, upload, this);
			progress.start();

			try {
				upload.waitForCompletion();
			} catch (AmazonClientException | InterruptedException e) {
				e.printStackTrace();
				sendCallBackMsg(new CallbackEnvelope(1016,Transfer.TransferState.Failed));
				return;
			}

			// Success means exactly 100.0 percent; a wait that returns at any lower figure is
			// reported as Failed rather than with the upload's own state.
			if(upload.getProgress().getPercentTransferred() == 100.0) {

				System.out.println("Transfer Completed");

				Transfer.TransferState uploadState  = upload.getState();
				System.out.println("Final transfer state: " + uploadState);

				sendCallBackMsg(new CallbackEnvelope(1016,uploadState));

			} else {
				sendCallBackMsg(new CallbackEnvelope(1016,Transfer.TransferState.Failed));

			}

		} catch(Exception exp) {
			System.out.println("Exception Occured: " + exp.toString());

			sendCallBackMsg(new CallbackEnvelope(1016,Transfer.TransferState.Failed));

		} finally {
			if (tm != null) {
				tm.shutdownNow();
			}
		}



	}

}
