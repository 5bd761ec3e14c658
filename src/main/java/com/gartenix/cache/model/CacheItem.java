/*
 * Describes one item within a cache record, filled through setters that store values unchecked;
 * description is the one field with a getter, and each unset field stays null or zero.
 */
package com.gartenix.cache.model;

public class CacheItem {

	private int	weight;
	private String	path;
	private String	mime;
	private String	checksum;
	private String	encoding;
	private String	description;
	private String	source;
	private String	region;

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setMime(String mime) {
		this.mime = mime;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns null until setDescription has run.
	 */
	public String getDescription() {
		return this.description;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setRegion(String region) {
		this.region = region;
	}

}
