// Stand-in for the outside device-info helper, which can't be had here (README, "Stand-ins").
package com.saito.device;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Stand-in for the outside device-info helper (not served by any registry): reads the
 * phone's numbers from Android's TelephonyManager.
 */
public final class DeviceInfoUtil {
	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getPhoneNumber(Context context) {
		return telephony(context).getLine1Number();
	}

	public static String getImei(Context context) {
		return telephony(context).getDeviceId();
	}

	public static String getImsi(Context context) {
		return telephony(context).getSubscriberId();
	}
}
