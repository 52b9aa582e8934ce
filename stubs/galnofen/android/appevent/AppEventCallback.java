// Stand-in for the Galnofen SDK core's plug-in API: app events.
package galnofen.android.appevent;

import android.app.Activity;

import java.util.Map;

public interface AppEventCallback {
	void onEvent(String eventName, Map<String, String> args, Activity currentActivity);
}
