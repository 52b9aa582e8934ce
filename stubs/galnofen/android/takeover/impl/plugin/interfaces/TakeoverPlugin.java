// Stand-in for the Galnofen SDK core's plug-in API: takeovers (full-screen offers and ads).
package galnofen.android.takeover.impl.plugin.interfaces;

import galnofen.android.takeover.TakeoverAvailability;
import galnofen.android.takeover.impl.TakeoverRequest;

public interface TakeoverPlugin {
	boolean isAvailable(TakeoverRequest takeoverRequest);

	void loadTakeover(TakeoverRequest takeoverRequest);

	TakeoverRequest setDefaultValues(TakeoverRequest takeoverRequest);

	TakeoverAvailability getAvailability(TakeoverRequest takeoverRequest);
}
