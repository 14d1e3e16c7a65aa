/*
 * Parcel factory behind PhotoItem.CREATOR; it rebuilds items through PhotoItem's Parcel
 * constructor.
 */
package com.renvozo.cloudphotos.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class PhotoItemCreator implements Parcelable.Creator<PhotoItem> {

	@Override
	public PhotoItem createFromParcel(Parcel in) {
		return new PhotoItem(in);
	}

	@Override
	public PhotoItem[] newArray(int size) {
		return new PhotoItem[size];
	}

}
