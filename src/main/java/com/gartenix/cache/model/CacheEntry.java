/*
 * Holds one cache record, filled field by field through plain setters that check nothing; each
 * unset field stays null or zero, and the setters may be called in any order.
 */
package com.gartenix.cache.model;

import java.util.List;

public class CacheEntry {

	private String	key;
	private String	value;
	private String	etag;
	private List<CacheItem>	items;
	private String	url;
	private int	size;
	private String	label;
	private int	ttl;
	private int	priority;

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setEtag(String etag) {
		this.etag = etag;
	}

	/**
	 * Keeps the caller's list itself, not a copy.
	 */
	public void setItems(List<CacheItem> items) {
		this.items = items;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setTtl(int ttl) {
		this.ttl = ttl;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

}
