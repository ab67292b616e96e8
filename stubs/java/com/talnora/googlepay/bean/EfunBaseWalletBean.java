package com.talnora.googlepay.bean;

/** Stand-in for the billing SDK's purchase answer; a purchase state of 100000 is paid. */
public class EfunBaseWalletBean {

	private final int purchaseState;

	public EfunBaseWalletBean(int purchaseState) {
		this.purchaseState = purchaseState;
	}

	public int getPurchaseState() {
		return purchaseState;
	}
}
