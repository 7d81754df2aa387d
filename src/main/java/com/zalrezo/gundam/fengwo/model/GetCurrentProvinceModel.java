/*
 * Runs as an Android AsyncTask that fetches the caller's region and city by IP and stores them in
 * shared preferences. doInBackground calls the static getResponseText for the raw body, parses it
 * with org.json, and saves "region-city" under "CURRENT_PROVINCE_BY_IP". The task always hands
 * back an empty string, so callers must read the stored preference instead of the task result.
 */
package com.zalrezo.gundam.fengwo.model;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalrezo.gundam.utils.SharepreferenceUtils;
import com.zalrezo.gundam.utils.http.HttpConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks up the current region and city by IP and stores them as "region-city".
 */
public class GetCurrentProvinceModel extends AsyncTask<String, Void, String> {

	@Override
	protected String doInBackground(String... params) {
		// The params argument is not read; the lookup address is always the constant with "myip"
		// appended.
		String url = HttpConstants.GET_TAOBAOIP_PROVINCE + "myip";
		String jsonString = getResponseText(url);
		if (!TextUtils.isEmpty(jsonString)) {
			try {
				JSONObject ipData = new JSONObject(jsonString);
				// Only code 0 counts as success; any other code leaves the stored value unchanged.
				int code = ipData.getInt("code");
				if (code == 0) {
					JSONObject json = ipData.getJSONObject("data");
					String region = json.getString("region");
					String city = json.getString("city");
					// For example, region "A" and city "B" give "A-B"; if either is empty, the
					// result is cleared so a half value like "A-" is never saved.
					String result = region + "-" + city;
					if (TextUtils.isEmpty(region) || TextUtils.isEmpty(city)) {
						result = "";
					}
					if (!TextUtils.isEmpty(result)) {
						SharepreferenceUtils.setSharedPreferencesToString(
								"CURRENT_PROVINCE_BY_IP", result);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Always empty, whether or not a value was stored.
		return "";
	}

	/**
	 * Does a blocking GET and returns the body, or "" on a non-200 status or on any exception, so
	 * callers only need to check for empty text.
	 */
	public static String getResponseText(String url) {
		InputStream is = null;
		String strResult = "";
		try {
			URL urlPath = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) urlPath
					.openConnection();// 得到connection对象。
			// 下面可以设置连接属性，请求方式为GET请求
			conn.setConnectTimeout(3 * 1000);
			// Connecting and reading each wait up to 3 seconds, so a failed lookup ends quickly.
			conn.setReadTimeout(3 * 1000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setDoInput(true);
			int responseCode = conn.getResponseCode();
			// Any status other than 200 skips the read and returns "".
			if (responseCode == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream();
				// 8k的数据缓冲
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				StringBuilder builder = new StringBuilder();
				String line = null;

				// 循环读取数据
				while ((line = br.readLine()) != null) {
					builder.append(line);
				}
				// readLine drops line breaks, so a multi-line body comes back joined into one
				// line.
				return builder.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only when the body was not returned, so the value is always "".
		return strResult;
	}
}
