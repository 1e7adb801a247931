package com.belterix.livingwaters;

import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;

/**
 * Fetches a URL over HTTP and parses its body as a JSON array.
 */
public class JSONParser {

	/**
	 * Returns an empty array when the fetch or the parse fails, since callers loop over the result
	 * without a null check.
	 */
	public JSONArray getJSONFromUrl(String url) {
		try (InputStream in = new URL(url).openStream();
				Scanner body = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return new JSONArray(body.hasNext() ? body.next() : "");
		} catch (Exception e) {
			Log.e("JSONParser", "Error fetching " + url, e);
			return new JSONArray();
		}
	}
}
