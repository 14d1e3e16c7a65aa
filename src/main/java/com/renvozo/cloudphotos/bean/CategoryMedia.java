package com.renvozo.cloudphotos.bean;

import java.util.List;

/**
 * The media of one category page, as the server lists them.
 */
public class CategoryMedia {
	private List<Media> media;

	public List<Media> getMedia() {
		return media;
	}
}
