// Stand-in for the Galnofen SDK core's opt-out flags.
package galnofen.android.optout;

import org.json.JSONException;
import org.json.JSONObject;

public class OptOut {
	private boolean adTracking;
	private boolean usageTracking;
	private boolean locationTracking;

	public void setAdTracking(boolean adTracking) {
		this.adTracking = adTracking;
	}

	public void setUsageTracking(boolean usageTracking) {
		this.usageTracking = usageTracking;
	}

	public void setLocationTracking(boolean locationTracking) {
		this.locationTracking = locationTracking;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("adTracking", adTracking);
			json.put("usageTracking", usageTracking);
			json.put("locationTracking", locationTracking);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
