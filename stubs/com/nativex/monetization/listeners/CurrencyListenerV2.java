// Stand-in for NativeX's currency listener.
package com.nativex.monetization.listeners;

import com.nativex.monetization.communication.RedeemCurrencyData;

public interface CurrencyListenerV2 extends CurrencyListenerBase {
	void onRedeem(RedeemCurrencyData data);
}
