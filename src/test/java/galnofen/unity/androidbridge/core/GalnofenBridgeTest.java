/*
 * Exercises GalnofenBridge, NativeUIViewBridge and ObjectManager the way Unity scripts call them,
 * on a Unity activity built fresh for each test. It checks readiness and cargo around
 * Galnofen.init, and the device ids and location the bridge returns as JSON. It also checks
 * opt-out read-back, the messages executeApi sends to Unity's HandleMessage, and how retained
 * views are placed, hidden and removed in a container under the content view. The last checks
 * cover text lookups by id and ObjectManager's bookkeeping of ids and callback proxies.
 */
package galnofen.unity.androidbridge.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import galnofen.android.Galnofen;
import galnofen.android.GeoIPLocation;
import galnofen.android.core.callback.GalnofenCallback;
import galnofen.android.plugins.PluginHost;
import galnofen.android.message.TextMessage;
import galnofen.unity.androidbridge.core.ui.NativeUIViewBridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// Galnofen's state outlives a test in the sandbox, so the test before init runs first by name.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class GalnofenBridgeTest {

	private Activity activity;

	@Before
	public void startGame() {
		// setup() creates, starts and resumes the activity, so its content view exists for the
		// view tests.
		activity = Robolectric.buildActivity(galnofen.android.unity.Activity.class).setup().get();
	}

	private void initSdk() throws Exception {
		// The cargo and the location given here are what getCargo and getGeoIPLocation are
		// expected to return.
		Galnofen.init(activity, new JSONObject("{\"level\":3}"), new GeoIPLocation("Paris", "FR", "IDF"));
	}

	@Test
	public void beforeInitNotReadyThenCargo() throws Exception {
		// This holds only because this test sorts first by name; once any test has called init,
		// the bridge stays ready.
		assertFalse(GalnofenBridge.isReady());
		initSdk();
		assertTrue(GalnofenBridge.isReady());
		assertEquals("{\"level\":3}", GalnofenBridge.getCargo());
	}

	@Test
	public void deviceIdReadFromDevice() throws Exception {
		initSdk();
		// The id is set after init and is still what getDeviceId returns, so it is read at call
		// time. androidId and openUdid both report it, and odin1 must equal a fixed 40-hex-digit
		// value expected for it.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
		JSONObject ids = new JSONObject(GalnofenBridge.getDeviceId());
		assertEquals("abc", ids.getString("androidId"));
		assertEquals("abc", ids.getString("openUdid"));
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", ids.getString("odin1"));
		// installId must be the same across two calls, so it is not generated anew each time.
		assertEquals(ids.getString("installId"), new JSONObject(GalnofenBridge.getDeviceId()).getString("installId"));
		// serialNo and mac only have to be present; their values are not checked.
		assertTrue(ids.has("serialNo") && ids.has("mac"));
	}

	@Test
	public void geoIPLocationFromInit() throws Exception {
		initSdk();
		JSONObject geo = new JSONObject(GalnofenBridge.getGeoIPLocation()).getJSONObject("GeoIPLocation");
		// The location is nested under a GeoIPLocation key, with city, country and region fields.
		assertEquals("Paris FR IDF", geo.getString("city") + " " + geo.getString("country") + " " + geo.getString("region"));
	}

	@Test
	public void optOutReadsBackAsSet() throws Exception {
		// Runs without init; the expected string also fixes the key order adTracking,
		// usageTracking, locationTracking.
		GalnofenBridge.setOptOutAdTracking(true);
		GalnofenBridge.setOptOutUsageTracking(false);
		GalnofenBridge.setOptOutLocationTracking(true);
		assertEquals("{\"adTracking\":true,\"usageTracking\":false,\"locationTracking\":true}", GalnofenBridge.getOptOut());
	}

	@Test
	public void executeApiAnswersUnity() throws Exception {
		initSdk();
		GalnofenBridge.registerApiHanlder("getScore");
		GalnofenBridge.executeApi("getScore", "{\"user\":7}");
		// The message is logged under the Unity tag as a call to GalnofenGameObject.HandleMessage
		// in the UnityMessageFactory layout; with no exception list there is no exceptions key.
		assertEquals("GalnofenGameObject.HandleMessage: {\"apiMethod\":\"getScore\",\"handlerMethod\":\"handleResponse\",\"payload\":{\"user\":7}}\n",
				PluginHost.logged("Unity"));

		// A payload that is not JSON sends nothing to Unity, so the count stays at one.
		GalnofenBridge.executeApi("getScore", "not json");
		assertEquals(1, ShadowLog.getLogsForTag("Unity").size());

		// Offline, the call still answers Unity, now with handlerMethod handleFailure, the
		// original payload, and the exception messages as a JSON array.
		PluginHost.goOffline(activity);
		GalnofenBridge.executeApi("getScore", "{\"user\":8}");
		// The JSON follows the first colon and space, so a split with limit 2 keeps any colons
		// inside the JSON intact.
		JSONObject failure = new JSONObject(ShadowLog.getLogsForTag("Unity").get(1).msg.split(": ", 2)[1]);
		assertEquals("handleFailure", failure.getString("handlerMethod"));
		assertEquals(8, failure.getJSONObject("payload").getInt("user"));
		assertEquals("No connected network for getScore", failure.getJSONArray("exceptions").getString(0));
	}

	@Test
	public void nativeUIViewShownHiddenRemoved() {
		TextView banner = new TextView(activity);
		String id = ObjectManager.getInstance().retainObject(banner);

		// TOP_CENTER gives wrap-content RelativeLayout params aligned to the parent's top and
		// centred horizontally, inside a container whose parent is the activity's content view.
		GalnofenBridge.NativeUIView.show(id, "TOP_CENTER");
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) banner.getLayoutParams();
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, lp.width);
		assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
		assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.CENTER_HORIZONTAL]);
		ViewGroup container = (ViewGroup) banner.getParent();
		assertSame(activity.findViewById(android.R.id.content), container.getParent());

		// A margin show replaces those rules with bottom-left alignment and the given left and
		// bottom margins, and keeps the same container.
		GalnofenBridge.NativeUIView.show(id, 10, 20);
		lp = (RelativeLayout.LayoutParams) banner.getLayoutParams();
		assertEquals(10, lp.leftMargin);
		assertEquals(20, lp.bottomMargin);
		assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_LEFT]);
		assertSame(container, banner.getParent());

		// hide only makes the view invisible, and the next show makes it visible again; remove
		// detaches it from its container.
		GalnofenBridge.NativeUIView.hide(id);
		assertEquals(View.INVISIBLE, banner.getVisibility());
		GalnofenBridge.NativeUIView.show(id, "BOTTOM_CENTER");
		assertEquals(View.VISIBLE, banner.getVisibility());
		GalnofenBridge.NativeUIView.remove(id);
		assertNull(banner.getParent());
	}

	@Test
	public void nativeUIViewBridgeShownHiddenRemoved() {
		TextView banner = new TextView(activity);
		String id = ObjectManager.getInstance().retainObject(banner);

		// NativeUIViewBridge uses the same ids; its margin show uses wrap-content height, with the
		// margins measured from the left and the bottom.
		NativeUIViewBridge.show(id, 5, 6);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) banner.getLayoutParams();
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, lp.height);
		assertEquals(5, lp.leftMargin);
		assertEquals(6, lp.bottomMargin);

		// Here the position is given as the UIPosition enum, not as a string as in
		// GalnofenBridge.NativeUIView.
		NativeUIViewBridge.show(id, NativeUIViewBridge.UIPosition.BOTTOM_CENTER);
		lp = (RelativeLayout.LayoutParams) banner.getLayoutParams();
		assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertSame(activity.findViewById(android.R.id.content), banner.getParent().getParent());

		NativeUIViewBridge.hide(id);
		assertEquals(View.INVISIBLE, banner.getVisibility());
		NativeUIViewBridge.remove(id);
		assertNull(banner.getParent());
	}

	@Test
	public void textMessageText() {
		String id = ObjectManager.getInstance().retainObject(new TextMessage("Welcome"));
		// A TextMessage with null text falls back to the default, while an id that was never
		// retained gives null rather than the default.
		String empty = ObjectManager.getInstance().retainObject(new TextMessage(null));
		assertEquals("Welcome", GalnofenBridge.TextMessage.getText(id, "none"));
		assertEquals("none", GalnofenBridge.TextMessage.getText(empty, "none"));
		assertNull(GalnofenBridge.TextMessage.getText("unknown", "none"));
	}

	@Test
	public void objectManagerKeepsOneIdPerInstance() {
		ObjectManager objects = ObjectManager.getInstance();
		String first = objects.retainObject(new StringBuilder("x"));
		// Retaining an instance that is already retained returns its existing id, while an equal
		// but distinct object gets a new id.
		String same = objects.retainObject(objects.getObject(first));
		assertEquals(first, same);
		assertNotEquals(first, objects.retainObject(new StringBuilder("x")));
		// After release the id resolves to null.
		objects.releaseObject(first);
		assertNull(objects.getObject(first));

		List<GalnofenCallback> proxies = new ArrayList<GalnofenCallback>(Collections.singletonList(new GalnofenCallback() {
		}));
		objects.retainCallbackProxies("group", proxies);
		// The stored list is the same instance that was passed in. A null group name gives an
		// empty list, while a released group gives null.
		assertSame(proxies, objects.getCallbackProxies("group"));
		assertTrue(objects.getCallbackProxies(null).isEmpty());
		objects.releaseCallbackProxies("group");
		assertNull(objects.getCallbackProxies("group"));
	}
}
