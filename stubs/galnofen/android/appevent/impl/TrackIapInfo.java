// Stand-in for the Galnofen SDK core's plug-in API: a purchase's currency and price.
package galnofen.android.appevent.impl;

public class TrackIapInfo {
	private final String currency;
	private final double price;

	public TrackIapInfo(String currency, double price) {
		this.currency = currency;
		this.price = price;
	}

	public String getCurrency() {
		return currency;
	}

	public double getPrice() {
		return price;
	}
}
