// Stand-in for NativeX's ad events.
package com.nativex.monetization.enums;

public enum AdEvent {
	ALREADY_FETCHED, FETCHED, DISPLAYED, DISMISSED, NO_AD, ERROR
}
