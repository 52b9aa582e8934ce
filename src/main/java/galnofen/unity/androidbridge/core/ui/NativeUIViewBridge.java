/*
 * Places retained Android views into a full-screen RelativeLayout laid over the current Unity
 * activity, either at pixel offsets or in a top-centered or bottom-centered slot, and later hides
 * or detaches them. Views are found by id in ObjectManager, and every layout change is posted to
 * the UI thread, where the container is created, or rebuilt when the activity changes.
 */
package galnofen.unity.androidbridge.core.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;

import galnofen.unity.androidbridge.core.ObjectManager;

/**
 * This class keeps its own container, separate from the one used by GalnofenBridge.NativeUIView, so
 * views shown through the two classes end up in different containers.
 */
public class NativeUIViewBridge {

	private static RelativeLayout viewContainer = null;

	/**
	 * Rebuilt whenever Unity's current activity differs from the context the container was made
	 * with; it is only called from UI-thread runnables.
	 */
	private static RelativeLayout getViewContainer() {
		if (viewContainer == null || viewContainer.getContext() != UnityPlayer.currentActivity) {
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			viewContainer = new RelativeLayout(UnityPlayer.currentActivity);
			UnityPlayer.currentActivity.addContentView(viewContainer, layoutParams);
			viewContainer.setClickable(false);
		}
		return viewContainer;
	}

	public static enum UIPosition {
		TOP_CENTER, BOTTOM_CENTER
	}

	public static void show(String objectId, final int x, final int y) {
		Object obj = ObjectManager.getInstance().getObject(objectId);
		if (obj != null && obj instanceof View) {
			final View view = (View) obj;
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

				public void run() {
					// Missing params get a WRAP_CONTENT default first, so the width and height
					// copied next are always defined.
					if (view.getLayoutParams() == null) {
						view.setLayoutParams(new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					}
					// No alignment rule is added, so RelativeLayout places the view from the
					// container's top-left corner, and leftMargin shifts it right by x pixels.
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(view.getLayoutParams().width,
							view.getLayoutParams().height);
					lp.leftMargin = x;
					lp.bottomMargin = y;
					view.setLayoutParams(lp);
					view.setVisibility(View.VISIBLE);
					if (view.getParent() == null) {
						getViewContainer().addView(view);
					}
				}
			});
		}
	}

	/**
	 * Takes the enum directly, so no string parsing can fail here, but unlike the x/y variant it
	 * needs the view to already have layout params.
	 */
	public static void show(String objectId, final UIPosition uiPosition) {
		Object obj = ObjectManager.getInstance().getObject(objectId);
		if (obj != null && obj instanceof View) {
			final View view = (View) obj;
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

				public void run() {
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(view.getLayoutParams().width,
							view.getLayoutParams().height);
					switch (uiPosition) {
					case TOP_CENTER:
						lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
						break;
					case BOTTOM_CENTER:
						lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
						break;
					default:
						break;
					}
					view.setLayoutParams(lp);
					view.setVisibility(View.VISIBLE);
					// Views that already have a parent are only repositioned in place.
					if (view.getParent() == null) {
						getViewContainer().addView(view);
					}
				}
			});
		}
	}

	public static void hide(String objectId) {
		Object obj = ObjectManager.getInstance().getObject(objectId);
		if (obj != null && obj instanceof View) {
			final View view = (View) obj;
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The view stays attached, and show makes it visible again.
					view.setVisibility(View.INVISIBLE);
				}
			});
		}
	}

	public static void remove(String objectId) {
		Object obj = ObjectManager.getInstance().getObject(objectId);
		if (obj != null && obj instanceof View) {
			final View view = (View) obj;
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The id stays retained in ObjectManager, so a removed view can be shown again
					// later.
					if (view.getParent() != null) {
						UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								((ViewGroup) view.getParent()).removeView(view);
							}
						});
					}
				}
			});

		}
	}
}
