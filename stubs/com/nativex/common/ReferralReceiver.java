// Stand-in for NativeX's install referral receiver: logs the referrer under tag "NativeX".
package com.nativex.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ReferralReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("NativeX", "install referrer " + intent.getStringExtra("referrer"));
	}
}
