/*
 * Tests set the static addressLine. Each reverse lookup then returns one Address with that line
 * and the queried coordinates, or an empty list while addressLine is null.
 */
package com.norrenor.android;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host shadow of Geocoder: answers every lookup with the one address line a test gives.
 */
@Implements(Geocoder.class)
public class ShadowAddressGeocoder {
	static String addressLine;

	@Implementation
	protected static boolean isPresent() {
		return true;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		// maxResults is ignored; the list holds at most one address.
		List<Address> found = new ArrayList<Address>();
		if (addressLine != null) {
			Address address = new Address(Locale.getDefault());
			address.setAddressLine(0, addressLine);
			address.setLatitude(latitude);
			address.setLongitude(longitude);
			found.add(address);
		}
		return found;
	}
}
