/*
 * Holds a search tag's id, name, count and media, its sub-tags (each an id and name) and two
 * corner icon strings. The nested classes are inner, not static, so creating one needs a
 * SearchTagBean instance.
 */
package com.renvozo.cloudphotos.bean;

import java.util.List;

public class SearchTagBean {
	private int count;
	private List<Media> medias;
	private List<sub_tag> sub_tags;
	private tag_icon tag_icon;
	private int tag_id;
	private String tag_name;

	public int getCount() {
		return count;
	}

	public List<Media> getMedias() {
		return medias;
	}

	public List<sub_tag> getSub_tags() {
		return sub_tags;
	}

	public tag_icon getTag_icon() {
		return tag_icon;
	}

	public int getTag_id() {
		return tag_id;
	}

	public String getTag_name() {
		return tag_name;
	}

	public class sub_tag {
		private int id;
		private String name;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}

	public class tag_icon {
		private String corner_2x;
		private String corner_3x;

		public String getCorner_2x() {
			return corner_2x;
		}

		public String getCorner_3x() {
			return corner_3x;
		}
	}

}
