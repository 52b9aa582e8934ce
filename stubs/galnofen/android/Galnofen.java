// Stand-in for the Galnofen Android SDK core: the values its server would send are handed in by
// the host at init, and executeApi answers at once with the params as payload.
package galnofen.android;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import galnofen.android.core.GalnofenContext;
import galnofen.android.core.api.Api;
import galnofen.android.core.api.ApiPayload;
import galnofen.android.core.api.handlers.BasicApiHandler;
import galnofen.android.core.services.DeviceId;
import galnofen.android.optout.OptOut;

import org.json.JSONObject;

public class Galnofen {
	private static final OptOut optOut = new OptOut();
	private static final Map<String, BasicApiHandler> apiHandlers = new ConcurrentHashMap<String, BasicApiHandler>();
	private static Context context;
	private static JSONObject cargo;
	private static GeoIPLocation geoIPLocation;

	public static void init(Context context, JSONObject cargo, GeoIPLocation geoIPLocation) {
		Galnofen.cargo = cargo;
		Galnofen.geoIPLocation = geoIPLocation;
		Galnofen.context = context.getApplicationContext();
	}

	public static boolean isReady() {
		return context != null;
	}

	public static JSONObject getCargo() {
		return cargo;
	}

	public static GeoIPLocation getGeoIPLocation() {
		return geoIPLocation;
	}

	public static DeviceId getDeviceId() {
		return new DeviceId(context);
	}

	public static OptOut getOptOut() {
		return optOut;
	}

	public static void registerApiHandler(BasicApiHandler handler) {
		apiHandlers.put(handler.getApiMethod(), handler);
	}

	public static void executeApi(String method, JSONObject params) {
		BasicApiHandler handler = apiHandlers.get(method);
		if (handler == null) {
			Log.d("Galnofen", "No api handler for " + method);
			return;
		}
		Api api = new Api(method, params);
		ApiPayload payload = new ApiPayload(params);
		if (new GalnofenContext(context).isOnline()) {
			handler.handleResponse(api, payload);
		} else {
			api.getExceptions().add(new IOException("No connected network for " + method));
			handler.handleFailure(api, payload);
		}
	}
}
