// Stand-in for the Galnofen SDK core's message handlers, registered by the host per type.
package galnofen.android.core.messages;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MessageHandlerRegistry {
	private final Map<String, MessageHandler> handlers = new ConcurrentHashMap<String, MessageHandler>();

	public void register(String type, MessageHandler handler) {
		handlers.put(type, handler);
	}

	public MessageHandler get(String type) {
		return handlers.get(type);
	}
}
