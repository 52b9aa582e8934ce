// Stand-in for the Galnofen SDK core's JSON helper: follows a path of keys.
package galnofen.android.util;

import org.json.JSONObject;

public class JsonHelper {
	public static Node traverse(JSONObject json, String... path) {
		Object node = json;
		for (String key : path) {
			node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
		}
		return new Node(node);
	}

	public static class Node {
		private final Object value;

		private Node(Object value) {
			this.value = value;
		}

		public String asString(String defaultValue) {
			return value == null || value == JSONObject.NULL ? defaultValue : value.toString();
		}
	}
}
