/*
 * Holds one place entry as parsed from the server: city name and id, feed count and the list of
 * covers. Of these fields, only the feed count can be changed after construction.
 */
package com.renvozo.cloudphotos.bean;

import java.util.List;

/**
 * A place photos were taken in: the city, its id, how many feeds it has and a few cover pictures.
 * Field names are the keys of the server's JSON.
 */
public class DiaryLocation {
	private String city;
	private String city_id;
	private int feed_count;
	private List<Covers> covers;

	public String getCity() {
		return city;
	}

	public String getCity_id() {
		return city_id;
	}

	public int getFeed_count() {
		return feed_count;
	}

	/**
	 * The only setter, so the count shown for a place is the one field a caller can adjust.
	 */
	public void setFeed_count(int feed_count) {
		this.feed_count = feed_count;
	}

	public List<Covers> getCovers() {
		return covers;
	}
}
