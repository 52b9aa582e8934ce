// Stand-in for the Galnofen SDK core's takeover callback, implemented by the host.
package galnofen.android.takeover;

import galnofen.android.takeover.impl.TakeoverEvent;
import galnofen.android.takeover.impl.TakeoverResponse;

public interface TakeoverCallback {
	void onTakeoverLoad(TakeoverEvent event, TakeoverResponse response);

	void onTakeoverFail(TakeoverEvent event, Exception exception);

	void onTakeoverDismiss(TakeoverEvent event);
}
