// Stand-in for the NativeX ads and rewards SDK: not rebuilt; it logs what it receives under tag
// "NativeX". award(amount) plays the service's side: a reward that waits to be redeemed.
package com.nativex.monetization;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nativex.monetization.business.Balance;
import com.nativex.monetization.communication.RedeemCurrencyData;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.listeners.CurrencyListenerBase;
import com.nativex.monetization.listeners.CurrencyListenerV2;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MonetizationManager {
	private static final List<Balance> waitingBalances = new ArrayList<Balance>();
	private static CurrencyListenerBase currencyListener;
	private static String sessionId;

	public static void enableLogging(boolean enabled) {
		Log.d("NativeX", "enableLogging " + enabled);
	}

	public static void createSession(Context context, String appId, SessionListener listener) {
		boolean success = !TextUtils.isEmpty(appId);
		sessionId = success ? UUID.randomUUID().toString() : null;
		Log.d("NativeX", "createSession " + appId + " " + sessionId);
		listener.createSessionCompleted(success, true, sessionId);
	}

	public static void setCurrencyListener(CurrencyListenerBase listener) {
		currencyListener = listener;
	}

	public static void award(String amount) {
		waitingBalances.add(new Balance(amount));
	}

	public static void redeemCurrency() {
		List<Balance> balances = new ArrayList<Balance>(waitingBalances);
		waitingBalances.clear();
		Log.d("NativeX", "redeemCurrency " + balances.size());
		if (currencyListener instanceof CurrencyListenerV2) {
			((CurrencyListenerV2) currencyListener).onRedeem(new RedeemCurrencyData(balances));
		}
	}

	public static void fetchAd(Activity activity, String placement, OnAdEventV2 listener) {
		Log.d("NativeX", "fetchAd " + placement);
		if (sessionId != null) {
			listener.onEvent(AdEvent.FETCHED, new AdInfo(), "");
		} else {
			listener.onEvent(AdEvent.NO_AD, new AdInfo(), "no session");
		}
	}

	public static void showAd(Activity activity, String placement, OnAdEventV2 listener) {
		Log.d("NativeX", "showAd " + placement);
		listener.onEvent(AdEvent.DISPLAYED, new AdInfo(), "");
		listener.onEvent(AdEvent.DISMISSED, new AdInfo(), "");
	}

	public static void actionTaken(int actionCode) {
		Log.d("NativeX", "actionTaken " + actionCode);
	}

	public static void release() {
		sessionId = null;
		Log.d("NativeX", "release");
	}
}
