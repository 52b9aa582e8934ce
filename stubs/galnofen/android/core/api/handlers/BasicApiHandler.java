// Stand-in for the Galnofen SDK core's api handler type.
package galnofen.android.core.api.handlers;

import galnofen.android.core.api.Api;
import galnofen.android.core.api.ApiPayload;

public abstract class BasicApiHandler {
	public abstract String getApiMethod();

	public abstract void handleResponse(Api api, ApiPayload apiPayload);

	public abstract void handleFailure(Api api, ApiPayload apiPayload);
}
