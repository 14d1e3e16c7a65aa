/*
 * Plain mutable holder for one entry of the calling code list, with the code kept as an int such
 * as 86. Being Serializable, it can go into Intent extras or a Bundle.
 */
package com.renvozo.cloudphotos.app.account.mobilecodeselector;

import java.io.Serializable;

/**
 * A country of the calling code list: its code, its name and the letter it is grouped under.
 */
public class MobileCodeBean implements Serializable {
	private int code;
	private String name;
	private String sortLetters;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
