// Stand-in for GrowMobile's install referral receiver: logs the referrer under tag "GrowMobile".
package galnofen.android.growmobile.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class GrowMobileInstallReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("GrowMobile", "install referrer " + intent.getStringExtra("referrer"));
	}
}
