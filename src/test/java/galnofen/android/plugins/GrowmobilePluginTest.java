/*
 * Checks GrowmobilePlugin against the lines logged under the GrowMobile tag. It covers what init
 * reports and that a missing appKey or appSecret makes init throw before anything is logged. It
 * checks that an install referrer is passed on, and that a purchase is reported only when trackIap
 * is set and the currency is supported and not empty.
 */
package galnofen.android.plugins;

import static galnofen.android.plugins.PluginHost.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;

import galnofen.android.appevent.impl.TrackIapInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GrowmobilePluginTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).get();

	private GrowmobilePlugin start(String envars) throws Exception {
		return new PluginHost().start(new GrowmobilePlugin(), envars, activity);
	}

	@Test
	public void initReportsOpen() throws Exception {
		start("{\"appKey\":\"key\",\"appSecret\":\"secret\",\"debug\":true}");
		assertEquals("enableLogging true\ninitialize key secret Application\nreportOpen\n", logged("GrowMobile"));
		// Each of these envars lacks either appKey or appSecret; init must throw
		// IllegalArgumentException and log nothing under the tag.
		for (String envars : new String[] { "{\"appKey\":\"key\"}", "{\"appSecret\":\"secret\"}" }) {
			try {
				start(envars);
				fail("init with " + envars);
			} catch (IllegalArgumentException e) {
				assertEquals("", logged("GrowMobile"));
			}
		}
	}

	@Test
	public void installReferralReachesReceiver() throws Exception {
		start("{\"appKey\":\"key\",\"appSecret\":\"secret\"}").onInstall(activity,
				new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=ad"));
		// The split with limit 4 skips the three init lines and leaves only the referrer line.
		assertEquals("install referrer utm_source=ad\n", logged("GrowMobile").split("\n", 4)[3]);
	}

	@Test
	public void purchaseReportedOnlyWhenTrackedAndValid() throws Exception {
		GrowmobilePlugin plugin = start("{\"appKey\":\"key\",\"appSecret\":\"secret\",\"trackIap\":true}");
		plugin.onPurchaseEventComplete(new TrackIapInfo("USD", 1.99));
		plugin.onPurchaseEventComplete(new TrackIapInfo("XYZ", 1.99));
		plugin.onPurchaseEventComplete(new TrackIapInfo("", 1.99));
		// Of the three purchases only USD is reported. XYZ fails the currency check, and the empty
		// code counts as missing data; both are logged under the plug-in's own tag after its first
		// line.
		assertEquals("reportInAppPurchase USD 1.99\n", logged("GrowMobile").split("\n", 4)[3]);
		assertEquals("growmobile : currency code not supported\ngrowmobile : missing data for iap tracking\n",
				logged("GrowmobilePlugin").split("\n", 2)[1]);

		plugin = start("{\"appKey\":\"key\",\"appSecret\":\"secret\"}");
		plugin.onPurchaseEventComplete(new TrackIapInfo("USD", 1.99));
		// All three lines come from init, so without trackIap the USD purchase is not reported.
		assertEquals(3, ShadowLog.getLogsForTag("GrowMobile").size());
	}
}
