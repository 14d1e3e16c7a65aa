/*
 * Holds a count, a list of Feed objects and a list of media id strings, read through getters only.
 */
package com.renvozo.cloudphotos.bean;

import java.util.ArrayList;
import java.util.List;

public class CloudBeautyResponse {
	private int count;
	private ArrayList<Feed> feeds;
	private List<String> media_ids;

	public int getCount() {
		return count;
	}

	public ArrayList<Feed> getFeeds() {
		return feeds;
	}

	public List<String> getMedia_ids() {
		return media_ids;
	}

}
