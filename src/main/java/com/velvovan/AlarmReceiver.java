/*
 * Each broadcast gets its own notification, because the static id counter advances after every
 * notify call instead of replacing the previous one.
 */
package com.velvovan;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.ads.conversiontracking.R;

/**
 * Posts a vibrating, sounding notification built from the "com.velvovan.Title" and
 * "com.velvovan.Msg" extras; tapping it starts the named launcher activity.
 */
public class AlarmReceiver extends BroadcastReceiver
{
	/**
	 * Static, so the count is shared by every receiver instance and restarts at 100 when the class
	 * is loaded again.
	 */
	private static int ID_My_Notification = 100;
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		
	    //Retrieve Manager
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

	    //Setup Notification Contents
		int icon = R.drawable.common_signin_btn_icon_dark;
		// getStringExtra returns null when the extra is absent; the same message also becomes the
		// notification body.
		CharSequence tickerText = intent.getStringExtra("com.velvovan.Msg");
		Notification notification = new Notification(icon,tickerText, System.currentTimeMillis());
		// OR-ing adds vibration and sound while keeping any defaults already set.
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_SOUND;

	    //Tapping the notification opens the launcher activity
		Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
	    notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	    // The explicit component opens that activity in the named package rather than resolving
	    // through intent filters.
	    ComponentName cn = new ComponentName("com.bririfen.google.garfieldCoins", "galnofen.android.unity.Activity"); 
	    notificationIntent.setComponent(cn);
	    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,0);
	    notification.setLatestEventInfo(	context,
     			 	 							intent.getStringExtra("com.velvovan.Title"),
     			 	 							intent.getStringExtra("com.velvovan.Msg"),
	    											contentIntent);

      //Fire
      mNotificationManager.notify(ID_My_Notification, notification);
      // Example: the first broadcast notifies with id 100, the second with 101.
      ID_My_Notification++;
	}
}
