// Stand-in for the Galnofen SDK core's services handed to each plug-in.
package galnofen.android.core.services;

import galnofen.android.core.messages.MessageHandlerRegistry;

public class GalnofenServices {
	private final ActivityLifecycleHandler activityLifecycleHandler;
	private final MessageHandlerRegistry messageHandlerRegistry;

	public GalnofenServices(ActivityLifecycleHandler activityLifecycleHandler,
			MessageHandlerRegistry messageHandlerRegistry) {
		this.activityLifecycleHandler = activityLifecycleHandler;
		this.messageHandlerRegistry = messageHandlerRegistry;
	}

	public ActivityLifecycleHandler getActivityLifecycleHandler() {
		return activityLifecycleHandler;
	}

	public MessageHandlerRegistry getMessageHandlerRegistry() {
		return messageHandlerRegistry;
	}
}
