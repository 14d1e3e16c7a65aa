/*
 * Pairs a month string with a list of Media; the list is stored in a field named feeds but exposed
 * as getMedias and setMedias.
 */
package com.renvozo.cloudphotos.bean;

import java.util.List;

public class MonthSection {

	private String date_month;
	private List<Media> feeds;

	public String getDate_month() {
		return date_month;
	}

	public List<Media> getMedias() {
		return feeds;
	}

	public void setDate_month(String date_month) {
		this.date_month = date_month;
	}

	public void setMedias(List<Media> feeds) {
		this.feeds = feeds;
	}

}
