/*
 * Connects the GrowMobile SDK to the plugin framework. init requires appKey and appSecret, sets
 * SDK logging from debug, initializes with the application context and reports an app open.
 * Install referral intents are passed to the SDK's receiver. Completed purchases are reported only
 * when trackIap is true; every other purchase and restore callback does nothing.
 */
package galnofen.android.plugins;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Currency;
import java.util.HashMap;

import galnofen.android.appevent.impl.TrackIapCallback;
import galnofen.android.appevent.impl.TrackIapInfo;
import galnofen.android.core.plugin.BasePlugin;
import galnofen.android.core.plugin.anotations.Plugin;
import galnofen.android.core.plugin.interfaces.InstallReferralPlugin;
import galnofen.android.growmobile.impl.GrowMobileInstallReceiver;
import galnofen.android.growmobile.impl.GrowMobileSDK;
import galnofen.android.util.Logger;

@Plugin(preload = true, version = "1.1")
public class GrowmobilePlugin extends BasePlugin implements galnofen.android.core.plugin.interfaces.Plugin,
		InstallReferralPlugin, TrackIapCallback {

	private static final Logger	logger	= new Logger(GrowmobilePlugin.class);

	@Override
	public void init() {

		// Both keys are required; if either is missing, init throws before any SDK call.
		String appKey = getEnvars().optString("appKey", null);
		String appSecret = getEnvars().optString("appSecret", null);

		if (appKey == null || appSecret == null)
			throw new IllegalArgumentException("invalid appKey or appSecret");

		GrowMobileSDK.enableLogging(getEnvars().optBoolean("debug", false));
		GrowMobileSDK.initialize(getGalnofenContext().getContext()
				.getApplicationContext(), appKey, appSecret);

		GrowMobileSDK.reportOpen();
	}

	@Override
	public void onInstall(Context context, Intent intent) {
		// A new receiver is created for each install intent and is handed the intent directly.
		GrowMobileInstallReceiver gsInstallReceiver = new GrowMobileInstallReceiver();
		gsInstallReceiver.onReceive(context, intent);
		logger.d("installation reported");
	}

	@Override
	public void onPurchaseEventRequest(TrackIapInfo trackIapInfo) {

	}

	@Override
	public void onPurchaseEventComplete(TrackIapInfo trackIapInfo) {
		// Nothing is reported unless trackIap is set; an empty or null currency is logged as
		// missing data and dropped.
		if (getEnvars().optBoolean("trackIap", false)) {
			if (!TextUtils.isEmpty(trackIapInfo.getCurrency())) {
				try {
					// Currency.getInstance serves only as a check that the code is a known ISO
					// 4217 code: "USD" passes, while an unknown code throws and the purchase is
					// skipped.
					Currency.getInstance(trackIapInfo.getCurrency());
				} catch (IllegalArgumentException e) {
					logger.d("growmobile : currency code not supported");
					return;
				}
				// The price is narrowed to float for the SDK, so it can lose precision.
				GrowMobileSDK.reportInAppPurchase(trackIapInfo.getCurrency(),
						(float) trackIapInfo.getPrice());
				logger.d("iap reported");
			} else {
				logger.d("growmobile : missing data for iap tracking");
			}
		}
	}

	@Override
	public void onPurchaseEventCancel(TrackIapInfo trackIapInfo) {

	}

	@Override
	public void onPurchaseEventFail(TrackIapInfo trackIapInfo,
			HashMap<String, String> info) {

	}

	@Override
	public void onRestoreEventRequest() {

	}

	@Override
	public void onRestoreEventComplete(HashMap<String, String> info) {

	}

	@Override
	public void onRestoreEventFail(HashMap<String, String> info) {

	}

}
