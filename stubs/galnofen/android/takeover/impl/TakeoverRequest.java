// Stand-in for the Galnofen SDK core's takeover request, with the host's response to it.
package galnofen.android.takeover.impl;

import galnofen.android.takeover.TakeoverCallback;

public class TakeoverRequest {
	private final TakeoverResponse takeoverResponse = new TakeoverResponse();
	private final String param;
	private final TakeoverEvent takeoverEvent;
	private final TakeoverCallback callback;
	private String feature;

	public TakeoverRequest(String feature, String param, TakeoverEvent takeoverEvent, TakeoverCallback callback) {
		this.feature = feature;
		this.param = param;
		this.takeoverEvent = takeoverEvent;
		this.callback = callback;
	}

	public String getFeature() {
		return feature;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}

	public String getParam() {
		return param;
	}

	public TakeoverEvent getTakeoverEvent() {
		return takeoverEvent;
	}

	public TakeoverCallback getCallback() {
		return callback;
	}

	public TakeoverResponse getTakeoverResponse() {
		return takeoverResponse;
	}
}
