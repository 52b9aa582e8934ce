// Stand-in for Unity's player: the engine is not here. It keeps the current activity and logs,
// under tag "Unity", what a game object's method receives.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static Activity currentActivity;

	/**
	 * Unity passes this message to the named method on the named game object; this stub only logs
	 * it.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.d("Unity", gameObject + "." + method + ": " + message);
	}
}
