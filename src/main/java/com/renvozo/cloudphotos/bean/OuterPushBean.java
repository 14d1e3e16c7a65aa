/*
 * Holds a push payload. There are no setters, so fields are only filled by something that writes
 * private fields directly, such as a reflective JSON parser. Any field it does not fill reads as
 * null.
 */
package com.renvozo.cloudphotos.bean;

import java.util.List;

/**
 * A push message from outside the app (notification payload or scheme link): its id, texts, the
 * app link (uri) or web page (url) it opens, and an optional dialog (pop) with its button texts.
 */
public class OuterPushBean {

	/** The dialog of a push: title, text and button texts. */
	public static class Pop {
		private String title;
		private String desc;
		private List<String> buttons;

		public String getTitle() {
			return title;
		}

		public String getDesc() {
			return desc;
		}

		/**
		 * Returns the button list as a raw List; its elements are the String button texts.
		 */
		public List getButtons() {
			return buttons;
		}
	}

	private String id;
	private String title;
	private String desc;
	private String uri;
	private String url;
	private Pop pop;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getUri() {
		return uri;
	}

	public String getUrl() {
		return url;
	}

	public Pop getPop() {
		return pop;
	}
}
