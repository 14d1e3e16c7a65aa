/*
 * Carries an album between screens as a Parcelable, and also as Serializable. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, so adding or moving
 * a field means changing both. covers travel as one serialized array rather than field by field.
 */
package com.renvozo.cloudphotos.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * An album on the server. type 1 is the default library, 3 a special album hidden from the upload
 * picker; neither can be edited. covers are the pictures shown on the album's tile. Field names
 * are the keys of the server's JSON.
 */
public class Album implements Serializable, Parcelable {
	private String id;
	private String name;
	private int type;
	private int media_count;
	private Preview_pics[] covers;

	protected Album(Parcel in) {
		id = in.readString();
		name = in.readString();
		type = in.readInt();
		media_count = in.readInt();
		covers = (Preview_pics[]) in.readSerializable();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeInt(type);
		dest.writeInt(media_count);
		dest.writeSerializable(covers);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android uses CREATOR to rebuild albums, and arrays of them, from a Parcel.
	 */
	public static final Creator<Album> CREATOR = new Creator<Album>() {
		@Override
		public Album createFromParcel(Parcel in) {
			return new Album(in);
		}

		@Override
		public Album[] newArray(int size) {
			return new Album[size];
		}
	};

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public int getMedia_count() {
		return media_count;
	}

	public Preview_pics[] getCovers() {
		return covers;
	}
}
