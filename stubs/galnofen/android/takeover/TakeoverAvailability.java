// Stand-in for the Galnofen SDK core's takeover availability.
package galnofen.android.takeover;

public class TakeoverAvailability {
	private final int availability;
	private final boolean cached;

	public TakeoverAvailability(int availability, boolean cached) {
		this.availability = availability;
		this.cached = cached;
	}

	public int getAvailability() {
		return availability;
	}
}
