// Stand-in for the outside HTTP helper library, which can't be had here (README, "Stand-ins").
package com.ab.http;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Stand-in for the outside HTTP helper library (not served by any registry): posts a form
 * through httpclient on a background thread and reports to the listener.
 */
public class AbHttpUtil {
	private static AbHttpUtil instance;

	private AbHttpUtil() {
	}

	public static synchronized AbHttpUtil getInstance(Context context) {
		if (instance == null) {
			instance = new AbHttpUtil();
		}
		return instance;
	}

	public void post(final String url, AbRequestParams params,
			final AbHttpResponseListener listener) {
		final List<NameValuePair> form = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> field : params.fields.entrySet()) {
			form.add(new BasicNameValuePair(field.getKey(), field.getValue()));
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpPost post = new HttpPost(url);
					post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
					HttpResponse response = new DefaultHttpClient().execute(post);
					int status = response.getStatusLine().getStatusCode();
					String content = EntityUtils.toString(response.getEntity(), "UTF-8");
					if (status != 200) {
						listener.onFailure(status, content, null);
					}
				} catch (Exception e) {
					listener.onFailure(0, e.getMessage(), e);
				} finally {
					listener.onFinish();
				}
			}
		}).start();
	}
}
