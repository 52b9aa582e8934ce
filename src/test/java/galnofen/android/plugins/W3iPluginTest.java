/*
 * Tests W3iPlugin against the lines logged under the NativeX tag and under the plug-in's own tag.
 * All calls share one PluginHost, so a handler registered on its registry receives what the
 * plug-in routes. It covers how awards become product messages and when a takeover is available.
 * It also covers how each takeover load ends, and how referrals, mapped events and repeated
 * destroys reach the library.
 */
package galnofen.android.plugins;

import static galnofen.android.plugins.PluginHost.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.enums.AdEvent;

import galnofen.android.core.messages.MessageHandler;
import galnofen.android.takeover.impl.TakeoverEvent;
import galnofen.android.takeover.impl.TakeoverRequest;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class W3iPluginTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).get();
	/**
	 * A field so that tests can register handlers on host.registry before they start the plug-in.
	 */
	private final PluginHost host = new PluginHost();

	private W3iPlugin start(String envars) throws Exception {
		return host.start(new W3iPlugin(), envars, activity);
	}

	private TakeoverRequest request(String feature, String placement, PluginHost.Takeovers callback) {
		return new TakeoverRequest(feature, placement, new TakeoverEvent(activity), callback);
	}

	@Test
	public void sessionRedeemsRewardsAsProducts() throws Exception {
		final StringBuilder routed = new StringBuilder();
		// Registered before start, because redeemed rewards are routed here as product messages.
		host.registry.register("product", new MessageHandler() {
			public void handleMessage(JSONObject message) {
				routed.append(message).append('\n');
			}
		});
		W3iPlugin plugin = start("{\"appId\":\"app1\",\"rewards\":{\"offerwall\":{\"defaultProductId\":\"coins\"}}}");
		// Awards queued before any session are redeemed once onResume creates one: 2.6 arrives as
		// quantity 3, and 10 arrives as 10.
		MonetizationManager.award("2.6");
		MonetizationManager.award("10");
		plugin.onResume(activity);
		// createSession carries the appId; the rest of that line is not checked.
		assertTrue(logged("NativeX").startsWith("enableLogging false\ncreateSession app1 "));
		assertEquals("{\"type\":\"product\",\"productId\":\"coins\",\"quantity\":3,\"source\":\"w3i\"}\n"
				+ "{\"type\":\"product\",\"productId\":\"coins\",\"quantity\":10,\"source\":\"w3i\"}\n", routed.toString());

		// Without a rewards mapping the award has no productId, so nothing new is routed and the
		// plug-in logs the missing productId.
		plugin = start("{\"appId\":\"app1\"}");
		MonetizationManager.award("5");
		plugin.checkMessages();
		// Still two lines, both from the first plug-in's awards.
		assertEquals(2, routed.toString().split("\n").length);
		assertTrue(logged("W3iPlugin").contains("NativeX (W3i): productId not found for reward\n"));
	}

	@Test
	public void adTakeover() throws Exception {
		W3iPlugin plugin = start("{\"appId\":\"app1\"}");
		// With no feature the request defaults to takeover. It is unavailable until onResume, and
		// offerwall stays unavailable even after onResume.
		TakeoverRequest takeover = plugin.setDefaultValues(request(null, "main", null));
		assertEquals("takeover", takeover.getFeature());
		assertFalse(plugin.isAvailable(takeover));
		plugin.onResume(activity);
		assertTrue(plugin.isAvailable(takeover));
		assertFalse(plugin.isAvailable(request("offerwall", "main", null)));

		PluginHost.Takeovers shown = new PluginHost.Takeovers(true);
		// An accepted takeover fetches and then shows an ad for the request's placement, and the
		// callback sees load then dismiss.
		plugin.loadTakeover(request("takeover", "main", shown));
		assertEquals("load\ndismiss\n", shown.calls.toString());
		assertTrue(logged("NativeX").endsWith("fetchAd main\nshowAd main\n"));

		PluginHost.Takeovers declined = new PluginHost.Takeovers(false);
		// Five failures are expected in order: the host declines, the placement is empty, the
		// feature is unsupported, the ad observer gets an error, and a load comes after onDestroy,
		// when no ad can be shown.
		plugin.loadTakeover(request("takeover", "main", declined));
		plugin.loadTakeover(request("takeover", "", declined));
		plugin.loadTakeover(request("offerwall", "main", declined));
		// AdEventObserver is an inner class, so it is created on the plug-in instance; an
		// AdEvent.ERROR sent to it reaches the callback as Takeover Fail.
		plugin.new AdEventObserver(request("takeover", "main", declined)).onEvent(AdEvent.ERROR, null, "down");
		plugin.onDestroy(activity);
		plugin.loadTakeover(request("takeover", "main", declined));
		assertEquals("load\nfail Not showing W3i takeover. Reason: [takeoverResponse showBuiltInView] not called\n"
				+ "fail NativeX (W3i) : placement not provided for takeover\nfail Feature offerwall is not supported\n"
				+ "fail Takeover Fail\nfail No Ad can be shown\n", declined.calls.toString());

		plugin.onResume(activity);
		PluginHost.goOffline(activity);
		assertFalse(plugin.isAvailable(takeover));
		// A new plug-in with an empty appId must not be available after onResume either.
		plugin = start("{\"appId\":\"\"}");
		plugin.onResume(activity);
		assertFalse(plugin.isAvailable(takeover));
	}

	@Test
	public void referralsEventsAndDestroy() throws Exception {
		// ppa maps event names to action ids; here tutorial_done maps to 42, given as a string.
		W3iPlugin plugin = start("{\"appId\":\"app1\",\"ppa\":{\"tutorial_done\":\"42\"}}");
		// A destroy before any resume logs no release, and the calls after it still reach the
		// library.
		plugin.onDestroy(activity);
		plugin.onInstall(activity, new Intent().putExtra("referrer", "utm_source=w3i"));
		plugin.onEvent("tutorial_done", Collections.<String, String>emptyMap(), activity);
		// level_up has no ppa entry, so no actionTaken is sent and the missing mapping is logged
		// instead.
		plugin.onEvent("level_up", Collections.<String, String>emptyMap(), activity);
		assertEquals("enableLogging false\ninstall referrer utm_source=w3i\nactionTaken 42\n", logged("NativeX"));
		assertTrue(logged("W3iPlugin").contains("NativeX (W3i) reportEvent key: level_up mapping not found.\n"));

		plugin.onResume(activity);
		plugin.onDestroy(activity);
		plugin.onDestroy(activity);
		// Counting release occurrences: after one resume, two destroys log release only once, so
		// the second destroy does nothing.
		assertEquals(1, logged("NativeX").split("release", -1).length - 1);
	}
}
