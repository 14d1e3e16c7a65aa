/*
 * Immutable value describing one picture or video on the device; its four fields are set once in
 * the constructor and only read afterwards.
 */
package com.renvozo.cloudphotos.bean;

/**
 * A picture or video on the device, from the media store: its id, path, last change time and type
 * (0 photo, 1 video).
 */
public class MediaModel {
	private long id;
	private String path;
	private long modifiedTime;
	private int type;

	/**
	 * modifiedTime is stored exactly as given, with no unit conversion.
	 */
	public MediaModel(long id, String path, long modifiedTime, int type) {
		this.id = id;
		this.path = path;
		this.modifiedTime = modifiedTime;
		this.type = type;
	}

	public long getId() {
		return id;
	}

	public String getPath() {
		return path;
	}

	public long getModifiedTime() {
		return modifiedTime;
	}

	public int getType() {
		return type;
	}
}
