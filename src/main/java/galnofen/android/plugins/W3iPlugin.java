/*
 * Connects NativeX monetization to the framework as a takeover, messages, install-referral and
 * app-event plugin. Each activity resume creates a session, whose listener sets the shared
 * isActive flag, and then requests currency redemption. Redeemed balances become product messages
 * routed to the registered message handlers. Takeovers with the takeover feature fetch an ad for
 * the placement in the request param. An AdEventObserver turns ad events into load, dismiss and
 * fail callbacks. App events map to PPA codes through the ppa envars block, and activity destroy
 * releases the SDK while a session is active.
 */
package galnofen.android.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nativex.common.ReferralReceiver;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.business.Balance;
import com.nativex.monetization.communication.RedeemCurrencyData;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.listeners.CurrencyListenerBase;
import com.nativex.monetization.listeners.CurrencyListenerV2;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import galnofen.android.appevent.AppEventCallback;
import galnofen.android.core.messages.MessageRouter;
import galnofen.android.core.plugin.BasePlugin;
import galnofen.android.core.plugin.anotations.Plugin;
import galnofen.android.core.plugin.callbacks.ActivityLifecycleCallback;
import galnofen.android.core.plugin.interfaces.InstallReferralPlugin;
import galnofen.android.core.plugin.interfaces.MessagesPlugin;
import galnofen.android.takeover.TakeoverAvailability;
import galnofen.android.takeover.exception.TakeoverException;
import galnofen.android.takeover.impl.TakeoverRequest;
import galnofen.android.takeover.impl.plugin.interfaces.TakeoverPlugin;
import galnofen.android.util.JsonHelper;
import galnofen.android.util.Logger;
import galnofen.android.util.Mappings;
import galnofen.android.virtualstore.impl.message.ProductMessageFactory;

import org.json.JSONObject;

@Plugin(preload = true, version = "2.1")
public class W3iPlugin extends BasePlugin implements TakeoverPlugin,
		MessagesPlugin, InstallReferralPlugin, galnofen.android.core.plugin.interfaces.Plugin, ActivityLifecycleCallback, AppEventCallback {

	private static final Logger	log	= new Logger(W3iPlugin.class);

	/**
	 * Nothing sets this, so messages are always checked.
	 */
	private boolean ignoreMessage = false;
	
	/**
	 * True only after the latest createSession reported success, until onDestroy clears it;
	 * isAvailable requires it.
	 */
	private AtomicBoolean isActive = new AtomicBoolean(false);
	
	/**
	 * One listener serves every createSession call, so each session result overwrites isActive.
	 */
	private SessionListener sessionListener = new SessionListener() {
		public void createSessionCompleted(boolean success, boolean isOfferWallEnabled, String sessionId) {
			isActive.set(success);
		}
	};
	
	@Override
	public void init() {
		// Only logging is set here; the session itself is created on each resume.
		MonetizationManager.enableLogging(getEnvars().optBoolean("debug", false));
	}

	@Override
	public void checkMessages() {
		if (!ignoreMessage) {
			// Each call builds and registers a fresh listener before asking for redemption, so the
			// redeem result comes back through this callback.
			CurrencyListenerBase currencyListener = new CurrencyListenerV2() {
				@Override
				public void onRedeem(RedeemCurrencyData info) {
					List<Balance> balanceList = info.getBalances();
					if (balanceList != null) {
						for (int i = 0; i < balanceList.size(); i++) {
							// The product id comes from envars rewards.offerwall.defaultProductId,
							// so every balance is credited as the same product; without it, each
							// balance is only logged.
							String productId = JsonHelper.traverse(getEnvars(),"rewards","offerwall","defaultProductId") .asString(null);
							if (productId != null) {
								// Create a ProductMessage
								int productQuantity = Math.round(Float.parseFloat(balanceList.get(i).getAmount()));
								// The amount string is parsed as a float and rounded, e.g. "2.6"
								// becomes 3 and "2.4" becomes 2; a non-numeric amount throws
								// NumberFormatException out of onRedeem.
								JSONObject msgData = ProductMessageFactory.createProductMessageJson(productId,productQuantity, null,"w3i");
								// Route message
								MessageRouter.routeMessage(msgData,getGalnofenServices().getMessageHandlerRegistry());
								// Print results
								log.d("NativeX (W3i) point ok ... adding %d",productQuantity);
							} else {
								log.d("NativeX (W3i): productId not found for reward");
							}
						}
					}
					log.d("NativeX (W3i): message received.");
				}
			};
			MonetizationManager.setCurrencyListener(currencyListener);
			// Redemption is requested only after the listener is set, so its result has a
			// receiver.
			MonetizationManager.redeemCurrency();
			log.d("NativeX (W3i): message requested.");
		}
	}

	@Override
	public void loadTakeover(TakeoverRequest takeoverRequest) {
		try {
			// Features other than takeover are recorded on the event and failed at once.
			if (!takeoverRequest.getFeature().equals("takeover")) {
				TakeoverException e = new TakeoverException(String.format("Feature %s is not supported", takeoverRequest.getFeature()));
				takeoverRequest.getTakeoverEvent().addException(e);
				takeoverRequest.getCallback().onTakeoverFail(takeoverRequest.getTakeoverEvent(), e);
				return;
			}
			
	    	// The param holds the placement name; if it is empty or null, the request fails
	    	// without fetching.
	    	if(TextUtils.isEmpty(takeoverRequest.getParam())) {
	    		TakeoverException e = new TakeoverException("NativeX (W3i) : placement not provided for takeover");
				takeoverRequest.getTakeoverEvent().addException(e);
	    		takeoverRequest.getCallback().onTakeoverFail(takeoverRequest.getTakeoverEvent(), e);
	    	} else {
	    		AdEventObserver adEventObserver = new AdEventObserver(takeoverRequest);
	    		MonetizationManager.fetchAd(takeoverRequest.getTakeoverEvent().getActivity(), takeoverRequest.getParam(), adEventObserver);
	    	}
			
		} catch (Exception e) {
			// Any exception from the checks or from fetchAd, including one from a null feature, is
			// wrapped and reported as a failure instead of propagating.
			TakeoverException exception = new TakeoverException(e);
			takeoverRequest.getTakeoverEvent().addException(exception);
			takeoverRequest.getCallback().onTakeoverFail(takeoverRequest.getTakeoverEvent(), exception);
		}
	}
	
	private boolean shouldShowTakeover(TakeoverRequest request) {
		return request.getTakeoverResponse().isShowBuiltInView();
	}
	
	@Override
	public boolean isAvailable(TakeoverRequest takeoverRequest) {
		if(!takeoverRequest.getFeature().equals("takeover"))
			return false;

		// Requires both connectivity and a successful session from the latest resume.
		return getGalnofenContext().isOnline() && isActive.get();
	}

	@Override
	public void onResume(Activity activity) {
		// A session is created on every resume using envars appId ("" if absent). Messages are
		// checked right after, without waiting for the session result.
		MonetizationManager.createSession(getGalnofenContext().getContext(),
				getEnvars().optString("appId"), sessionListener);
		checkMessages();
	}
	
	@Override
	public void onDestroy(Activity activity) {
		// Release happens only while a session is marked active; clearing the flag makes a second
		// destroy do nothing.
		if(isActive.get()) {
			MonetizationManager.release();
			isActive.set(false);
		}
	}


	@Override
	public TakeoverRequest setDefaultValues(TakeoverRequest takeoverRequest) {
		if(takeoverRequest.getFeature() == null) {
			takeoverRequest.setFeature("takeover");
		}

		return takeoverRequest;
	}

	@Override
	public TakeoverAvailability getAvailability(TakeoverRequest takeoverRequest) {
		// 1 when online and enabled, else 0; unlike isAvailable, this ignores isActive and the
		// feature.
		int online = getGalnofenContext().isOnline() && isEnabled() ? 1 : 0;
		return new TakeoverAvailability(online, false);
	}

	@Override
	public void onInstall(Context context, Intent intent) {
		ReferralReceiver referralReceiver = new ReferralReceiver();
		referralReceiver.onReceive(context, intent);
		log.d("NativeX (W3i): Install Referrer Success");
	}

	@Override
	public void onEvent(String eventName, Map<String, String> args,
			Activity currentActivity) {
		try {
			// If the ppa mapping gives nothing parseable as an int, the NumberFormatException is
			// caught and the event is only logged as unmapped.
			int ppaCode = getPpaCodes(eventName);
			log.d("NativeX (W3i) reportEvent %s.",ppaCode);
			MonetizationManager.actionTaken(ppaCode);
		} catch (NumberFormatException e) {
			log.w("NativeX (W3i) reportEvent key: %s mapping not found.",eventName);
		}
	}

	/**
	 * Looks up the event name in the ppa envars object through Mappings and parses the result,
	 * e.g. a mapping to "12" yields 12.
	 */
	private int getPpaCodes(String key) {
		return Integer.parseInt(new Mappings(getEnvars().optJSONObject("ppa"))
				.map(key));
	}
	
	/**
	 * Bound to one request and also passed to showAd, so the same observer receives both the fetch
	 * and the display events.
	 */
	public class AdEventObserver implements OnAdEventV2 {
		private TakeoverRequest takeoverRequest;
		
		public AdEventObserver(TakeoverRequest takeoverRequest) {
			this.takeoverRequest = takeoverRequest;
		}
		
		@Override
		public void onEvent(AdEvent event, AdInfo info, String errMsg) {
			log.d("w3i AdEvent " + errMsg);
			
			switch (event) {
			// Both fetch outcomes count as loaded: the caller gets onTakeoverLoad, and the ad is
			// shown only if the response asks for the built-in view.
			case ALREADY_FETCHED:
			case FETCHED:
				log.d("Ad ready to be shown");
				takeoverRequest.getCallback().onTakeoverLoad(takeoverRequest.getTakeoverEvent(), takeoverRequest.getTakeoverResponse());
				
				if (shouldShowTakeover(takeoverRequest)) {
					MonetizationManager.showAd(takeoverRequest.getTakeoverEvent().getActivity(), takeoverRequest.getParam(), this);
				} else {
					String reason = String.format("Not showing %s takeover. Reason: [takeoverResponse showBuiltInView] not called", "W3i");
					TakeoverException e = new TakeoverException(reason);
					takeoverRequest.getTakeoverEvent().addException(e);
					takeoverRequest.getCallback().onTakeoverFail(takeoverRequest.getTakeoverEvent(), e);
				}
				break;
			// DISPLAYED is only logged; the caller is notified on dismissal.
			case DISPLAYED:
				log.d("Ad displayed");
				break;
			case DISMISSED:
				log.d("Ad dismissed");
            	takeoverRequest.getCallback().onTakeoverDismiss(takeoverRequest.getTakeoverEvent());
				break;
			// Unlike the not-shown case, NO_AD and ERROR failures are not added to the event's
			// exception list.
			case NO_AD:
				log.d("No Ad");
            	takeoverRequest.getCallback().onTakeoverFail(takeoverRequest.getTakeoverEvent(), new TakeoverException("No Ad can be shown"));
				break;
			// ERROR reports a generic failure; errMsg is only written to the log at the top of
			// onEvent.
			case ERROR:
            	takeoverRequest.getCallback().onTakeoverFail(takeoverRequest.getTakeoverEvent(), new TakeoverException("Takeover Fail"));
				break;
			}
		}
	}
}
