// Stand-in for the Galnofen SDK core's takeover response: the host calls showBuiltInView in
// onTakeoverLoad to have the plug-in show its own view.
package galnofen.android.takeover.impl;

public class TakeoverResponse {
	private boolean showBuiltInView;

	public void showBuiltInView() {
		showBuiltInView = true;
	}

	public boolean isShowBuiltInView() {
		return showBuiltInView;
	}
}
