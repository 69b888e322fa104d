/*
 * Runs one of two HTTP requests off the UI thread, chosen by the second execute argument, against
 * the URL in the first. "advapp_connect" POSTs an empty UTF-8 form and returns the text body of a
 * 200 response. "icon_connect" sends a GET with short timeouts, copies the body bytes into
 * resBuffer and returns "0" on success or "-1" on failure. onPostExecute then stores the returned
 * string in result and clears isActive, so a caller polls isActive before reading result and
 * resBuffer.
 */
package jp.co.cymevan.nekoatsume;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class GAppAdvAsyncRequest extends AsyncTask<String, String, String> {
	public String result;
	public boolean isActive;
	public byte[] resBuffer;
	public int readSize;
	private GMain gMain;

	public GAppAdvAsyncRequest(GMain gMain) {
		this.gMain = gMain;
	}

	@Override
	protected String doInBackground(String... params) {
		// Returned unchanged when the URI is malformed, when execute throws, or when the mode
		// string matches neither branch.
		String ret = "";
		List<NameValuePair> postParam;
		URI url;

		try {
			url = new URI(params[0]);
		} catch (URISyntaxException e) {
			return ret;
		}

		if (params[1].equals("advapp_connect")) {
			HttpPost Request = new HttpPost(url);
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
						// Only status 200 produces a body; any other status leaves result null,
						// and execute passes that null back as ret.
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
				// Shutting down the connection manager in finally releases the client's
				// connections whether execute returned or threw.
				c.getConnectionManager().shutdown();
			}
		} else if (params[1].equals("icon_connect")) {
			DefaultHttpClient c = new DefaultHttpClient();
			HttpParams hParams = c.getParams();
			// Connecting may take up to 3000 ms and each socket read may wait up to 15000 ms; a
			// timeout ends in the catch blocks below and returns "".
			HttpConnectionParams.setConnectionTimeout(hParams, 3000);
			HttpConnectionParams.setSoTimeout(hParams, 15000);
			HttpGet Request = new HttpGet(url);

			try {
				ret = c.execute(Request, new ResponseHandler<String>() {

					@Override
					public String handleResponse(HttpResponse response)
							throws ClientProtocolException, IOException {
						String result = "0";
						switch (response.getStatusLine().getStatusCode()) {
						case 200:
							InputStream in = response.getEntity().getContent();
							try {
								// read the whole body into resBuffer
								long length = response.getEntity().getContentLength();
								// A negative length (size unknown) or one too large for an int
								// cannot size the read, so it is treated as a failure and result
								// becomes "-1".
								if (length < 0 || length > Integer.MAX_VALUE) {
									throw new IOException();
								}
								ByteArrayOutputStream out = new ByteArrayOutputStream();
								byte[] chunk = new byte[8192];
								readSize=0;
								// Reads exactly length bytes in slices of at most 8192, so a
								// length of 20000 asks for 8192, 8192 and then 3616 bytes. Read
								// may return fewer bytes and the loop then repeats, with readSize
								// holding the running total.
								while (readSize < length) {
									int lastsize = (int)Math.min(chunk.length, length - readSize);
									int n = in.read(chunk, 0, lastsize);
									// Reaching end of stream before length bytes have arrived
									// counts as a failure rather than yielding a short buffer.
									if (n < 0) {
										throw new IOException();
									}
									out.write(chunk, 0, n);
									readSize+=n;
								}
								resBuffer = out.toByteArray();
							} catch (Exception e) {
								result = "-1";
							} finally {
								if (in != null) {
									in.close();
								}
							}
							break;
						default:
							result = "-1";
							break;
						}
						// isActive is cleared only in onPostExecute, after result is set.
						return result; // handleResponseの結果をexecuteの末端に返す
					}
				});
			} catch (IOException e) {
				return ret;
			} catch (Exception e) {
				return ret;
			} finally {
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
