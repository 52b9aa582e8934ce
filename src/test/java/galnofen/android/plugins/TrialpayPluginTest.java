/*
 * Tests TrialpayPlugin through a PluginHost whose lifecycle handler already has the activity as
 * its current one. It checks what init logs under the TrialPay tag, and how a missing feature
 * defaults to offerwall. It checks when an offer wall counts as available, and how a loaded one
 * ends in the callback: a dismiss after showBuiltInView, or a failure when the host declines or
 * the feature is unsupported.
 */
package galnofen.android.plugins;

import static galnofen.android.plugins.PluginHost.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import galnofen.android.core.services.DeviceId;
import galnofen.android.takeover.impl.TakeoverEvent;
import galnofen.android.takeover.impl.TakeoverRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrialpayPluginTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).get();

	private TrialpayPlugin start(String envars) throws Exception {
		PluginHost host = new PluginHost();
		// Gives the shared services a current activity before the plug-in is set up with them.
		host.lifecycle.setCurrentActivity(activity);
		return host.start(new TrialpayPlugin(), envars, activity);
	}

	private TakeoverRequest request(String feature, PluginHost.Takeovers callback) {
		return new TakeoverRequest(feature, null, new TakeoverEvent(activity), callback);
	}

	@Test
	public void initRegistersIntegrationCode() throws Exception {
		start("{\"integrationCode\":\"vic1\"}");
		// init makes two calls in this order: setSid with DeviceId's install id, then the
		// registration of the integration code.
		assertEquals("setSid " + new DeviceId(activity).getInstallId() + "\nregisterVic _ vic1\n", logged("TrialPay"));
		try {
			start("{}");
			fail("init without integrationCode");
		} catch (IllegalArgumentException e) {
			assertEquals("", logged("TrialPay"));
		}
	}

	@Test
	public void offerWallAvailability() throws Exception {
		TrialpayPlugin plugin = start("{\"integrationCode\":\"vic1\"}");
		// A null feature is replaced with offerwall, while a given feature such as video is kept
		// as it is.
		TakeoverRequest offerwall = plugin.setDefaultValues(request(null, null));
		assertEquals("offerwall", offerwall.getFeature());
		assertEquals("video", plugin.setDefaultValues(request("video", null)).getFeature());
		assertTrue(plugin.isAvailable(offerwall));
		assertFalse(plugin.isAvailable(request("video", null)));

		// getAvailability reports 1 when the plug-in is enabled and online, and 0 when envars set
		// enabled to false or when no network is active.
		assertEquals(1, plugin.getAvailability(offerwall).getAvailability());
		assertEquals(0, start("{\"integrationCode\":\"vic1\",\"enabled\":false}").getAvailability(offerwall).getAvailability());
		// goOffline changes the shared ConnectivityManager, so the plug-in started earlier in this
		// test sees the lost network too.
		PluginHost.goOffline(activity);
		assertEquals(0, plugin.getAvailability(offerwall).getAvailability());
	}

	@Test
	public void offerWallTakeover() throws Exception {
		TrialpayPlugin plugin = start("{\"integrationCode\":\"vic1\"}");
		PluginHost.Takeovers shown = new PluginHost.Takeovers(true);
		plugin.loadTakeover(request("offerwall", shown));
		plugin.loadTakeover(request("offerwall", shown));
		// Each accepted load ends in a dismiss and opens the wall once, so two loads give two open
		// lines after the two init lines.
		assertEquals("load\ndismiss\nload\ndismiss\n", shown.calls.toString());
		assertEquals("open _ vic1\nopen _ vic1\n", logged("TrialPay").split("\n", 3)[2]);

		PluginHost.Takeovers declined = new PluginHost.Takeovers(false);
		plugin.loadTakeover(request("offerwall", declined));
		// When the callback does not call showBuiltInView, the load ends in a failure that carries
		// this reason.
		assertEquals("load\nfail Not showing TrialPay takeover. Reason: [takeoverResponse showBuiltInView] not called\n",
				declined.calls.toString());

		TakeoverRequest video = request("video", declined);
		// An unsupported feature fails through the callback, and the same exception is also
		// recorded on the request's TakeoverEvent.
		plugin.loadTakeover(video);
		assertTrue(declined.calls.toString().endsWith("fail Feature video is not supported\n"));
		assertEquals("Feature video is not supported", video.getTakeoverEvent().getExceptions().get(0).getMessage());
	}
}
