// Stand-in for the Galnofen SDK core's activity tracker: the host sets the activity in front.
package galnofen.android.core.services;

import android.app.Activity;

public class ActivityLifecycleHandler {
	private Activity currentActivity;

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public void setCurrentActivity(Activity currentActivity) {
		this.currentActivity = currentActivity;
	}
}
