/*
 * Serializable bean describing one capacity task: a byte amount, a title, caption and description,
 * labels for the button before and after completion, how many times it has run and may run, and a
 * float weight. It has only getters and setters. Nothing here checks id or compares executed_count
 * with limit_execute_count.
 */
package com.renvozo.cloudphotos.bean;

import java.io.Serializable;

public class CapacityTask implements Serializable {

	/**
	 * Plain int constants that getId can be matched against; id itself is not limited to them.
	 */
	public final static int ID_RECOMMENT_FRIEND = 1;
	public final static int ID_WEIYOU = 2;
	public final static int ID_REPUTATION = 3;

	private long bytes;
	private String caption;
	private String completed_button;
	private String description;
	private int executed_count;
	private int id;
	private String incomplete_button;
	private int limit_execute_count;
	private String title;
	private float weight;

	public long getBytes() {
		return bytes;
	}

	public String getCaption() {
		return caption;
	}

	public String getCompleted_button() {
		return completed_button;
	}

	public String getDescription() {
		return description;
	}

	public int getExecuted_count() {
		return executed_count;
	}

	public int getId() {
		return id;
	}

	public String getIncomplete_button() {
		return incomplete_button;
	}

	public int getLimit_execute_count() {
		return limit_execute_count;
	}

	public String getTitle() {
		return title;
	}

	public float getWeight() {
		return weight;
	}

	public void setBytes(long bytes) {
		this.bytes = bytes;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setCompleted_button(String completed_button) {
		this.completed_button = completed_button;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setExecuted_count(int executed_count) {
		this.executed_count = executed_count;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIncomplete_button(String incomplete_button) {
		this.incomplete_button = incomplete_button;
	}

	public void setLimit_execute_count(int limit_execute_count) {
		this.limit_execute_count = limit_execute_count;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

}
