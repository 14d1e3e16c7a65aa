/*
 * Holds one folder's details as values set once in the constructor. There are no setters, so each
 * instance keeps exactly what it was built with and can be handed around unchanged.
 */
package com.renvozo.cloudphotos.bean;

import android.net.Uri;

/**
 * A folder of pictures on the device, as the media store groups them: its bucket id, name and
 * path, how many pictures it holds and the first of them.
 */
public class BucketModel {
	private String bucketId;
	private String dirName;
	private String dirPath;
	private int count;
	private Uri firstPicUri;

	public BucketModel(String bucketId, String dirName, String dirPath, int count, Uri firstPicUri) {
		this.bucketId = bucketId;
		this.dirName = dirName;
		this.dirPath = dirPath;
		this.count = count;
		this.firstPicUri = firstPicUri;
	}

	public String getBucketId() {
		return bucketId;
	}

	public String getDirName() {
		return dirName;
	}

	public String getDirPath() {
		return dirPath;
	}

	public int getCount() {
		return count;
	}

	public Uri getFirstPicUri() {
		return firstPicUri;
	}
}
