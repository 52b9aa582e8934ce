// Stand-in for the Galnofen SDK core's logger: android.util.Log under the class's simple name.
package galnofen.android.util;

import android.util.Log;

public class Logger {
	private final String tag;

	public Logger(Class<?> type) {
		tag = type.getSimpleName();
	}

	public void d(String format, Object... args) {
		Log.d(tag, args.length == 0 ? format : String.format(format, args));
	}

	public void d(Throwable throwable) {
		Log.d(tag, String.valueOf(throwable), throwable);
	}

	public void w(String format, Object... args) {
		Log.w(tag, String.format(format, args));
	}
}
