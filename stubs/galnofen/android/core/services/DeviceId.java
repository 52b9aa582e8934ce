// Stand-in for the Galnofen SDK core's device ids, read from the device.
package galnofen.android.core.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class DeviceId {
	private final Context context;

	public DeviceId(Context context) {
		this.context = context;
	}

	public String getAndroidId() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getInstallId() {
		SharedPreferences prefs = context.getSharedPreferences("galnofen", Context.MODE_PRIVATE);
		String installId = prefs.getString("installId", null);
		if (installId == null) {
			installId = UUID.randomUUID().toString();
			prefs.edit().putString("installId", installId).commit();
		}
		return installId;
	}

	public String getTeleponyDeviceId() {
		try {
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (RuntimeException e) {
			return null;
		}
	}

	public String getSerialNo() {
		return Build.SERIAL;
	}

	public String getOpenUdid() {
		return getAndroidId();
	}

	public String getMacAddress() {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}

	public String getOdin1() {
		String androidId = getAndroidId();
		if (androidId == null) {
			return null;
		}
		try {
			byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(androidId.getBytes(StandardCharsets.UTF_8));
			return String.format("%040x", new BigInteger(1, sha1));
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}
}
