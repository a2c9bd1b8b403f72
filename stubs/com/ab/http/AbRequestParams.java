// Stand-in for the outside HTTP helper library, which can't be had here (README, "Stand-ins").
package com.ab.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the form parameters of the outside HTTP helper library (not served by any
 * registry): the fields of one form POST, in the order they were put.
 */
public class AbRequestParams {
	final Map<String, String> fields = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		fields.put(key, value);
	}
}
