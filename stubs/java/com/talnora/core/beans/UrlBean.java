package com.talnora.core.beans;

/** Stand-in for the publisher SDK's address bean: the two pay addresses. */
public class UrlBean {

	private final String efunPayPreferredUrl;
	private final String efunPaySpareUrl;

	public UrlBean(String efunPayPreferredUrl, String efunPaySpareUrl) {
		this.efunPayPreferredUrl = efunPayPreferredUrl;
		this.efunPaySpareUrl = efunPaySpareUrl;
	}

	public String getEfunPayPreferredUrl() {
		return efunPayPreferredUrl;
	}

	public String getEfunPaySpareUrl() {
		return efunPaySpareUrl;
	}
}
