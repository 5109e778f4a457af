package com.elvazo.update;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilitiesClosed.DeviceType;
import com.elvazo.platform.DelegatingTreeMap;
import com.elvazo.updater.model.AdvertisementItem;
import com.elvazo.updater.model.ReleaseVersion;
import com.elvazo.updater.model.UpdateException;
import com.elvazo.updater.model.UpdateInfo;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import lombok.SneakyThrows;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.filefilter.WildcardFileFilter;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Retrieves information about upstream and locally available firmware
 * releases. Parses the upstream release list from an XML document, compares it
 * with the releases found on the local machine and returns the releases for
 * which an update is available, using the AdvertisementItem, ReleaseVersion and
 * UpdateInfo models.
 *
 * @see AdvertisementItem
 * @see ReleaseVersion
 * @see UpdateInfo
 */
public final class FirmwareUpdater extends CallbackHandler {
	/**
	 * Tracked release UIDs mapped to their device types.
	 */
	private TreeMap releases = new TreeMap();
	/**
	 * Advertisement entries of the upstream release list, keyed by UID and version.
	 */
	public static LinkedHashMap updateReleases = new LinkedHashMap();
	/**
	 * Contains relevant information about upstream firmware updates.
	 * @see #fetchReleases(boolean refresh)
	 */
	public static TreeMap xmlReleases;
	/**
	 * Used for debugging purposes.
	 * @see DebugLogger
	 */
	private DebugLogger logger = new DebugLogger(getClass().getSimpleName(), true);
	/**
	 * Holds a reference to an XML document containing information about upstream firmware releases.
	 * @see #fetchReleases(boolean refresh)
	 */
	private static String releaseUrl = UpdateSource.Shimmer.url + "/5368696d6d6572";
	/**
	 * Release UIDs tracked for the 1.14 and 1.21 applications.
	 */
	private static List versionsDefault = Arrays.asList("0.2", "0.4", "0.6", "0.7", "0.8", "0.9", "0.10", "2.31", "2.33");
    /**
     * Used instead of versionsDefault for 1.14 and 1.21 when DebugLogger.compareVersions on the
     * installed and threshold versions returns true. It replaces "0.2" and "0.4" with "0.15" and
     * "0.16".
     */
    private static List versionsAlt = Arrays.asList("0.15", "0.16", "0.6", "0.7", "0.8", "0.9", "0.10", "2.31", "2.33");
	/**
	 * Release UIDs tracked for the 1.19 application.
	 */
	private static List versionsV119 = Arrays.asList("0.0", "0.2", "0.4", "0.6", "0.7", "0.8", "0.9", "0.10");
	/**
	 * Release UIDs tracked for the 1.18 and 1.20 applications.
	 */
	private static List versionsV118 = Arrays.asList("0.14", "0.9", "0.10", "0.12", "2.34");
	/**
	 * Initializes the firmware updater with appropriate thread naming.
	 */
	public FirmwareUpdater() {
		super.setThreadName(this.getClass().getSimpleName());
	}
	/**
	 * Configure the firmware updater
	 * @param appName (String) the name of the current application.
	 * @param appUid (String) the UID of the current application.
	 * @param appVersion (String) the version number of the application.
	 */
	@SneakyThrows
	public final void configure(String appName, String appUid, String appVersion) {
		// These fields are set before any check, so they keep these values even when the UID below
		// is rejected. A null appUid throws NullPointerException. Nothing is ever removed
		// from releases, so repeated calls add the UIDs of every list used.
		this.appName = appName;
		this.appUid = appUid;
		this.appVersion = appVersion;
		List firmwareVersionsList = new ArrayList();
		// Choose the release UIDs to track for the given application UID
		if (this.appUid.equals("1.14") || this.appUid.equals("1.21")) {
            if (DebugLogger.compareVersions(AppConstants.installedVersion.major, AppConstants.installedVersion.minor, AppConstants.installedVersion.revision, AppConstants.thresholdVersion.major, AppConstants.thresholdVersion.minor, AppConstants.thresholdVersion.revision)) {
                firmwareVersionsList = versionsAlt;
            } else {
                firmwareVersionsList = versionsDefault;
            }
		} else if (this.appUid.equals("1.18") || this.appUid.equals("1.20")) {
			firmwareVersionsList = versionsV118;
		} else if (this.appUid.equals("1.19")) {
			firmwareVersionsList = versionsV119;
		} else {
			// An unknown application UID is rejected here, before releases changes.
			throw new UpdateException(6001, 6100);
		}
		// The application's own UID is tracked as well. findLocalReleases reads its version from
		// appVersion instead of from files.
		if (DeviceType.registry.keySet().contains(this.appUid)) this.releases.put(this.appUid, DeviceType.registry.get(this.appUid));
		// Fill tree map with default pairs
		if (!firmwareVersionsList.isEmpty()) {
			Iterator iterator = firmwareVersionsList.iterator();
			while (iterator.hasNext()) {
				String versionUID = (String) iterator.next();
				// UIDs missing from DeviceType.registry are skipped, so every key of releases has
				// a registry entry; the casts of that entry later rely on this. The TreeMap orders
				// keys as strings, so "0.10" comes before "0.2".
				if (DeviceType.registry.keySet().contains(versionUID)) this.releases.put(versionUID, DeviceType.registry.get(versionUID));
			}
		} else throw new UpdateException(6001, 6101);
	}
	/**
	 * After configuration, queries information about upstream releases, finds the locally
	 * available releases and returns those for which a newer upstream release exists.
	 * @param refresh whether the application name and version are reported while fetching
	 * @return a tree map containing the available updates keyed by release UID
	 */
	@SneakyThrows
	final DelegatingTreeMap checkUpdates(boolean refresh) {
		// First clear the release map to prevent data inconsistency
		xmlReleases = new TreeMap();
		// xmlReleases is reset first, so after a failed fetch it holds an empty map rather than
		// earlier results. On failure the hosts are probed in order, and probing stops at the
		// first that answers. Only when none answers is the error replaced by 6001/6111; otherwise
		// the original exception is rethrown.
		try { 
			xmlReleases = fetchReleases(refresh); 
		}
		// Handle an exception where the updates cannot be retrieved
		catch (UpdateException e) { 
			// Communicate through the debug logger
			logger.log("Could not check for updates, please try again later or visit our website.");
			// Check if one or more hosts are available
			boolean anyHost = false;
			// Check if one or more of the URL/DNS endpoints give a response
			if (isReachable(UpdateSource.Shimmer.url)) anyHost = true;
			else if (isReachable(UpdateSource.Google.url)) anyHost = true;
            else if (isReachable(UpdateSource.Baidu.url)) anyHost = true;
			// If no hosts could be reached, bail out with a general error message
			if (!anyHost) throw new UpdateException(6001, 6111);
			// Maintain the exception being thrown otherwise
			else throw e;
		}
		// Local files are scanned only after a successful fetch.
		TreeMap localReleases = findLocalReleases();
		// findNewerReleases also reads the static xmlReleases, so it must be assigned before this call.
		return getUpdates(localReleases, xmlReleases);
	}
	/**
	 * Attempts to connect to the specified URL, returning true if it is reachable, otherwise false.
	 * @param urlString (String) the URL to attempt to connect to.
	 * @return reachable (boolean) whether the specified address could be reached.
	 * @see UpdateSource
	 */
	private static boolean isReachable(String urlString) {
	    // Any exception yields false, including a malformed URL, a timeout or an HTTP error status
	    // from getInputStream. Each connection waits at most 10 s to connect and 10 s per
	    // read.
	    try {
	        URL url = new URL(urlString);
	        // Try to open a connection to the URL with a timeout
			URLConnection urlConnection = url.openConnection();
			urlConnection.setConnectTimeout(10 * 1000); // 10 seconds
			urlConnection.setReadTimeout(10 * 1000); // 10 seconds
	        urlConnection.getInputStream().close();
	        // Open a second connection and fetch its content
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(10 * 1000); // 10 seconds
			con.setReadTimeout(10 * 1000); // 10 seconds
   	     	con.getContent();
   	     	con.disconnect();
	        return true;
	    } catch (Exception e) {
	        return false;
	    }
	}
	/**
	 * Fetches available releases from an upstream host, parsing the XML document 
	 * for component attributes to yield a fully constructed map of xml release info.
	 * @return releases (TreeMap) a tree map containing mappings of release UIDs to their
	 * release information.
	 */
	private TreeMap fetchReleases(boolean refresh) throws UpdateException {
		// Prepare a map for possible releases
		TreeMap releases = new TreeMap();
		// Parse release info only if the update server is reachable
		if (isReachable(UpdateSource.Shimmer.url)) {
			// Reachability is tested against UpdateSource.Shimmer, while the document is read from
			// releaseUrl.
			String urlString = releaseUrl;
			try {
				DocumentBuilderFactory docBuilderFactory;
				DocumentBuilder docBuilder;
				Document document;
				docBuilderFactory = DocumentBuilderFactory.newInstance();
				// Do not resolve external entities or DTDs of the downloaded document
				docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				docBuilderFactory.setExpandEntityReferences(false);
				docBuilder = docBuilderFactory.newDocumentBuilder();
				// Any parse or I/O failure from here on lands in the catch at the end of this
				// block.
				document = docBuilder.parse(new URL(urlString).openStream());
				document.getDocumentElement().normalize();
			    // getElementsByTagName returns all descendant release elements in document order.
			    // When two share a uid, the later one replaces the earlier in the map.
			    NodeList releaseList = document.getElementsByTagName("release");
			    // When refreshing, report the application name and version
			    if (refresh) {
			    	// The report is sent only after the document has been parsed, so a failed
			    	// download reports nothing.
			    	AppInfoReporter.report(appName, appVersion);
			    }
			    // Iterate the release list and attempt to collect values
			    for (int i = 0; i < releaseList.getLength(); i++) {
			        Node node = releaseList.item(i);
			        if (node.getNodeType() == Node.ELEMENT_NODE) {
			        	// Initialize common attributes
			        	String uid;
			        	String elementUID;
			        	String device;
			        	String category;
			        	String subcategory;
			        	String name;
			        	String major;
			        	String minor;
			        	String revision;
			        	String day;
			        	String month;
			        	String year;
			        	String url;
			        	String description;
			        	String imgurl;
			        	String checksum;
			            Element element = (Element) node;
			            // Break the version number from the UID
			            uid = (element.getElementsByTagName("UID").item(0).getTextContent()).split("(?<!\\G\\d+)\\.")[0];
			            elementUID = (element.getElementsByTagName("UID").item(0).getTextContent()).replace(uid + ".", "");
		        		device = "";
		        		category = "";
		        		subcategory = "";
		        		name = "";
		        		major = "";
		        		minor = "";
		        		revision = "";
		        		day = "";
		        		month = "";
		        		year = "";
		        		url = "";
		        		description = "";
		        		imgurl = "";
		        		checksum = "";
		        		// A missing tag makes item(0) return null and getTextContent throw. Each
		        		// catch keeps the field at "", so AdvertisementItem never receives null
		        		// from this loop.
		        		try {
		        			device = element.getElementsByTagName("device").item(0).getTextContent();
		        		} catch (Exception ex) {
		        			// Fail silently
		        		}
		        		try {
		        			category = element.getElementsByTagName("category").item(0).getTextContent();
		        		} catch (Exception ex) {
		        			// Fail silently
		        		}
		        		try {
		        			subcategory = element.getElementsByTagName("subcategory").item(0).getTextContent();
		        		} catch (Exception ex) {
		        			// Fail silently
		        		}
		        		try {
		        			name = element.getElementsByTagName("name").item(0).getTextContent();
		        		} catch (Exception ex) {
		        			// Fail silently
		        		}
		        		try {
		                	major = element.getElementsByTagName("major").item(0).getTextContent();
		        		} catch (Exception ex) {
		        			// Fail silently
		        		}
		        		try {
		                	minor = element.getElementsByTagName("minor").item(0).getTextContent();
		        		} catch (Exception ex) {
		        			// Fail silently
		        		}
		        		try {
		                	revision = element.getElementsByTagName("revision").item(0).getTextContent();
		        		} catch (Exception ex) {
		        			// Fail silently
		        		}
		        		try {
		                	day = element.getElementsByTagName("day").item(0).getTextContent();
		        		} catch (Exception ex) {
		        			// Fail silently
		        		}
		        		try {
		                	month = element.getElementsByTagName("month").item(0).getTextContent();
		        		} catch (Exception ex) {
		        			// Fail silently
		        		}
		        		try {
		                	year = element.getElementsByTagName("year").item(0).getTextContent();
		        		} catch (Exception ex) {
		        			// Fail silently
		        		}
		        		try {
		                    url = element.getElementsByTagName("URL").item(0).getTextContent();
		        		} catch (Exception ex) {
		        			// Fail silently
		        		}
		        		try {
		                	description = element.getElementsByTagName("description").item(0).getTextContent();
		        		} catch (Exception ex) {
		        			// Fail silently
		        		}
		        		try {
		                	imgurl = element.getElementsByTagName("imgURL").item(0).getTextContent();
		        		} catch (Exception ex) {
		        			// Fail silently
		        		}
		        		try {
		                	checksum = element.getElementsByTagName("checksum").item(0).getTextContent();
		        		} catch (Exception ex) {
		        			// Fail silently
		        		}
		                AdvertisementItem item = new AdvertisementItem(uid,
		        				elementUID,
		        				device,
		        				category,
		        				subcategory,
		        				name,
		        				major,
		        				minor,
		        				revision,
		        				day,
		        				month,
		        				year,
		        				url,
		        				description,
		        				imgurl,
		        				checksum);
		                // Append the update to the map of releases
		        		releases.put(uid, item);
			        }
			    }
			} catch (Exception ex) {
				// Any failure while reading the release list is logged and reported as a failed fetch
				logger.log(ex);
				throw new UpdateException(6002, 6110);
			}
		    // Reached only after a complete parse. A document without release elements gives an
		    // empty map.
		    return releases;
		} else {
			// checkUpdates catches this and probes the other hosts.
			throw new UpdateException(6002, 6110);
		}
	}
	/**
	 * Finds the locally available release of each tracked UID, reading the version
	 * from the names of the files in the folder of that UID.
	 * @return pairs (TreeMap) a tree map containing the local release information
	 * keyed by release UID.
	 */
	private TreeMap findLocalReleases() {
		TreeMap pairs = new TreeMap();
		String entry;
		String currentUID;
		// localPath is shared by all iterations; each UID other than the application's own
		// overwrites it before its files are listed.
		String localPath = System.getProperty("user.dir");
		// UIDs are visited in TreeMap string order.
		for (Iterator iterator = releases.keySet().iterator(); iterator.hasNext(); ) {
			currentUID = (String) iterator.next();
			String entryVersion;
			String entryMajor;
			String entryMinor;
			String entryRevision;
			String entryPath;
			// The running application's release comes from its own version string
			if (currentUID.equals(appUid)) {
				// appVersion must hold at least three dot-separated parts, or the indexing below
				// throws. Every "v" is removed, so "v1.4.2" gives version "1.4.2", major "1",
				// minor "4" and revision "2".
				entryVersion = appVersion.replace("v", "");
				entryMajor = entryVersion.split("\\.")[0];
				entryMinor = entryVersion.split("\\.")[1];
				entryRevision = entryVersion.split("\\.")[2];
				entryPath = localPath;
				pairs.put(currentUID, (new ReleaseVersion(entryVersion, entryMajor, entryMinor, entryRevision, entryPath)));
				continue;
			}
			// Otherwise, begin the search
			String[] dots = currentUID.split("\\.");
			// Some UIDs have folders of their own. Otherwise the part before the first dot picks
			// the series folder, and UIDs with any other first part use the working directory.
			if (currentUID == "0.9" || currentUID == "0.10") {
				localPath = UpdateManager.sharedSeries0Dir;
			} else if (currentUID == "0.13") {
				localPath = UpdateManager.extraSeries0Dir;
			} else if (currentUID == "0.16") {
                localPath = UpdateManager.altSeries0Dir;
            } else if (dots[0].equals("0")) {
				localPath = UpdateManager.series0Dir;
			} else if (dots[0].equals("1")) {
				localPath = UpdateManager.series1Dir;
			} else if (dots[0].equals("2")) {
				localPath = UpdateManager.series2Dir;
			} else localPath = System.getProperty("user.dir");
			// Prepare to Iterate over application folder contents
			File[] contents;
			File[] children;
			int length;
			int index;
			// The folder must exist, because listFiles returns null for a missing path or one that
			// is not a directory.
			contents = new File(localPath).listFiles();
			children = contents;
			length = contents.length;
			// Whether any file of this release was found
			int localVersionsPresent = 0;
			// localVersionsPresent is set on a prefix match even when no version can be parsed.
			// Such a UID then gets neither a parsed version nor the placeholder and stays out of
			// pairs, so findNewerReleases offers the upstream release.
			for (index = 0; index < length; index++) {
				// Take the file name without its extension
				File file;
				String version;
				file = children[index];
				version = FilenameUtils.removeExtension(file.getName());
				// If there is a file with the relevant firmware UID
				if (version.contains(((DeviceType) DeviceType.registry.get(currentUID)).fileNamePrefix)) {
					localVersionsPresent = 1;
					// Only names containing "v" are parsed. The version is the text after the last
					// "v", so "Fw_v1.2.3" gives "1.2.3".
					if (version.contains("v")) {
						// Take the part after the last "v" as the version
						entry = version.substring(version.lastIndexOf("v") + 1);
						// If a letter is found, insert a separator before it
						for (int i = 0; i < entry.length(); i++) {
							// The first letter ends the numeric part; in the general branch "2.1a"
							// becomes "2.1.a".
							if (!Character.isLetter(entry.charAt(i))) {
								continue;
							}
							if (version.contains("Shimmer_User_Manual")) {
								entry = entry.substring(0, i - 1) + ".0." + entry.substring(i);
							} else {
								entry = entry + "";
								entry = entry.substring(0, i) + "." + entry.substring(i);
							}
							break;
						}
						// Count the periods and fill missing version parts with zeroes
						int availablePositionsOfPeriodsInsertion = 0;
						availablePositionsOfPeriodsInsertion = entry.length() - entry.replace(".", "").length();
						if (availablePositionsOfPeriodsInsertion == 0) entry = entry + ".0.0";
						if (availablePositionsOfPeriodsInsertion == 1) entry = entry + ".0";
						availablePositionsOfPeriodsInsertion = entry.length() - entry.replace(".", "").length();
						// Only a version with three parts is stored
						if (availablePositionsOfPeriodsInsertion == 2) {
							// entryVersion is the text between the first and second "v" of the
							// whole name, while the numbers come from the text after the last "v".
							// The two match only when the name holds a single "v".
							entryVersion = version.split("v")[1];
							// When several files match, the last one in listFiles order is kept,
							// and that order is unspecified.
							entryMajor = entry.split("\\.")[0];
							entryMinor = entry.split("\\.")[1];
							entryRevision = entry.split("\\.")[2];
							entryPath = file.getAbsolutePath();
							// Add the updated table values as appropriate
							pairs.put(currentUID, (new ReleaseVersion(entryVersion, entryMajor, entryMinor, entryRevision, entryPath)));
						}
					}
				}
			}
			if (localVersionsPresent == 0) {
				// No local file found: store a placeholder release version
				entryVersion = "v0.0.0";
				entryMajor = "0";
				entryMinor = "0";
				entryRevision = "0";
				entryPath = localPath;
				// Append default information to the map
				pairs.put(currentUID, (new ReleaseVersion(entryVersion, entryMajor, entryMinor, entryRevision, entryPath)));
			}
		}
		return pairs;
	}
	/**
	 * Checks to see what devices have firmware that is more recent than the
	 * locally-retrieved version of the release.
	 * @param localReleases (TreeMap) the device releases available to the host.
	 * @param mirrorReleases (TreeMap) the device releases available upstream.
	 * @see #findNewerReleases(TreeMap localReleases, TreeMap mirrorReleases)
	 */
	private DelegatingTreeMap getUpdates(TreeMap localReleases, TreeMap mirrorReleases) {
		return findNewerReleases(localReleases, mirrorReleases);
	}
	/**
	 * Loops through the tracked UIDs and collects the releases whose upstream version is
	 * newer than the local one; also refreshes the advertisement entries.
	 * @param localReleases (TreeMap) a tree map containing local releases to compare to their upstream counterparts.
	 * @param mirrorReleases (TreeMap) a tree map containing upstream releases to compare local releases to.
	 * @see #getUpdates(TreeMap localReleases, TreeMap mirrorReleases)
	 */
	private DelegatingTreeMap findNewerReleases(TreeMap localReleases, TreeMap mirrorReleases) {
		DelegatingTreeMap updates = new DelegatingTreeMap();
		// Only tracked UIDs are compared; upstream entries for other UIDs are ignored here.
		LOOP: for (Iterator iterator = releases.keySet().iterator(); iterator.hasNext(); ) {
			AdvertisementItem mirrorRelease;
			ReleaseVersion localRelease;
			String releaseUID;
			releaseUID = (String) iterator.next();
			mirrorRelease = (AdvertisementItem) mirrorReleases.get(releaseUID);
			localRelease = (ReleaseVersion) localReleases.get(releaseUID);
			// No upstream entry means no update. No local entry yields an UpdateInfo without a
			// local version.
			if (mirrorRelease == null) {
				continue LOOP;
			} else if (localRelease == null) {
				// No local release known: offer the upstream one
				updates.put(releaseUID, new UpdateInfo((DeviceType) releases.get(releaseUID), (AdvertisementItem) mirrorReleases.get(releaseUID)));
				continue LOOP;
			} else if (mirrorRelease.uid.equals(null) ||
					mirrorRelease.name.equals(null) ||
					mirrorRelease.major.equals(null) ||
					mirrorRelease.minor.equals(null) ||
					mirrorRelease.revision.equals(null) ||
					mirrorRelease.url.equals(null))
			{
				break LOOP;
			} else if (localRelease.major.equals(null)) {
				updates.put(releaseUID, new UpdateInfo((DeviceType) releases.get(releaseUID), localRelease, mirrorRelease));
				continue LOOP;
			} else if (mirrorRelease.major.equals("X") && mirrorRelease.minor.equals("X") && mirrorRelease.revision.equals("X")) {
				// An upstream version of "X.X.X" never yields an update.
				continue LOOP;
			}
			boolean upToDate;
			// Local 0.0.0, the placeholder from findLocalReleases, always counts as outdated.
			if (localRelease.major.equals("0") && localRelease.minor.equals("0") && localRelease.revision.equals("0")) {
				upToDate = false;
			} else {
				// For these UIDs only the first character of each revision counts, compared by its
				// character code: "b" becomes "98" and "a" becomes "97". The new value is written
				// into the objects themselves, including the upstream entry held in xmlReleases.
				// An empty revision throws.
				if(releaseUID == "2.33" || releaseUID == "2.34" || releaseUID == "2.35"){
					// These releases use a letter as revision; compare by its character code
					char localRevisionLetters[] = localRelease.revision.toCharArray();
					localRelease.revision = String.valueOf((int) localRevisionLetters[0]);
					char mirrorRevisionLetters[] = mirrorRelease.revision.toCharArray();
					mirrorRelease.revision = String.valueOf((int) mirrorRevisionLetters[0]);
				}
				// A true result is taken as up to date, so only false adds an update.
				upToDate = DebugLogger.compareVersions(
						localRelease.major, localRelease.minor, localRelease.revision,
						mirrorRelease.major, mirrorRelease.minor, mirrorRelease.revision);
			}
			// Add the updated values
			if (!upToDate) {
				updates.put(releaseUID, new UpdateInfo((DeviceType) releases.get(releaseUID), localRelease, mirrorRelease));
			}
		}
		// Advertisement entries are refreshed only for the 1.14 and 1.21 applications; for others
		// updateReleases keeps its previous content.
		if (appUid.equals("1.14") || appUid.equals("1.21")) {
			final TreeMap AIM = xmlReleases;
			LinkedHashMap map = new LinkedHashMap();
			// An entry is kept when its category is "Advertisement" and its version is neither
			// "x.x.x" nor "X.X.X". Since xmlReleases holds one entry per uid, each uid gives at
			// most one advertisement.
			for (final Object m : AIM.keySet()) {
				// Collect every advertisement entry that has a version
				if (((AdvertisementItem) AIM.get(m)).category.equals("Advertisement") 
						&& !((((AdvertisementItem) AIM.get(m)).major + "." + ((AdvertisementItem) AIM.get(m)).minor + "." + ((AdvertisementItem) AIM.get(m)).revision).equals("x.x.x") 
								|| (((AdvertisementItem) AIM.get(m)).major + "." + ((AdvertisementItem) AIM.get(m)).minor + "." + ((AdvertisementItem) AIM.get(m)).revision).equals("X.X.X"))) {
					// Keys join uid and version, so uid "0.2" with version 1.4.0 gives
					// "0.2.1.4.0". Insertion follows xmlReleases key order.
					map.put(m + "." + ((AdvertisementItem) AIM.get(m)).major + "." + ((AdvertisementItem) AIM.get(m)).minor + "." + ((AdvertisementItem) AIM.get(m)).revision, (AdvertisementItem) AIM.get(m));
				}
			}
			// The map is replaced as a whole, so advertisements no longer listed upstream
			// disappear.
			updateReleases = map;
		}
		return updates;
	}
	/**
	 * Finds releases on the internal release share that are newer than the copies in the
	 * local release folders.
	 * @return a tree map containing the internal releases that are not yet present locally
	 */
	public final DelegatingTreeMap findInternalReleases() {
		DelegatingTreeMap internalUpdates = new DelegatingTreeMap();
		// Runs only when the fixed release share exists as a path; otherwise the result is empty.
		if (Files.exists(Paths.get("//192.168.0.139/shimmer/Firmware"))) {
			logger.log("Checking internal releases...");
			String releaseDir = "";
			String filePattern = "";
			for (Object value : releases.values()) {
				DeviceType device = (DeviceType) value;
				String deviceId = device.id;
				boolean hasInternalDir = false;
				if (!device.internalReleaseDir.isEmpty()) {
					releaseDir = device.internalReleaseDir;
					if (releaseDir.contains("Shimmer3")) {
						filePattern = device.fileNamePrefix + "*.txt";
					} else if (releaseDir.contains("Shimmer4")) {
						filePattern = device.fileNamePrefix + "*.hex";
					}
					hasInternalDir = true;
				}
				File[] files;
				if (hasInternalDir && Files.exists(Paths.get(releaseDir))
						&& (files = new File(releaseDir).listFiles((java.io.FileFilter) new WildcardFileFilter(filePattern))).length > 0) {
					// Newest file first
					Arrays.sort(files, new CreationTimeComparator(this));
					String name = files[0].getName();
					// Files whose name contains ".0.txt" or ".0.hex", such as "Fw_v1.2.0.txt", are
					// never offered.
					if (!name.contains(".0.txt") && !name.contains(".0.hex")) {
						// Each directory string is joined to the file name without a separator, so
						// each must end with one.
						Path path1 = Paths.get(UpdateManager.series0Dir + name);
						Path path2 = Paths.get(UpdateManager.downloadDir + name);
						Path path3 = Paths.get(UpdateManager.altSeries0Dir + name);
						Path path4 = Paths.get(UpdateManager.otherReleaseDir + name);
						Path path5 = Paths.get(UpdateManager.extraSeries0Dir + name);
						// Only the newest file is offered, and only when its name exists in none
						// of the five local folders. The result is keyed by the uid of the
						// UpdateInfo.
						if (!Files.exists(path1) && !Files.exists(path2) && !Files.exists(path3) && !Files.exists(path4)
								&& !Files.exists(path5)) {
							UpdateInfo update = new UpdateInfo(deviceId, files[0], new File(UpdateManager.downloadDir + name));
							internalUpdates.put(update.uid, update);
						}
					}
				}
			}
		}
		return internalUpdates;
	}
	// This section overrides implementations relative to the CallbackHandler class
	@Override
	final protected void processMsgFromCallback(CallbackEnvelope msg) {
	}
	/**
	 * The UID of the running application, used to select the tracked releases.
	 */
	private String appUid = "";
	/**
	 * The version of the application currently running.
	 */
	private String appVersion = "";
	/**
	 *  The name of the application currently running.
	 */
	private String appName = "";
}
