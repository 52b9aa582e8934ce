package galnofen.unity.androidbridge.core;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the messages that Unity's HandleMessage receives for an api call: the api method, the
 * handler method's name, the payload, and the exceptions' messages when there are any.
 */
public class UnityMessageFactory {

	/**
	 * The "exceptions" key is added only for a non-null list. An empty list still adds an empty
	 * array.
	 */
	public static JSONObject createApiMessage(String apiMethod, String handlerMethod,
			JSONObject payload, List<Exception> exceptions) {
		JSONObject message = new JSONObject();
		try {
			message.put("apiMethod", apiMethod);
			message.put("handlerMethod", handlerMethod);
			message.put("payload", payload);
			if (exceptions != null) {
				JSONArray exceptionMessages = new JSONArray();
				for (Exception e : exceptions) {
					exceptionMessages.put(e.getMessage());
				}
				message.put("exceptions", exceptionMessages);
			}
		} catch (JSONException e) {
			// On a JSONException the message is returned anyway, holding only the keys put before
			// the failure.
			e.printStackTrace();
		}
		return message;
	}
}
