/*
 * Runs AlarmReceiver.onReceive twice with a title and a message extra, then reads back what was
 * posted through Robolectric's shadow NotificationManager. The first alarm is expected under
 * notification id 100, with the title, text, ticker and the default vibrate and sound flags. The
 * second alarm is expected under id 101, so each alarm takes the next id. Firing the first
 * notification's content intent must start the game's Unity activity in the game's package.
 */
package com.velvovan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotification;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

	@Test
	public void alarmPostsNotificationThatOpensTheGame() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent alarm = new Intent().putExtra("com.velvovan.Title", "Coins").putExtra("com.velvovan.Msg", "Come back");
		new AlarmReceiver().onReceive(app, alarm);
		// Receiving the same alarm a second time is what lets the test check that the second
		// notification is posted under id 101.
		new AlarmReceiver().onReceive(app, alarm);

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(100);
		ShadowNotification shadow = shadowOf(notification);
		assertEquals("Coins", shadow.getContentTitle());
		assertEquals("Come back", shadow.getContentText());
		assertEquals("Come back", notification.tickerText);
		assertEquals(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND, notification.defaults);
		assertEquals("Come back", shadowOf(manager).getNotification(101).tickerText);

		// send() runs the pending intent, and Robolectric records the activity it starts on the
		// application's shadow, where getNextStartedActivity reads it.
		notification.contentIntent.send();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals("galnofen.android.unity.Activity", started.getComponent().getClassName());
		assertEquals("com.bririfen.google.garfieldCoins", started.getComponent().getPackageName());
	}
}
