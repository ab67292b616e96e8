package com.talnora.googlepay.bean;

/** Stand-in for the billing SDK's Google Play order: a web order's fields and the SKU. */
public class GoogleOrderBean extends WebOrderBean {

	private String sku;

	public String getSku() {
		return sku;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}
}
