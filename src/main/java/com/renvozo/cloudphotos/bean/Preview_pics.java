/*
 * Has the same shape as Covers except that type is a String. Callers therefore compare it with "2"
 * rather than the int 2.
 */
package com.renvozo.cloudphotos.bean;

import java.io.Serializable;

/**
 * A cover picture of an album: its thumbnails and its type ("2" for a video).
 */
public class Preview_pics implements Serializable {
	private Media.Thumb thumb;
	private String type;

	public Media.Thumb getThumb() {
		return thumb;
	}

	public String getType() {
		return type;
	}
}
