/*
 * Drives the whole stack once, inside a single Robolectric test, and prints each call with its
 * answer through print. It builds the Unity activity and initialises the SDK with cargo and a
 * location, then calls each GalnofenBridge entry point. Among them, a retained TextView is shown,
 * hidden and removed, first through GalnofenBridge.NativeUIView and then through
 * NativeUIViewBridge. It then builds the core's services by hand, starts the four plug-ins from
 * their envars, and feeds them lifecycle, event, install, purchase, takeover and reward calls.
 * Because the class is its own TakeoverCallback, takeover outcomes come back to its three callback
 * methods.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.nativex.monetization.MonetizationManager;
import com.velvovan.AlarmReceiver;

import galnofen.android.Galnofen;
import galnofen.android.GeoIPLocation;
import galnofen.android.appevent.impl.TrackIapInfo;
import galnofen.android.core.GalnofenContext;
import galnofen.android.core.messages.MessageHandler;
import galnofen.android.core.messages.MessageHandlerRegistry;
import galnofen.android.core.plugin.BasePlugin;
import galnofen.android.core.plugin.interfaces.Plugin;
import galnofen.android.core.services.ActivityLifecycleHandler;
import galnofen.android.core.services.GalnofenServices;
import galnofen.android.message.TextMessage;
import galnofen.android.plugins.BugsensePlugin;
import galnofen.android.plugins.GrowmobilePlugin;
import galnofen.android.plugins.TrialpayPlugin;
import galnofen.android.plugins.W3iPlugin;
import galnofen.android.takeover.TakeoverCallback;
import galnofen.android.takeover.impl.TakeoverEvent;
import galnofen.android.takeover.impl.TakeoverRequest;
import galnofen.android.takeover.impl.TakeoverResponse;
import galnofen.unity.androidbridge.core.GalnofenBridge;
import galnofen.unity.androidbridge.core.ObjectManager;
import galnofen.unity.androidbridge.core.ui.NativeUIViewBridge;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (mvn -q test -Dtest=HostExample): plays the hosts' part once, in order. Android starts
 * the game and delivers an alarm, Unity's scripts call the bridge, and the Galnofen SDK core hosts
 * the four plug-ins. The log, with what Unity and each stand-in receive, goes to standard output.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample implements TakeoverCallback {

	/**
	 * Assigned in run before any helper is used; plugIn and takeover both read it, so they can
	 * only be called after that assignment.
	 */
	private Activity activity;
	/**
	 * Built in run from the lifecycle handler and the message registry, and handed to every
	 * plug-in by plugIn, so it must be set before the first plugIn call.
	 */
	private GalnofenServices services;

	/**
	 * Prefixes each line with == so the example's own output stands out from the log lines that
	 * ShadowLog streams to the same output.
	 */
	private static void print(String call, Object answer) {
		System.out.println("== " + call + " -> " + answer);
	}

	/**
	 * Does for one plug-in what the core does: setUp with the parsed envars, a GalnofenContext on
	 * the activity and the shared services, then init. The intersection bound returns the concrete
	 * plug-in type, so later calls such as onInstall need no cast. Envars that are not valid JSON
	 * throw from the JSONObject constructor before setUp runs.
	 */
	private <T extends BasePlugin & Plugin> T plugIn(T plugin, String envars) throws Exception {
		plugin.setUp(new JSONObject(envars), new GalnofenContext(activity), services);
		plugin.init();
		return plugin;
	}

	/**
	 * Builds a request with no feature, the given placement, an event on the activity and this
	 * class as the callback. The plug-in then fills in its defaults, the request's availability is
	 * printed, and the request is loaded; the outcome comes back through onTakeoverLoad or
	 * onTakeoverFail.
	 */
	private void takeover(galnofen.android.takeover.impl.plugin.interfaces.TakeoverPlugin plugin, String placement) {
		TakeoverRequest request = plugin.setDefaultValues(new TakeoverRequest(null, placement, new TakeoverEvent(activity), this));
		print(plugin.getClass().getSimpleName() + ".isAvailable(" + request.getFeature() + ")", plugin.isAvailable(request));
		plugin.loadTakeover(request);
	}

	/**
	 * Accepts every loaded takeover by calling showBuiltInView; the plug-in tests expect a load
	 * without this call to end in a "not called" failure instead.
	 */
	public void onTakeoverLoad(TakeoverEvent event, TakeoverResponse response) {
		print("onTakeoverLoad", "showBuiltInView");
		response.showBuiltInView();
	}

	public void onTakeoverFail(TakeoverEvent event, Exception exception) {
		print("onTakeoverFail", exception.getMessage());
	}

	public void onTakeoverDismiss(TakeoverEvent event) {
		print("onTakeoverDismiss", "");
	}

	@Test
	public void run() throws Exception {
		// Sends Android log output to standard output, so the lines libraries log under their tags
		// appear in order between the printed lines.
		ShadowLog.stream = System.out;
		// setup() takes the activity through create, start and resume, so it has the content view
		// that NativeUIView attaches its container to.
		activity = Robolectric.buildActivity(galnofen.android.unity.Activity.class).setup().get();
		// Sets ANDROID_ID before init so that the androidId printed by getDeviceId is this fixed
		// value.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		// Must come before the bridge calls below, because isReady, getCargo and getGeoIPLocation
		// report what init was given, here cargo with dailyCoins 50.
		Galnofen.init(activity, new JSONObject("{\"dailyCoins\":50}"), new GeoIPLocation("Muncie", "US", "IN"));

		print("getDeviceId", GalnofenBridge.getDeviceId());
		print("getGeoIPLocation", GalnofenBridge.getGeoIPLocation());
		// getOptOut reads the three settings back together as one JSON object, in this example
		// adTracking true, usageTracking false and locationTracking true.
		GalnofenBridge.setOptOutAdTracking(true);
		GalnofenBridge.setOptOutUsageTracking(false);
		GalnofenBridge.setOptOutLocationTracking(true);
		print("getOptOut", GalnofenBridge.getOptOut());
		print("isReady", GalnofenBridge.isReady());
		print("getCargo", GalnofenBridge.getCargo());
		// The handler is registered before executeApi is called. Its answer reaches Unity's
		// HandleMessage in the UnityMessageFactory layout: handlerMethod is handleResponse, or
		// handleFailure with the exception messages when offline.
		GalnofenBridge.registerApiHanlder("getCoins");
		GalnofenBridge.executeApi("getCoins", "{\"user\":\"jon\"}");
		TextView banner = new TextView(activity);
		// ObjectManager returns a string id for the view, and the NativeUIView calls look the view
		// up by that id.
		String bannerId = ObjectManager.getInstance().retainObject(banner);
		// TOP_CENTER places the view in a container under the activity's content view. hide then
		// makes the view invisible, and remove detaches it, which the following prints report as
		// the shown flag and the parent.
		GalnofenBridge.NativeUIView.show(bannerId, "TOP_CENTER");
		print("NativeUIView.show, shown", banner.isShown());
		GalnofenBridge.NativeUIView.hide(bannerId);
		print("NativeUIView.hide, shown", banner.isShown());
		GalnofenBridge.NativeUIView.remove(bannerId);
		print("NativeUIView.remove, parent", banner.getParent());
		// Runs the same cycle through NativeUIViewBridge, this time with margins of 10 from the
		// left and 20 from the bottom, on the view that remove has just detached.
		NativeUIViewBridge.show(bannerId, 10, 20);
		print("NativeUIViewBridge.show, shown", banner.isShown());
		NativeUIViewBridge.hide(bannerId);
		print("NativeUIViewBridge.hide, shown", banner.isShown());
		NativeUIViewBridge.remove(bannerId);
		print("NativeUIViewBridge.remove, parent", banner.getParent());
		// The message is retained inline and read by its new id; none is the fallback getText
		// returns only when the message's text is null.
		print("TextMessage.getText", GalnofenBridge.TextMessage.getText(
				ObjectManager.getInstance().retainObject(new TextMessage("Lasagna is served")), "none"));

		// From here on the core's services are built by hand. The lifecycle handler is given the
		// current activity, and the registry routes messages of type product to the printing
		// handler, where w3i rewards are expected to arrive.
		ActivityLifecycleHandler lifecycle = new ActivityLifecycleHandler();
		lifecycle.setCurrentActivity(activity);
		MessageHandlerRegistry registry = new MessageHandlerRegistry();
		registry.register("product", new MessageHandler() {
			public void handleMessage(JSONObject message) {
				print("product message", message);
			}
		});
		services = new GalnofenServices(lifecycle, registry);
		// Each envars string carries the keys its plug-in's init requires: apiKey, appKey with
		// appSecret, integrationCode, and appId. The w3i envars also map tutorial_done to action 7
		// and turn offerwall rewards into the product coins.
		BugsensePlugin bugsense = plugIn(new BugsensePlugin(), "{\"apiKey\":\"mint-key\"}");
		GrowmobilePlugin growmobile = plugIn(new GrowmobilePlugin(), "{\"appKey\":\"gm\",\"appSecret\":\"s\",\"trackIap\":true}");
		TrialpayPlugin trialpay = plugIn(new TrialpayPlugin(), "{\"integrationCode\":\"vic\"}");
		W3iPlugin w3i = plugIn(new W3iPlugin(), "{\"appId\":\"nx\",\"ppa\":{\"tutorial_done\":7},"
				+ "\"rewards\":{\"offerwall\":{\"defaultProductId\":\"coins\"}}}");
		// w3i has to be resumed before its takeover below can be available, since availability
		// starts only after onResume.
		bugsense.onResume(activity);
		w3i.onResume(activity);
		bugsense.onEvent("tutorial_done", Collections.<String, String>emptyMap(), activity);
		w3i.onEvent("tutorial_done", Collections.<String, String>emptyMap(), activity);
		// The same install-referrer intent goes to both plug-ins, and each one passes on the
		// referrer string it finds in the intent.
		Intent referral = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=example");
		growmobile.onInstall(activity, referral);
		w3i.onInstall(activity, referral);
		// This purchase is reported because growmobile's envars set trackIap, and USD is a
		// currency it accepts.
		growmobile.onPurchaseEventComplete(new TrackIapInfo("USD", 0.99));
		// trialpay gets no placement and falls back to its default offerwall feature; w3i falls
		// back to its default takeover feature, for the Game Launch placement.
		takeover(trialpay, null);
		takeover(w3i, "Game Launch");
		// Queues a reward of 25, which checkMessages then redeems as a product message through the
		// handler registered above.
		MonetizationManager.award("25");
		w3i.checkMessages();

		// Delivers an alarm straight to AlarmReceiver, as AlarmReceiverTest does; the first
		// notification it posts is then read back under id 100.
		new AlarmReceiver().onReceive(activity, new Intent().putExtra("com.velvovan.Title", "Garfield")
				.putExtra("com.velvovan.Msg", "Your coins are waiting"));
		Notification notification = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(100);
		print("notification 100", shadowOf(notification).getContentTitle() + ": " + shadowOf(notification).getContentText());
	}
}
