/*
 * Exposes Galnofen SDK calls to Unity as static methods, turning SDK results into JSON strings
 * that are either returned directly or pushed to Unity through sendMessageToUnity. Native objects
 * are addressed by string ids looked up in the ObjectManager singleton, so an object must be
 * retained there before NativeUIView or TextMessage can act on it. Registered API handlers send
 * later responses and failures back through the same Unity message channel. Native view work is
 * posted to the current Unity activity's UI thread.
 */
package galnofen.unity.androidbridge.core;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;

import galnofen.android.GeoIPLocation;
import galnofen.android.Galnofen;
import galnofen.android.core.api.Api;
import galnofen.android.core.api.ApiPayload;
import galnofen.android.core.api.handlers.BasicApiHandler;
import galnofen.android.core.services.DeviceId;
import galnofen.android.optout.OptOut;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GalnofenBridge is a bridge between galnofen android sdk and unity. Galnofen
 * objects are exposed to unity through object ids kept by the ObjectManager,
 * and results are sent back to unity as JSON messages.
 * 
 */
public class GalnofenBridge {
	public static final String GALNOFEN_UNITY_LOG_TAG = "UnityAndroidBridge";

	public static final String GalnofenGameObject = "GalnofenGameObject";
	public static final String HandleMessageMethod = "HandleMessage";

	// Galnofen Static Methods
	public static void sendMessageToUnity(String msg) {

		// Unity routes the string to the HandleMessage method of the scene GameObject named
		// GalnofenGameObject, so both names must match the Unity side exactly.
		UnityPlayer.UnitySendMessage(GalnofenGameObject, HandleMessageMethod,
				msg);
		Log.d(GALNOFEN_UNITY_LOG_TAG, "UnityMessage Sent to Unity:" + msg);
	}

	public static void sendMessageToUnity(JSONObject msg) {
		sendMessageToUnity(msg.toString());
	}

	// GeoIPLocation Static Methods
	public static String getGeoIPLocation() {
		GeoIPLocation geoIp = Galnofen.getGeoIPLocation();
		JSONObject json = new JSONObject();
		try {
			JSONObject geoIpJson = new JSONObject();
			geoIpJson.put("city", geoIp.getCity());
			geoIpJson.put("country", geoIp.getCountry());
			geoIpJson.put("region", geoIp.getRegion());
			// The nested object is attached only after all three fields are set, so a failure
			// above leaves the returned result as an empty JSON object.
			json.put("GeoIPLocation", geoIpJson);
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return json.toString();
	}

	// DeviceID Static Methods
	public static String getDeviceId() {
		DeviceId deviceId = Galnofen.getDeviceId();
		JSONObject json = new JSONObject();
		// These keys are fixed strings read on the Unity side; a JSONException stops at the
		// failing put, and the fields added before it are still returned.
		try {
	    json.put("androidId", deviceId.getAndroidId());
	    json.put("installId", deviceId.getInstallId());
	    json.put("telephonyDeviceId", deviceId.getTeleponyDeviceId());
	    json.put("serialNo", deviceId.getSerialNo());
	    json.put("openUdid", deviceId.getOpenUdid());
	    json.put("mac", deviceId.getMacAddress());
	    json.put("odin1", deviceId.getOdin1());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	} 

	// OptOut Static Methods
	public static String getOptOut() {
		OptOut optout = Galnofen.getOptOut();
		JSONObject json = optout.toJson();
		return json.toString();
	}

	/**
	 * Each setter fetches the current OptOut from the SDK and changes one flag on it; getOptOut
	 * reads that object back as JSON.
	 */
	public static void setOptOutAdTracking(boolean value) {
		OptOut optout = Galnofen.getOptOut();
		optout.setAdTracking(value);

	}

	public static void setOptOutUsageTracking(boolean value) {
		OptOut optout = Galnofen.getOptOut();
		optout.setUsageTracking(value);
	}

	public static void setOptOutLocationTracking(boolean value) {
		OptOut optout = Galnofen.getOptOut();
		optout.setLocationTracking(value);
	}

	// CoreLib Bridge Methods
	public static boolean isReady() {
		return Galnofen.isReady();
	}

	public static String getCargo() {
		return Galnofen.getCargo().toString();
	}

	/**
	 * params must be a JSON object string such as {"a":1}; if it does not parse, the API is never
	 * executed and the error is only printed.
	 */
	public static void executeApi(String method, String params) {
		JSONObject paramsJson;
		try {
			paramsJson = new JSONObject(params);
			Galnofen.executeApi(method, paramsJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call registers a new BasicApiHandler bound to apiMethod, so the method name comes back
	 * with every message and lets Unity tell apart results for different API methods.
	 */
	public static void registerApiHanlder(final String apiMethod) {
		Galnofen.registerApiHandler(new BasicApiHandler() {

			@Override
			public String getApiMethod() {
				return apiMethod;
			}

			@Override
			public void handleResponse(Api api, ApiPayload apiPayload) {
				sendMessageToUnity(
						UnityMessageFactory.createApiMessage(getApiMethod(),
								"handleResponse", apiPayload.getPayload(), null));
			}

			@Override
			public void handleFailure(Api api, ApiPayload apiPayload) {
				// Failures carry the same payload plus api.getExceptions(), while successful
				// responses pass null in that slot.
				sendMessageToUnity(
						UnityMessageFactory.createApiMessage(getApiMethod(),
								"handleFailure", apiPayload.getPayload(), api.getExceptions()));
			}
		});
	}

	// Native UI Static Methods
	public static class NativeUIView {

		/**
		 * This is created once for each activity and added to it, and all native views shown
		 * through this class are placed in it.
		 */
		private static RelativeLayout viewContainer = null;

		/**
		 * Must run on the UI thread, which each caller ensures by calling it inside runOnUiThread.
		 * A new full-screen container is added over the activity content when none exists yet or
		 * when Unity has moved to a different activity, since the old container belongs to the
		 * previous activity's window.
		 */
		private static RelativeLayout getViewContainer() {
			if (viewContainer == null || viewContainer.getContext() != UnityPlayer.currentActivity) {
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				viewContainer = new RelativeLayout(UnityPlayer.currentActivity);
				UnityPlayer.currentActivity.addContentView(viewContainer,
						layoutParams);
				// Not clickable, so the full-screen overlay itself does not take clicks.
				viewContainer.setClickable(false);
			}
			return viewContainer;
		}

		public enum UIPosition {
			TOP_CENTER, BOTTOM_CENTER
		}

		public static void show(String objectId, final int x, final int y) {
			Object obj = ObjectManager.getInstance().getObject(objectId);
			if (obj != null && obj instanceof View) {
				final View view = (View) obj;
				UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

					public void run() {
						// Fresh params keep only the view's width and height, so rules from an
						// earlier show call, such as CENTER_HORIZONTAL, do not carry over. The
						// view must already have layout params here.
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								view.getLayoutParams().width, view
										.getLayoutParams().height);
						lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						// x and y are pixel offsets from the container's bottom-left corner: x =
						// 20, y = 50 puts the view's left edge 20 px from the left and its bottom
						// edge 50 px above the bottom.
						lp.leftMargin = x;
						lp.bottomMargin = y;
						view.setLayoutParams(lp);
						view.setVisibility(View.VISIBLE);
						// A view that already has a parent is only repositioned, because addView
						// throws for a child that already has a parent.
						if (view.getParent() == null) {
							getViewContainer().addView(view);
						}
					}
				});
			}
		}

		public static void show(String objectId, final String uiPosition) {
			Object obj = ObjectManager.getInstance().getObject(objectId);
			if (obj != null && obj instanceof View) {
				final View view = (View) obj;
				UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

					public void run() {
						RelativeLayout.LayoutParams lp = null;
						if (view.getLayoutParams() != null) {
							lp = new RelativeLayout.LayoutParams(view
									.getLayoutParams().width, view
									.getLayoutParams().height);
						} else {
							lp = new RelativeLayout.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
						}
						// uiPosition must be the exact constant name, "TOP_CENTER" or
						// "BOTTOM_CENTER"; any other string makes valueOf throw
						// IllegalArgumentException on the UI thread.
						UIPosition position = UIPosition.valueOf(uiPosition);
						switch (position) {
						case TOP_CENTER:
							lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
							lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
							break;
						case BOTTOM_CENTER:
							lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
							lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
							break;
						default:
							break;
						}
						view.setLayoutParams(lp);
						view.setVisibility(View.VISIBLE);
						if (view.getParent() == null) {
							getViewContainer().addView(view);
						}
					}
				});
			}
		}

		public static void hide(String objectId) {
			Object obj = ObjectManager.getInstance().getObject(objectId);
			if (obj != null && obj instanceof View) {
				final View view = (View) obj;
				UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// INVISIBLE keeps the view attached and its space reserved, so a later
						// show call only has to make it visible again.
						view.setVisibility(View.INVISIBLE);
					}
				});
			}
		}

		public static void remove(String objectId) {
			Object obj = ObjectManager.getInstance().getObject(objectId);
			if (obj != null && obj instanceof View) {
				final View view = (View) obj;
				UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Only detaches the view; its id stays in ObjectManager, so show can add
						// it again later.
						if (view.getParent() != null) {
							UnityPlayer.currentActivity
									.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											((ViewGroup) view.getParent())
													.removeView(view);
										}
									});
						}
					}
				});

			}
		}
	}

	// TextMessage Static Methods
	public static class TextMessage {
		public static String getText(String objectId, String defaultString) {
			Object obj = ObjectManager.getInstance().getObject(objectId);
			if (obj != null && obj instanceof galnofen.android.message.TextMessage) {
				galnofen.android.message.TextMessage textMessage = (galnofen.android.message.TextMessage) obj;
				// Unknown ids, and objects that are not SDK TextMessages, return null rather than
				// defaultString.
				return textMessage.getText(defaultString);
			}
			return null;
		}
	}

}
