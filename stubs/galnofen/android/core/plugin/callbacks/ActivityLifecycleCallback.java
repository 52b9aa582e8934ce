// Stand-in for the Galnofen SDK core's plug-in API: activity lifecycle callbacks.
package galnofen.android.core.plugin.callbacks;

import android.app.Activity;

public interface ActivityLifecycleCallback {
	void onResume(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);
}
