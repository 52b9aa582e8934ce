// Stand-in for the Galnofen SDK core's message router: a message goes to the handler registered
// for its "type".
package galnofen.android.core.messages;

import android.util.Log;

import org.json.JSONObject;

public class MessageRouter {
	public static void routeMessage(JSONObject message, MessageHandlerRegistry registry) {
		MessageHandler handler = registry.get(message.optString("type"));
		if (handler == null) {
			Log.d("MessageRouter", "No handler for message " + message);
		} else {
			handler.handleMessage(message);
		}
	}
}
