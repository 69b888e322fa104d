/*
 * Sends one POST with an empty UTF-8 form off the UI thread when the second execute argument is
 * "aikotoba_connect", and returns the body of a 200 response. isActive is set true at construction
 * and cleared in onPostExecute together with result, so callers poll isActive before reading
 * result.
 */
package jp.co.cymevan.nekoatsume;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class GConnectAsyncRequest extends AsyncTask<String, String, String> {
	public String result;
	public boolean isActive;
	public byte[] resBuffer;
	public int readSize;

	public GConnectAsyncRequest() {
		super();
		isActive = true;
	}

	@Override
	protected String doInBackground(String... params) {
		String ret = "";
		HttpPost Request;
		List<NameValuePair> postParam;
		URI url = null;

		// replace each illegal character with '_' until the URI parses
		int i;
		// Each parse failure replaces the reported character with '_' and retries, up to 256
		// times; for "a b" the space at index 1 gives "a_b". A failure that reports no index
		// returns "" at once.
		for (i = 0; i < 256; i++) {
			try {
				url = new URI(params[0]);
				break;
			} catch (URISyntaxException e) {
				int pos = e.getIndex();
				if (pos < 0) {
					return ret;
				}
				String p1 = params[0].substring(0, pos);
				String p2 = params[0].substring(pos + 1);
				params[0] = p1 + "_" + p2;
			}
		}

		if (params[1].equals("aikotoba_connect")) {
			Request = new HttpPost(url);
			postParam = new ArrayList<NameValuePair>();

			try {
				Request.setEntity(new UrlEncodedFormEntity(postParam, "UTF-8")); // UTF-8で投げる
			} catch (UnsupportedEncodingException e) {
				return ret;
			}

			DefaultHttpClient c = new DefaultHttpClient();

			try {
				ret = c.execute(Request, new ResponseHandler<String>() {

					@Override
					public String handleResponse(HttpResponse response)
							throws IOException {
						String result = null;
						// Any status other than 200 leaves result null, and that null becomes the
						// task's result.
						switch (response.getStatusLine().getStatusCode()) {
						case 200:
							HttpEntity entity = response.getEntity();
							result = EntityUtils.toString(entity, "UTF-8");
							break;
						}

						return result; // handleResponseの結果をexecuteの末端に返す
					}
				});
			} catch (IOException e) {
				return ret;
			} catch (Exception e) {
				return ret;
			} finally {
				// The connection manager is shut down on every exit from execute, including the
				// exception returns.
				c.getConnectionManager().shutdown();
			}
		}

		return ret;

	}

	@Override
	protected void onPostExecute(String param) {
		result = param;
		isActive = false;
	}

}
