package galnofen.android.plugins;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import galnofen.android.core.GalnofenContext;
import galnofen.android.core.messages.MessageHandlerRegistry;
import galnofen.android.core.plugin.BasePlugin;
import galnofen.android.core.plugin.interfaces.Plugin;
import galnofen.android.core.services.ActivityLifecycleHandler;
import galnofen.android.core.services.GalnofenServices;
import galnofen.android.takeover.TakeoverCallback;
import galnofen.android.takeover.impl.TakeoverEvent;
import galnofen.android.takeover.impl.TakeoverResponse;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

/** Plays the Galnofen SDK core's part in the plug-in tests: sets a plug-in up and starts it. */
public class PluginHost {
	/**
	 * Shared by every start on this host, so a handler registered on registry before start reaches
	 * the plug-in.
	 */
	final ActivityLifecycleHandler lifecycle = new ActivityLifecycleHandler();
	final MessageHandlerRegistry registry = new MessageHandlerRegistry();

	<T extends BasePlugin & Plugin> T start(T plugin, String envars, Context context) throws Exception {
		// Clears the log, so logged covers only this start and what follows it.
		ShadowLog.reset();
		// Same order as the SDK core: setUp with envars, context and services, then init.
		plugin.setUp(new JSONObject(envars), new GalnofenContext(context), new GalnofenServices(lifecycle, registry));
		plugin.init();
		return plugin;
	}

	/** What was logged under the tag since the last start, one line each. */
	public static String logged(String tag) {
		StringBuilder calls = new StringBuilder();
		// Each message is followed by a newline. The result is empty when nothing was logged under
		// the tag.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			calls.append(item.msg).append('\n');
		}
		return calls.toString();
	}

	/** Android loses its network: no active network is connected. */
	public static void goOffline(Context context) {
		// A plug-in started before this call sees the loss too: availability drops to 0 and
		// executeApi answers with handleFailure.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** The host's takeover callback: records each call and answers showBuiltInView when told to. */
	static class Takeovers implements TakeoverCallback {
		final StringBuilder calls = new StringBuilder();
		final boolean show;

		/**
		 * show decides whether a load is accepted. When it is false, the plug-ins fail with
		 * "[takeoverResponse showBuiltInView] not called".
		 */
		Takeovers(boolean show) {
			this.show = show;
		}

		public void onTakeoverLoad(TakeoverEvent event, TakeoverResponse response) {
			calls.append("load\n");
			if (show) {
				response.showBuiltInView();
			}
		}

		public void onTakeoverFail(TakeoverEvent event, Exception exception) {
			calls.append("fail ").append(exception.getMessage()).append('\n');
		}

		public void onTakeoverDismiss(TakeoverEvent event) {
			calls.append("dismiss\n");
		}
	}
}
