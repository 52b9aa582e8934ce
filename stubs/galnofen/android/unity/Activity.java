// Stand-in for the game's launcher activity, in which Unity runs: it only makes itself Unity's
// current activity.
package galnofen.android.unity;

import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

public class Activity extends android.app.Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UnityPlayer.currentActivity = this;
	}
}
