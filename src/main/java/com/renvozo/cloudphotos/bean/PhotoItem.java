/*
 * Represents one row of a photo list whose kind is set by type. Date rows carry a date in message
 * and the day's cities, photo rows are built around a Feed, and divider and space rows get a
 * random UUID. equals and a cached hashCode identify photo rows by feed id and other rows by type
 * and message. Items are parceled field by field, cached hash included. Two static filters drop
 * rows whose media is illegal.
 */
package com.renvozo.cloudphotos.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvozo.cloudphotos.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import unnamed.CloudPhotoUtils;
import unnamed.ToastUtils;

/**
 * 云相册中的列表项，有多种不同的类型
 */
public class PhotoItem implements Parcelable {

	public static final int TYPE_DATE = 0;// 日期 010203
	public static final int TYPE_ITEM = 1;// 照片
	public static final int TYPE_DIVIDER = 2;// 分隔
	public static final int TYPE_SPACE = 3;// 空白
	public static final int TYPE_YEAR = 4;// 年份．2011年

	private int type;
	private Feed feed;
	private String message;
	/**
	 * 0 means not yet computed; the value is parceled, so a restored item keeps it.
	 */
	private int hashCode;// 缓存的hash值
	private List<String> citys;// 某一天的地点合集
	private boolean isSelected = false;
	private boolean updateCitys = false;

	public boolean isUpdateCitys() {
		return updateCitys;
	}

	public void setUpdateCitys(boolean updateCitys) {
		this.updateCitys = updateCitys;
	}

	/**
	 * Reads in exactly the order writeToParcel writes; a 0x01 flag byte means citys was non-null.
	 */
	protected PhotoItem(Parcel in) {
		type = in.readInt();
		feed = (Feed) in.readValue(Feed.class.getClassLoader());
		message = in.readString();
		if (in.readByte() == 0x01) {
			citys = new ArrayList<String>();
			in.readList(citys, String.class.getClassLoader());
		} else {
			citys = null;
		}
		isSelected = in.readByte() != 0x00;
		updateCitys = in.readByte() != 0x00;
		hashCode = in.readInt();
	}

	public static final Creator<PhotoItem> CREATOR = new PhotoItemCreator();

	/**
	 * 过滤非法照片
	 **/
	public static void removeIlleagleItems(List<PhotoItem> items) {
		if (items != null && !items.isEmpty()) {
			Iterator<PhotoItem> iterator = items.iterator();
			boolean hasIlleagle = false;
			while (iterator.hasNext()) {
				PhotoItem item = iterator.next();
				if (item.getType() == TYPE_ITEM) {
					if (item.getFeed() != null && item.getFeed().getMedia().isIlleagle()) {
						iterator.remove();
						hasIlleagle = true;
					}
				}
			}
			if (hasIlleagle) {
				ToastUtils.showSingleToast(R.string.mtdiay_illeagle_notify);
			}
		}
	}

	/**
	 * 过滤非法照片
	 **/
	public static void removeIlleagleMedias(List<Media> medias) {
		if (medias != null && !medias.isEmpty()) {
			Iterator<Media> iterator = medias.iterator();
			boolean hasIlleagle = false;
			while (iterator.hasNext()) {
				Media media = iterator.next();
				if (media != null && media.isIlleagle()) {
					iterator.remove();
					hasIlleagle = true;
				}
			}
			if (hasIlleagle) {
				ToastUtils.showSingleToast(R.string.mtdiay_illeagle_notify);
			}
		}
	}

	/**
	 * 直接new一个item，常用功能
	 * 
	 * @param type
	 */
	public PhotoItem(int type) {
		this.type = type;
		if ((type == TYPE_DIVIDER) || (type == TYPE_SPACE)) {
			message = UUID.randomUUID().toString();
		}
	}

	public PhotoItem(int type, String message) {
		this.message = message;
		this.type = type;
	}

	/**
	 * 创建一个日期
	 * 
	 * @param date
	 */
	public PhotoItem(String date, List<String> citys) {
		this.message = date;
		this.type = TYPE_DATE;
		this.citys = citys;
	}

	/**
	 * 创建一个照片
	 * 
	 * @param feedId
	 */
	public PhotoItem(String feedId) {
		this.feed = new Feed(feedId);
		this.type = TYPE_ITEM;
	}

	/**
	 * message comes from the feed's created_at as formatted by CloudPhotoUtils.formatTime, so feed
	 * must not be null.
	 */
	public PhotoItem(Feed feed) {
		this.feed = feed;
		this.message = CloudPhotoUtils.formatTime(feed.getCreated_at());
		this.type = TYPE_ITEM;
	}

	/**
	 * 创建一个照片
	 * 
	 * @param feed
	 */
	public PhotoItem(Feed feed, String created_at) {
		this.feed = feed;
		this.message = created_at;
		this.type = TYPE_ITEM;
	}

	/**
	 * Wraps the Media in a new Feed, so this row has a non-null feed.
	 */
	public PhotoItem(Media media, String date) {
		this.feed = new Feed(media);
		this.message = date;
		this.type = TYPE_ITEM;
	}

	public List<String> getCitys() {
		return citys;
	}

	public Feed getFeed() {
		return feed;
	}

	public String getMessage() {
		return message;
	}

	public int getType() {
		return type;
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			if (type == TYPE_ITEM) {
				result = feed.getId().hashCode();
				hashCode = result;
			} else {
				result = 31 * type + message.hashCode();
				hashCode = result;
			}
		}

		return result;
	}

	public boolean isSelected() {
		return isSelected;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}

		if (!(o instanceof PhotoItem)) {
			return false;
		}

		PhotoItem item = (PhotoItem) o;
		int type = item.getType();

		if (type != this.type) {
			return false;
		}

		if (type == TYPE_ITEM) {
			if (!item.getFeed().getId().equals(feed.getId())) {
				return false;
			}
		} else if (type == TYPE_DATE) {
			if (!item.getMessage().equals(message)) {
				return false;
			}
		} else if (type == TYPE_DIVIDER || type == TYPE_YEAR || type == TYPE_SPACE) {
			if (!message.equals(item.getMessage())) {
				return false;
			}
		}

		return true;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setCitys(List<String> citys) {
		this.citys = citys;
	}

	public void setFeed(Feed feed) {
		this.feed = feed;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Flips the selection and returns the new state.
	 */
	public boolean toggleSelected() {
		isSelected = !isSelected;
		return isSelected;
	}

	public void showIlleagleToast() {
		if (this != null && getType() == TYPE_ITEM && getFeed().getMedia() != null && getFeed().getMedia().isIlleagle()) {
			ToastUtils.showSingleToast(R.string.mtdiay_illeagle_notify);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeValue(feed);
		dest.writeString(message);
		if (citys == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(citys);
		}
		dest.writeByte((byte) (isSelected ? 0x01 : 0x00));
		dest.writeByte((byte) (updateCitys ? 0x01 : 0x00));
		dest.writeInt(hashCode);
	}
}
