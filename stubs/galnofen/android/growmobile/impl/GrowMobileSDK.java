// Stand-in for the GrowMobile install and purchase reporting SDK: not rebuilt; it logs what it
// receives under tag "GrowMobile".
package galnofen.android.growmobile.impl;

import android.content.Context;
import android.util.Log;

public class GrowMobileSDK {
	public static void enableLogging(boolean enabled) {
		Log.d("GrowMobile", "enableLogging " + enabled);
	}

	public static void initialize(Context context, String appKey, String appSecret) {
		Log.d("GrowMobile", "initialize " + appKey + " " + appSecret + " " + context.getClass().getSimpleName());
	}

	public static void reportOpen() {
		Log.d("GrowMobile", "reportOpen");
	}

	public static void reportInAppPurchase(String currency, float price) {
		Log.d("GrowMobile", "reportInAppPurchase " + currency + " " + price);
	}
}
