// Stand-in for the Galnofen SDK core's GeoIP location, handed in by the host at init.
package galnofen.android;

public class GeoIPLocation {
	private final String city;
	private final String country;
	private final String region;

	public GeoIPLocation(String city, String country, String region) {
		this.city = city;
		this.country = country;
		this.region = region;
	}

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}

	public String getRegion() {
		return region;
	}
}
