// Stand-in for the TrialPay offer wall SDK: not rebuilt; it logs what it receives under tag
// "TrialPay", and its offer wall closes as soon as it opens.
package com.trialpay.android.base;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrialpayManager {
	private static TrialpayManager instance;
	private final Map<String, String> vics = new HashMap<String, String>();
	private final List<EventListener> listeners = new ArrayList<EventListener>();

	public static synchronized TrialpayManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new TrialpayManager();
		}
		return instance;
	}

	public void setSid(String sid) {
		Log.d("TrialPay", "setSid " + sid);
	}

	public void registerVic(String touchpoint, String integrationCode) {
		vics.put(touchpoint, integrationCode);
		Log.d("TrialPay", "registerVic " + touchpoint + " " + integrationCode);
	}

	public boolean isAvailable(String touchpoint) {
		return vics.containsKey(touchpoint);
	}

	public void addEventListener(EventListener listener) {
		listeners.add(listener);
	}

	public void removeEventListener(EventListener listener) {
		listeners.remove(listener);
	}

	public void open(String touchpoint) {
		Log.d("TrialPay", "open " + touchpoint + " " + vics.get(touchpoint));
		for (EventListener listener : new ArrayList<EventListener>(listeners)) {
			listener.onOpen(touchpoint);
		}
		for (EventListener listener : new ArrayList<EventListener>(listeners)) {
			listener.onClose(touchpoint);
		}
	}

	public abstract static class EventListener {
		public void onOpen(String touchpoint) {
		}

		public void onClose(String touchpoint) {
		}

		public void onBalanceUpdate(String touchpoint) {
		}
	}
}
