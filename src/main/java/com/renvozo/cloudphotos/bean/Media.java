/*
 * Carries one server media through JSON parsing and, as a Parcelable, through a Parcel. The Parcel
 * constructor and writeToParcel mirror each other field for field, so a new field must go at the
 * same position in both. Otherwise every later read would take the wrong bytes. The nested Thumb
 * is not written field by field: it passes through the Parcel as one Serializable object. selected
 * is marked transient, which keeps it out of serializers that honour the keyword, yet it is still
 * written into the Parcel.
 */
package com.renvozo.cloudphotos.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One photo or video on the server. Field names are the keys of the server's JSON: type is 1 for a
 * photo and 2 for a video, filename is the URL of the original, local_filename the file name it
 * had on the device, file_size and album_id strings of digits, created_at epoch seconds as text,
 * origin_id "0" for an original.
 */
public class Media implements Parcelable {

	/**
	 * Thumbnail URLs of a media: xs for the month grid, s for grids, n for sharing, l for the
	 * preview.
	 */
	public static class Thumb implements Serializable {
		private String xs;
		private String s;
		private String n;
		private String l;

		public String getXs() {
			return xs;
		}

		public String getS() {
			return s;
		}

		public String getN() {
			return n;
		}

		public String getL() {
			return l;
		}
	}

	private String id;
	private int type;
	private String filename;
	private String local_filename;
	private String file_size;
	private String album_id;
	private String created_at;
	private String city;
	private int city_id;
	private String cover_pic;
	private String origin_id;
	private String width;
	private String height;
	private boolean illeagle;
	private Thumb thumb;
	// set by the screens that select media; not part of the JSON
	private transient boolean selected;

	/**
	 * An empty media; every field keeps its default until it is filled in.
	 */
	public Media() {
	}

	protected Media(Parcel in) {
		id = in.readString();
		type = in.readInt();
		filename = in.readString();
		local_filename = in.readString();
		file_size = in.readString();
		album_id = in.readString();
		created_at = in.readString();
		city = in.readString();
		city_id = in.readInt();
		cover_pic = in.readString();
		origin_id = in.readString();
		width = in.readString();
		height = in.readString();
		// Booleans travel as one byte, and any non-zero byte reads back as true, matching the 0x01
		// or 0x00 written by writeToParcel.
		illeagle = in.readByte() != 0x00;
		// The cast holds because writeToParcel puts a Thumb or null at this position; a null thumb
		// comes back as null.
		thumb = (Thumb) in.readSerializable();
		// selected is restored as well, so a selection survives a trip through a Parcel even
		// though the field is transient.
		selected = in.readByte() != 0x00;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeInt(type);
		dest.writeString(filename);
		dest.writeString(local_filename);
		dest.writeString(file_size);
		dest.writeString(album_id);
		dest.writeString(created_at);
		dest.writeString(city);
		dest.writeInt(city_id);
		dest.writeString(cover_pic);
		dest.writeString(origin_id);
		dest.writeString(width);
		dest.writeString(height);
		dest.writeByte((byte) (illeagle ? 0x01 : 0x00));
		// Thumb implements Serializable, which writeSerializable requires for this field.
		dest.writeSerializable(thumb);
		dest.writeByte((byte) (selected ? 0x01 : 0x00));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Media> CREATOR = new Creator<Media>() {
		@Override
		public Media createFromParcel(Parcel in) {
			return new Media(in);
		}

		@Override
		public Media[] newArray(int size) {
			return new Media[size];
		}
	};

	public String getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getLocal_filename() {
		return local_filename;
	}

	public void setLocal_filename(String local_filename) {
		this.local_filename = local_filename;
	}

	public String getFile_size() {
		return file_size;
	}

	public String getAlbum_id() {
		return album_id;
	}

	public String getCreated_at() {
		return created_at;
	}

	public String getCity() {
		return city;
	}

	public int getCity_id() {
		return city_id;
	}

	public String getCover_pic() {
		return cover_pic;
	}

	public void setCover_pic(String cover_pic) {
		this.cover_pic = cover_pic;
	}

	public String getOrigin_id() {
		return origin_id;
	}

	public String getWidth() {
		return width;
	}

	public String getHeight() {
		return height;
	}

	public boolean isIlleagle() {
		return illeagle;
	}

	public Thumb getThumb() {
		return thumb;
	}

	/**
	 * Selection state lives only on this object and starts false for a new media.
	 */
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
