package com.elvazo.updater.model;

/**
 * One entry of the upstream release list: a firmware image, a document, the application, or an
 * advertisement. The release id (e.g. "0.15") comes before the first dot pair of the entry's UID;
 * its first number is the category code ("0" firmware, "1" software, "2" documentation).
 */
public final class AdvertisementItem {
	/** Release id, e.g. "0.15". */
	public String uid;
	/** The part of the UID after the release id. */
	public String channel;
	public String branch = "";
	/** Hardware the release is for. */
	public String hardwareType;
	public String category;
	/** First number of the release id. */
	public String categoryCode;
	public String subtype;
	public String name;
	/** Same as {@link #name}; the heading of an advertisement. */
	public String title;
	public String major;
	public String minor;
	public String revision;
	/** Same as {@link #revision}. */
	public String patch;
	/** The version as "vMAJOR.MINOR.REVISION". */
	public String buildVersion;
	public String day;
	public String month;
	public String year;
	/** Where the release is downloaded from. */
	public String url;
	/** Same as {@link #url}. */
	public String location;
	/** Same as {@link #url}: the page an advertisement links to. */
	public String link;
	public String description;
	/** Same as {@link #description}: the text of an advertisement. */
	public String text;
	public String imageUrl;
	public String checksum;

	public AdvertisementItem(String uid, String elementUid, String device, String category, String subcategory,
			String name, String major, String minor, String revision, String day, String month, String year,
			String url, String description, String imgUrl, String checksum) {
		this.uid = uid;
		this.channel = elementUid;
		this.hardwareType = device;
		this.category = category;
		this.categoryCode = uid.split("\\.")[0];
		this.subtype = subcategory;
		this.name = name;
		this.title = name;
		this.major = major;
		this.minor = minor;
		this.revision = revision;
		this.patch = revision;
		this.buildVersion = "v" + major + "." + minor + "." + revision;
		this.day = day;
		this.month = month;
		this.year = year;
		this.url = url;
		this.location = url;
		this.link = url;
		this.description = description;
		this.text = description;
		this.imageUrl = imgUrl;
		this.checksum = checksum;
	}
}
