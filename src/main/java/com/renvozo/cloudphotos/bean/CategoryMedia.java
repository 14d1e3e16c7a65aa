/*
 * Holds the single media that one entry of a category page shows, read through getMedia.
 */
package com.renvozo.cloudphotos.bean;

/**
 * One entry of a category page: the media it shows.
 */
public class CategoryMedia {
	private Media media;

	public Media getMedia() {
		return media;
	}
}
