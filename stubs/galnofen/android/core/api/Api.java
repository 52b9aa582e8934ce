// Stand-in for the Galnofen SDK core's api call: its method, params and the exceptions it met.
package galnofen.android.core.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Api {
	private final String method;
	private final JSONObject params;
	private final List<Exception> exceptions = new ArrayList<Exception>();

	public Api(String method, JSONObject params) {
		this.method = method;
		this.params = params;
	}

	public List<Exception> getExceptions() {
		return exceptions;
	}
}
