/*
 * Carries a cover's thumbnail URLs and its type as an int. It is Serializable, which also requires
 * Media.Thumb to be Serializable.
 */
package com.renvozo.cloudphotos.bean;

import java.io.Serializable;

/**
 * A cover picture of a place: its thumbnails and its type (2 for a video).
 */
public class Covers implements Serializable {
	private Media.Thumb thumb;
	private int type;

	public Media.Thumb getThumb() {
		return thumb;
	}

	public int getType() {
		return type;
	}
}
