/*
 * Wraps a Media as a home-feed entry and makes it Parcelable so it can travel in a Parcel. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them.
 */
package com.renvozo.cloudphotos.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One entry of the home feed: a media with its feed id, its time (epoch seconds) and whether it
 * was beautified. Field names are the keys of the server's JSON.
 */
public class Feed implements Parcelable {
	private String id;
	private long created_at;
	private Media media;
	private int is_beautified;
	private int beautify_count;

	/** A feed known only by its id, used to look the entry up. */
	public Feed(String id) {
		this.id = id;
	}

	/** The feed entry of a single media: same id and time as the media. */
	public Feed(Media media) {
		this.id = media.getId();
		this.media = media;
		// created_at stays 0 when the media has no time. Text that is not a decimal number makes
		// Long.parseLong throw NumberFormatException; "1500000000" gives 1500000000.
		if (!TextUtils.isEmpty(media.getCreated_at())) {
			this.created_at = Long.parseLong(media.getCreated_at());
		}
	}

	/**
	 * Must read in the same order and with the same types as writeToParcel. The nested Media is
	 * restored with Media's own class loader.
	 */
	protected Feed(Parcel in) {
		id = in.readString();
		created_at = in.readLong();
		media = in.readParcelable(Media.class.getClassLoader());
		is_beautified = in.readInt();
		beautify_count = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeLong(created_at);
		dest.writeParcelable(media, flags);
		dest.writeInt(is_beautified);
		dest.writeInt(beautify_count);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Feed> CREATOR = new Creator<Feed>() {
		@Override
		public Feed createFromParcel(Parcel in) {
			return new Feed(in);
		}

		@Override
		public Feed[] newArray(int size) {
			return new Feed[size];
		}
	};

	public String getId() {
		return id;
	}

	public long getCreated_at() {
		return created_at;
	}

	public Media getMedia() {
		return media;
	}

	public int getIs_beautified() {
		return is_beautified;
	}

	public int getBeautify_count() {
		return beautify_count;
	}
}
