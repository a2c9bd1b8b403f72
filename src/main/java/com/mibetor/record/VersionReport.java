/*
 * Holds device, location and version details, and report posts them as one form request tagged
 * with the fixed type value "0003". It mirrors RecordUpload but adds newversion and has no user id
 * or event code, so no setter has to run before report. Null or empty strings go as empty values,
 * and unset latitude and longitude go as "0.0".
 */
package com.mibetor.record;

import android.content.Context;
import android.text.TextUtils;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;

public final class VersionReport
{
	private String imei;
	private String imsi;
	private String mobile;
	private String mobileModel;
	private String os;
	private String softVersion;
	private String newVersion;
	private String coordinate;
	private double latitude;
	private double longitude;
	private String address;
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * Each call builds new parameters from the current fields and posts them to url, with a
	 * VersionReportListener receiving the response.
	 */
	public void report(Context context, String url) {
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(context);
		
		AbRequestParams params = new AbRequestParams();

		params.put("imei", TextUtils.isEmpty(this.imei) ? "" : this.imei);
		params.put("imsi", TextUtils.isEmpty(this.imsi) ? "" : this.imsi);
		params.put("mobile", TextUtils.isEmpty(this.mobile) ? "" : this.mobile);
		params.put("mobilemodel", TextUtils.isEmpty(this.mobileModel) ? "" : this.mobileModel);
		params.put("os", TextUtils.isEmpty(this.os) ? "" : this.os);
		params.put("softversion", TextUtils.isEmpty(this.softVersion) ? "" : this.softVersion);
		// The new version is sent beside the current softversion, so both appear in one request.
		params.put("newversion", TextUtils.isEmpty(this.newVersion) ? "" : this.newVersion);
		params.put("coordinate", TextUtils.isEmpty(this.coordinate) ? "" : this.coordinate);
		params.put("latitude", String.valueOf(this.latitude));
		params.put("longitude", String.valueOf(this.longitude));
		params.put("address", TextUtils.isEmpty(this.address) ? "" : this.address);
		// Every report carries this same type value, whereas RecordUpload sends a per-event code
		// instead.
		params.put("type", "0003");

		mAbHttpUtil.post(url, params, new VersionReportListener(this));
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setMobileModel(String mobileModel) {
		this.mobileModel = mobileModel;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setSoftVersion(String softVersion) {
		this.softVersion = softVersion;
	}

	public void setNewVersion(String newVersion) {
		this.newVersion = newVersion;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}	
}
