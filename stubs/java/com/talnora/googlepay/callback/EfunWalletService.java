/*
 * Listeners are never removed; notify walks a copy, so a listener may add another meanwhile.
 */
package com.talnora.googlepay.callback;

import com.talnora.googlepay.bean.EfunBaseWalletBean;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the billing SDK's listener registry: every purchase answer goes to every listener. */
public class EfunWalletService {

	private static final EfunWalletService INSTANCE = new EfunWalletService();
	private final List<EfunWalletListener> listeners = new ArrayList<EfunWalletListener>();

	public static EfunWalletService getInstance() {
		return INSTANCE;
	}

	public void addWalletListeners(EfunWalletListener listener) {
		listeners.add(listener);
	}

	public void notifyWalletListeners(EfunBaseWalletBean bean) {
		for (EfunWalletListener listener : new ArrayList<EfunWalletListener>(listeners)) {
			listener.efunWallet(bean);
		}
	}
}
