// Stand-in for the Galnofen SDK core's api answer.
package galnofen.android.core.api;

import org.json.JSONObject;

public class ApiPayload {
	private final JSONObject payload;

	public ApiPayload(JSONObject payload) {
		this.payload = payload;
	}

	public JSONObject getPayload() {
		return payload;
	}
}
