// Stand-in for Splunk Mint, the crash-report SDK: not rebuilt; it logs what it receives under
// tag "Mint".
package com.splunk.mint;

import android.content.Context;
import android.util.Log;

public class Mint {
	private static void log(String call) {
		Log.d("Mint", call);
	}

	public static void enableDebug() {
		log("enableDebug");
	}

	public static void disableNetworkMonitoring() {
		log("disableNetworkMonitoring");
	}

	/**
	 * Only logs the key here; Splunk Mint itself starts a session with it and reports the app's
	 * crashes to its service.
	 */
	public static void initAndStartSession(Context context, String apiKey) {
		log("initAndStartSession " + apiKey);
	}

	public static void setUserIdentifier(String userIdentifier) {
		log("setUserIdentifier " + userIdentifier);
	}

	public static void enableLogging(boolean enabled) {
		log("enableLogging " + enabled);
	}

	public static void setLogging(int lines, String filter) {
		log("setLogging " + lines + " '" + filter + "'");
	}

	public static void setLogging(int lines) {
		log("setLogging " + lines);
	}

	public static void setLogging(String filter) {
		log("setLogging '" + filter + "'");
	}

	public static void logEvent(String eventName) {
		log("logEvent " + eventName);
	}

	public static void startSession(Context context) {
		log("startSession");
	}

	public static void closeSession(Context context) {
		log("closeSession");
	}
}
