/*
 * Starts BugsensePlugin through PluginHost with different envars and compares the lines logged
 * under the Mint tag, one line for each library call. It covers the order of the init calls and
 * the apiKey requirement. It checks how logcat size and filter turn into setLogging arguments,
 * depending on whether READ_LOGS is granted. It also checks which lifecycle and event calls reach
 * the library when the plug-in is enabled or disabled.
 */
package galnofen.android.plugins;

import static galnofen.android.plugins.PluginHost.logged;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;

import galnofen.android.core.services.DeviceId;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BugsensePluginTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Each start resets ShadowLog, so logged only sees what this start and later calls wrote.
	 */
	private BugsensePlugin start(String envars) throws Exception {
		return new PluginHost().start(new BugsensePlugin(), envars, app);
	}

	/**
	 * Marks READ_LOGS as requested and granted in the app's package info. Without this, init logs
	 * the missing-permission warning and produces no logging lines, as initStartsMintSession
	 * expects.
	 */
	private void grantReadLogs() {
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.requestedPermissions = new String[] { "android.permission.READ_LOGS" };
		info.requestedPermissionsFlags = new int[] { PackageInfo.REQUESTED_PERMISSION_GRANTED };
	}

	@Test
	public void initStartsMintSession() throws Exception {
		// setUserIdentifier is expected to carry this install id, so the id must stay the same
		// between this read and the plug-in's own read.
		String installId = new DeviceId(app).getInstallId();
		start("{\"apiKey\":\"k1\",\"debug\":true}");
		assertEquals("enableDebug\ndisableNetworkMonitoring\ninitAndStartSession k1\nsetUserIdentifier " + installId + "\n",
				logged("Mint"));
		// With networkMonitoring true the disableNetworkMonitoring line is gone, and without debug
		// so is enableDebug. Logcat is enabled but READ_LOGS is not granted, so the only extra
		// output is the permission warning under the plug-in's own tag.
		start("{\"apiKey\":\"k2\",\"networkMonitoring\":true,\"logcat\":{\"enabled\":true,\"logSize\":50}}");
		assertEquals("initAndStartSession k2\nsetUserIdentifier " + installId + "\n", logged("Mint"));
		assertEquals("Incomplete Permissions. Permission READ_LOGS is required.\n", logged("BugsensePlugin"));
		try {
			// Empty envars must make init throw with the apiKey message; if start returns
			// normally, control falls past the catch and the AssertionError fails the test.
			start("{}");
		} catch (RuntimeException e) {
			assertEquals("Envars: apiKey error", e.getMessage());
			return;
		}
		throw new AssertionError("init without apiKey");
	}

	@Test
	public void logcatSizeAndFilter() throws Exception {
		grantReadLogs();
		String logcat = "{\"apiKey\":\"k\",\"networkMonitoring\":true,\"logcat\":{\"enabled\":true,";
		String filter = "\"filter\":[{\"level\":\"TRACE\",\"tag\":\"A\"},{\"level\":\"debug\",\"tag\":\"B\"},"
				+ "{\"level\":\"INFO\",\"tag\":\"C\"},{\"level\":\"LOUD\",\"tag\":\"X\"},{\"level\":\"WARNING\",\"tag\":\"D\"},"
				+ "{\"level\":\"ERROR\",\"tag\":\"E\"},{\"level\":\"SILENT\",\"tag\":\"F\"},{\"tag\":\"G\"}]";
		start(logcat + "\"logSize\":100," + filter + "}}");
		// The split with limit 3 drops the initAndStartSession and setUserIdentifier lines. Filter
		// levels map to logcat letters: TRACE to V, debug in lower case to D, INFO to I, WARNING
		// to W, ERROR to E and SILENT to S. The unknown level LOUD and the entry with no level are
		// left out.
		assertEquals("enableLogging true\nsetLogging 100 ' A:V B:D C:I D:W E:E F:S'\n", logged("Mint").split("\n", 3)[2]);
		start(logcat + "\"logSize\":100}}");
		assertEquals("enableLogging true\nsetLogging 100\n", logged("Mint").split("\n", 3)[2]);
		start(logcat + "\"filter\":[{\"level\":\"ERROR\",\"tag\":\"Net\"}]}}");
		assertEquals("enableLogging true\nsetLogging ' Net:E'\n", logged("Mint").split("\n", 3)[2]);
		// A logSize of 0 with no filter leaves out setLogging entirely, while a size alone or a
		// filter alone gives a setLogging call with one argument.
		start(logcat + "\"logSize\":0}}");
		assertEquals("enableLogging true\n", logged("Mint").split("\n", 3)[2]);
	}

	@Test
	public void eventsAndSessionsReachMint() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		BugsensePlugin plugin = start("{\"apiKey\":\"k\",\"networkMonitoring\":true}");
		plugin.onResume(activity);
		plugin.onEvent("level_up", Collections.<String, String>emptyMap(), activity);
		plugin.onStop(activity);
		assertEquals("startSession\nlogEvent level_up\ncloseSession\n", logged("Mint").split("\n", 3)[2]);

		plugin = start("{\"apiKey\":\"k\",\"networkMonitoring\":true,\"enabled\":false}");
		plugin.onEvent("level_up", Collections.<String, String>emptyMap(), activity);
		// Only the two init lines were logged, so onEvent passes nothing on while envars set
		// enabled to false.
		assertEquals(2, ShadowLog.getLogsForTag("Mint").size());
	}
}
