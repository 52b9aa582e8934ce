// Stand-in for the Galnofen SDK core's takeover event: its activity and the exceptions it met.
package galnofen.android.takeover.impl;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class TakeoverEvent {
	private final Activity activity;
	private final List<Exception> exceptions = new ArrayList<Exception>();

	public TakeoverEvent(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	public void addException(Exception exception) {
		exceptions.add(exception);
	}

	public List<Exception> getExceptions() {
		return exceptions;
	}
}
