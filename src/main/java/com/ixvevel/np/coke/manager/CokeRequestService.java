/*
 * Sends queued requests to their server over HTTP. Both single requests and batches go through
 * post, which returns true for a 2xx answer and false for any other code. Network and parse errors
 * are thrown to the caller.
 */
package com.ixvevel.np.coke.manager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends the pending Coke requests: each request as a JSON POST to its endpoint, events as a JSON
 * array of the batch. A 2xx answer counts as sent.
 */
public class CokeRequestService extends BaseCokeRequestService {

	@Override
	public boolean sendRequest(String url, String content) throws Exception {
		return post(url, content);
	}

	@Override
	public boolean sendBatch(List<String> batch, String source) throws Exception {
		JSONArray events = new JSONArray();
		for (String event : batch) {
			// Each string must parse as a JSON object; one bad entry throws before anything is
			// sent.
			events.put(new JSONObject(event));
		}
		return post(source, events.toString());
	}

	private boolean post(String url, String content) throws IOException {
		byte[] body = content.getBytes("UTF-8");
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(60000);
			connection.setReadTimeout(60000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			// compressionEnabled is a field of the base class; when it is set, the gzip bytes
			// replace the plain body.
			if (compressionEnabled) {
				ByteArrayOutputStream zipped = new ByteArrayOutputStream();
				GZIPOutputStream gzip = new GZIPOutputStream(zipped);
				gzip.write(body);
				// Closing writes the gzip trailer; reading the bytes before that would give an
				// incomplete stream.
				gzip.close();
				body = zipped.toByteArray();
				connection.setRequestProperty("Content-Encoding", "gzip");
			}
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			int code = connection.getResponseCode();
			return code >= 200 && code < 300;
		} finally {
			// Runs on every path, including thrown errors, so the connection is always released.
			connection.disconnect();
		}
	}
}
