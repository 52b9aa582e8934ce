// Stand-in for NativeX's currency listener type.
package com.nativex.monetization.listeners;

public interface CurrencyListenerBase {
}
