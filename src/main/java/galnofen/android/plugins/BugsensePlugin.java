/*
 * Reports crashes, custom events and, optionally, logcat output to Mint, configured from the
 * plugin's envars. init reads the required apiKey and the debug and networkMonitoring flags. It
 * then starts a Mint session tagged with the install id. Logcat capture is set up only when the
 * logcat block is enabled and READ_LOGS is granted. After init, app events are forwarded while the
 * plugin is enabled, and activity resume and stop open and close Mint sessions.
 */
package galnofen.android.plugins;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.splunk.mint.Mint;

import java.util.Map;

import galnofen.android.appevent.AppEventCallback;
import galnofen.android.core.plugin.BasePlugin;
import galnofen.android.core.plugin.anotations.Plugin;
import galnofen.android.core.plugin.callbacks.ActivityLifecycleCallback;
import galnofen.android.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Plugin(preload = true, ensureExist = "com.splunk.mint.Mint", version = "2.0")
public class BugsensePlugin extends BasePlugin implements galnofen.android.core.plugin.interfaces.Plugin,
		ActivityLifecycleCallback, AppEventCallback {

	private Logger	log	= new Logger(BugsensePlugin.class);
	private String apiKey;
	private final String KEY_LOGCAT = "logcat";
	private final String KEY_ENABLED = "enabled";
	private final String KEY_LOGSIZE = "logSize";
	private final String KEY_FILTER = "filter";
	private final String KEY_DEBUG = "debug";
	private final String KEY_NETWORK_MONITOR = "networkMonitoring";
	
	@Override
	public void init() {
		// A missing apiKey makes init throw before any Mint call, so the SDK is never started
		// without a key.
		apiKey = getEnvars().optString("apiKey", null);
		if (apiKey == null) {
			throw new RuntimeException("Envars: apiKey error");
		}

		if (getEnvars().optBoolean(KEY_DEBUG,false)) {
			Mint.enableDebug();
		}
		
		// Network monitoring stays on only when networkMonitoring is explicitly true; if the key
		// is absent or false, monitoring is turned off before the session starts.
		if (!getEnvars().optBoolean(KEY_NETWORK_MONITOR,false)){
			Mint.disableNetworkMonitoring();
		}
		
		Mint.initAndStartSession(getGalnofenContext().getContext(), apiKey);
		// Tags the session with the install id; this runs after initAndStartSession so the session
		// already exists.
		Mint.setUserIdentifier(getGalnofenContext().getDeviceId().getInstallId());
		
		JSONObject logcatJson = getEnvars().optJSONObject(KEY_LOGCAT);

		// The logcat block is optional; capture is set up only when the block exists and its
		// enabled flag is true.
		if (logcatJson != null && logcatJson.optBoolean(KEY_ENABLED, false)) {
			// Logcat capture is skipped without READ_LOGS.
			if (getGalnofenContext().getContext().getPackageManager().checkPermission(
					"android.permission.READ_LOGS",
					getGalnofenContext().getContext().getPackageName()) == PackageManager.PERMISSION_GRANTED) {
				// A logSize of 0 (the default) counts as unset; with neither a positive logSize
				// nor a filter array, logging is just enabled with no size or filter.
				int logSize = logcatJson.optInt(KEY_LOGSIZE, 0);
				JSONArray fJson = logcatJson.optJSONArray(KEY_FILTER);
				Mint.enableLogging(true);
				if (logSize > 0 && fJson != null) {
					Mint.setLogging(logSize, getFilter(fJson));
				} else if (logSize > 0 && fJson == null){
					Mint.setLogging(logSize);
				} else if (logSize <= 0 && fJson != null){
					Mint.setLogging(getFilter(fJson));
				}
					
			} else{
				log.d("Incomplete Permissions. Permission READ_LOGS is required.");
			} 
		}
	}

	/**
	 * Builds a logcat filter spec from entries holding level and tag, e.g.
	 * [{level:"debug",tag:"Net"},{level:"ERROR",tag:"Db"}] gives " Net:D Db:E" with a leading
	 * space. Levels match regardless of case. Unknown levels, and entries missing level or tag,
	 * are logged and skipped. An empty array yields "".
	 */
	private String getFilter(JSONArray fJson) {
		String filter = "";
		for (int i = 0; i < fJson.length(); i++){
			try {
				JSONObject json = fJson.getJSONObject(i);
				if (json != null){
					String level = json.getString("level");
					String tag = json.getString("tag");
					
					if (level.equalsIgnoreCase("TRACE")){
						filter = filter + " " + tag + ":V";
					} else if (level.equalsIgnoreCase("DEBUG")){
						filter = filter + " " + tag + ":D";
					} else if (level.equalsIgnoreCase("INFO")){
						filter = filter + " " + tag + ":I";
					} else if (level.equalsIgnoreCase("WARNING")){
						filter = filter + " " + tag + ":W";
					} else if (level.equalsIgnoreCase("ERROR")){
						filter = filter + " " + tag + ":E";
					} else if (level.equalsIgnoreCase("SILENT")){
						filter = filter + " " + tag + ":S";
					} else {
						log.d(tag + " is not a filter level.");
					}
				}
			} catch (JSONException e) {
				log.d(e); 
			}
			
		}
		
		return filter;
	}

	/**
	 * Only the event name is sent to Mint; the args and the activity are ignored.
	 */
	@Override
	public void onEvent(String eventName, Map<String, String> args,
			Activity currentActivity) {
		if (isEnabled()) {
			Mint.logEvent(eventName);
			log.d("Mint track event %s", eventName);
		}
	}

	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
		// Each resume starts a Mint session for the activity after the base class handling; onStop
		// closes it the same way.
		Mint.startSession(activity);
	}

	@Override
	public void onStop(Activity activity) {
		super.onStop(activity);
		Mint.closeSession(activity);
	}
}
