// Stand-in for the Galnofen SDK core's message handler type, implemented by the host.
package galnofen.android.core.messages;

import org.json.JSONObject;

public interface MessageHandler {
	void handleMessage(JSONObject message);
}
