// Stand-in for the Galnofen SDK core's plug-in API: in-app purchase and restore events.
package galnofen.android.appevent.impl;

import java.util.HashMap;

public interface TrackIapCallback {
	void onPurchaseEventRequest(TrackIapInfo trackIapInfo);

	void onPurchaseEventComplete(TrackIapInfo trackIapInfo);

	void onPurchaseEventCancel(TrackIapInfo trackIapInfo);

	void onPurchaseEventFail(TrackIapInfo trackIapInfo, HashMap<String, String> info);

	void onRestoreEventRequest();

	void onRestoreEventComplete(HashMap<String, String> info);

	void onRestoreEventFail(HashMap<String, String> info);
}
