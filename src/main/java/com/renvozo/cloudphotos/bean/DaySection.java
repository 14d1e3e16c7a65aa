/*
 * Parcelable group of feeds for one day, with the day's date string and city names. Instances come
 * from a Parcel through CREATOR, because the only constructor is protected and takes a Parcel.
 */
package com.renvozo.cloudphotos.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DaySection implements Parcelable {

	private String date_day;
	private List<String> cities;
	private List<Feed> feeds;

	protected DaySection(Parcel in) {
		date_day = in.readString();
		// Each list is preceded by a flag byte, 0x01 for present and 0x00 for null, so a null list
		// comes back null rather than empty; this read order must match writeToParcel.
		if (in.readByte() == 0x01) {
			cities = new ArrayList<String>();
			in.readList(cities, String.class.getClassLoader());
		} else {
			cities = null;
		}
		if (in.readByte() == 0x01) {
			feeds = new ArrayList<Feed>();
			in.readList(feeds, Feed.class.getClassLoader());
		} else {
			feeds = null;
		}
	}

	public List<String> getCities() {
		return cities;
	}

	public String getDate_day() {
		return date_day;
	}

	public List<Feed> getFeedsList() {
		return feeds;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(date_day);
		if (cities == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(cities);
		}
		if (feeds == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(feeds);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<DaySection> CREATOR = new Creator<DaySection>() {
		@Override
		public DaySection createFromParcel(Parcel in) {
			return new DaySection(in);
		}

		@Override
		public DaySection[] newArray(int size) {
			return new DaySection[size];
		}
	};
}
