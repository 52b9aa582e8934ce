// Stand-in for the Galnofen SDK core's context: the app's context, its device ids and whether
// it is online.
package galnofen.android.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import galnofen.android.core.services.DeviceId;

public class GalnofenContext {
	private final Context context;

	public GalnofenContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public DeviceId getDeviceId() {
		return new DeviceId(context);
	}

	public boolean isOnline() {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}
}
