/*
 * Carries the ids of deleted feeds and a list of updated Feed objects; the fields are
 * package-private and are set through setters.
 */
package com.renvozo.cloudphotos.bean;

import java.util.List;

public class DeleteResponseBean {
	List<String> deleted_feed_ids;
	List<Feed> updated_feed_data;

	public List<String> getDeleted_feed_ids() {
		return deleted_feed_ids;
	}

	public List<Feed> getUpdated_feed_data() {
		return updated_feed_data;
	}

	public void setDeleted_feed_ids(List<String> deleted_feed_ids) {
		this.deleted_feed_ids = deleted_feed_ids;
	}

	public void setUpdated_feed_data(List<Feed> updated_feed_data) {
		this.updated_feed_data = updated_feed_data;
	}
}
