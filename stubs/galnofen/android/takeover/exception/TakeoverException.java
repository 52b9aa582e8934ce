// Stand-in for the Galnofen SDK core's takeover failure.
package galnofen.android.takeover.exception;

public class TakeoverException extends Exception {
	public TakeoverException(String message) {
		super(message);
	}

	public TakeoverException(Throwable cause) {
		super(cause);
	}
}
