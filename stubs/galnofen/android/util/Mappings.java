// Stand-in for the Galnofen SDK core's key-to-value mappings read from a JSON object.
package galnofen.android.util;

import org.json.JSONObject;

public class Mappings {
	private final JSONObject json;

	public Mappings(JSONObject json) {
		this.json = json;
	}

	public String map(String key) {
		return json == null || json.isNull(key) ? null : json.optString(key);
	}
}
