/*
 * Reads the version code and version name of a fixed package through the package manager. A failed
 * lookup is logged and yields -1 for the code and an empty string for the name, so callers should
 * check for those values.
 */
package com.mibetor.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

public final class AppVersion {
	public static int getVersionCode(Context context) {
		int versionCode = -1;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					"com.norrenor.android", 0);
			versionCode = pi.versionCode;
		} catch (Exception e) {
			Log.e("Config", e.getMessage());
		}

		return versionCode;
	}

	public static String getVersionName(Context context) {
		String versionName = "";
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					"com.norrenor.android", 0);
			versionName = pi.versionName;
		} catch (Exception e) {
			Log.e("Config", e.getMessage());
		}

		return versionName;
	}
}
