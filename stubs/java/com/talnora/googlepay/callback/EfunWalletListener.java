package com.talnora.googlepay.callback;

import com.talnora.googlepay.bean.EfunBaseWalletBean;

/** Stand-in for the billing SDK's purchase listener. */
public interface EfunWalletListener {
	void efunWallet(EfunBaseWalletBean baseBean);
}
