/*
 * Offers a TrialPay offerwall as a takeover. init requires integrationCode and registers it under
 * one fixed touchpoint, with the install id as sid, using the activity current at that time. Only
 * the offerwall feature is served: setDefaultValues fills a null feature with it, isAvailable
 * returns false for anything else, and loadTakeover fails other features. loadTakeover reports the
 * load first, opens the offerwall only if the response asks for the built-in view, and reports
 * dismissal when it closes.
 */
package galnofen.android.plugins;

import com.trialpay.android.base.TrialpayManager;

import galnofen.android.core.plugin.BasePlugin;
import galnofen.android.core.plugin.anotations.Plugin;
import galnofen.android.takeover.TakeoverAvailability;
import galnofen.android.takeover.exception.TakeoverException;
import galnofen.android.takeover.impl.TakeoverRequest;
import galnofen.android.takeover.impl.plugin.interfaces.TakeoverPlugin;

@Plugin(version = "1.4")
public class TrialpayPlugin extends BasePlugin implements TakeoverPlugin, galnofen.android.core.plugin.interfaces.Plugin {
	
	private static final String KEY_INTEGRATION_CODE = "integrationCode";
	/**
	 * Registration, the availability check and open all use this one touchpoint, so they must stay
	 * the same.
	 */
	private static final String DEFAULT_TOUCHPOINT = "_";

	

	@Override
	public void init() {
		String intergrationCode = getEnvars().optString(KEY_INTEGRATION_CODE, null);
		if (intergrationCode == null) {
			throw new IllegalArgumentException("invalid integration code");
		}

		// The manager is fetched for the activity current during init; later calls use the
		// request's own activity.
		TrialpayManager trialpayManager = TrialpayManager
				.getInstance(getGalnofenServices().getActivityLifecycleHandler()
						.getCurrentActivity());
		trialpayManager.setSid(getGalnofenContext().getDeviceId().getInstallId());
		trialpayManager.registerVic(DEFAULT_TOUCHPOINT, intergrationCode);
	}

	@Override
	public boolean isAvailable(TakeoverRequest takeoverRequest) {
		// The feature must already be set, e.g. by setDefaultValues, because a null feature would
		// throw here.
		if(!takeoverRequest.getFeature().equals("offerwall"))
			return false;

		TrialpayManager trialpayManager = TrialpayManager
				.getInstance(takeoverRequest.getTakeoverEvent().getActivity());
		return trialpayManager.isAvailable(DEFAULT_TOUCHPOINT);

	}


	
	@Override
	public void loadTakeover(final TakeoverRequest takeoverRequest) {
		
		if (!takeoverRequest.getFeature().equals("offerwall")) {
			TakeoverException e = new TakeoverException(String.format("Feature %s is not supported", takeoverRequest.getFeature()));
			takeoverRequest.getTakeoverEvent().addException(e);
			takeoverRequest.getCallback().onTakeoverFail(takeoverRequest.getTakeoverEvent(), e);
			return;
		}
    	
        //notify as loaded        
        takeoverRequest.getCallback().onTakeoverLoad(takeoverRequest.getTakeoverEvent(), takeoverRequest.getTakeoverResponse());
        // Load is signalled before this check, so a request whose response doesn't ask for the
        // built-in view receives onTakeoverLoad and then onTakeoverFail.
        if (takeoverRequest.getTakeoverResponse().isShowBuiltInView()) {
		    final TrialpayManager trialpayManager = TrialpayManager.getInstance(takeoverRequest.getTakeoverEvent().getActivity());
			trialpayManager.addEventListener(new TrialpayManager.EventListener() {
	
				@Override
				public void onOpen(String touchpoint) {
					super.onOpen(touchpoint);
				}
	
				@Override
				public void onClose(String touchpoint) {
					super.onClose(touchpoint);
			    	// The listener removes itself on close so it can't report dismissal for this
			    	// request again on a later close.
			    	trialpayManager.removeEventListener(this);
	
					if (takeoverRequest != null)
			    		takeoverRequest.getCallback().onTakeoverDismiss(takeoverRequest.getTakeoverEvent());
				}
	
				@Override
				public void onBalanceUpdate(String touchpoint) {
					super.onBalanceUpdate(touchpoint);
				}
			});
			
			// Opens the offerwall at the shared touchpoint; the listener above reports dismissal
			// once it closes.
			trialpayManager.open(DEFAULT_TOUCHPOINT);	    	
        } else {
        	takeoverRequest.getCallback().onTakeoverFail(takeoverRequest.getTakeoverEvent(), 
        			new TakeoverException(String.format("Not showing %s takeover. Reason: [takeoverResponse showBuiltInView] not called", "TrialPay")));
        }
	}

	
	@Override
	public TakeoverRequest setDefaultValues(TakeoverRequest takeoverRequest) {
		// Filling the feature keeps the equals checks in isAvailable and loadTakeover from
		// receiving null.
		if(takeoverRequest.getFeature() == null) {
			takeoverRequest.setFeature("offerwall");
		}

		return takeoverRequest;
	}

	@Override
	public TakeoverAvailability getAvailability(TakeoverRequest takeoverRequest) {
		// Availability is 1 only when the device is online and the plugin is enabled, otherwise 0.
		int online = getGalnofenContext().isOnline() && isEnabled() ? 1 : 0;
		return new TakeoverAvailability(online, false);
	}

}
