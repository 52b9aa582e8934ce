// Stand-in for the Galnofen SDK core's plug-in API: the base class that the host sets up with
// the plug-in's envars, context and services.
package galnofen.android.core.plugin;

import android.app.Activity;

import galnofen.android.core.GalnofenContext;
import galnofen.android.core.services.GalnofenServices;

import org.json.JSONObject;

public class BasePlugin {
	private JSONObject envars;
	private GalnofenContext galnofenContext;
	private GalnofenServices galnofenServices;

	public void setUp(JSONObject envars, GalnofenContext galnofenContext, GalnofenServices galnofenServices) {
		this.envars = envars;
		this.galnofenContext = galnofenContext;
		this.galnofenServices = galnofenServices;
	}

	public JSONObject getEnvars() {
		return envars;
	}

	public GalnofenContext getGalnofenContext() {
		return galnofenContext;
	}

	public GalnofenServices getGalnofenServices() {
		return galnofenServices;
	}

	public boolean isEnabled() {
		return envars.optBoolean("enabled", true);
	}

	public void onResume(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}
}
