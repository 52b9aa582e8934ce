// Stand-in for the Galnofen SDK core's plug-in API: install referrals.
package galnofen.android.core.plugin.interfaces;

import android.content.Context;
import android.content.Intent;

public interface InstallReferralPlugin {
	void onInstall(Context context, Intent intent);
}
