/*
 * Wraps an opened HttpURLConnection so callers can read its status code and its whole body as a
 * string, logging each through L.d. getBody reads the stream to its end and disconnects in a
 * finally block, so the connection is released whether it returns or throws.
 */
package com.dormetix.sdk.interstitial.internal.http;

import com.dormetix.sdk.interstitial.internal.L;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class HttpResponse {
	private HttpURLConnection conn;

	public HttpResponse(HttpURLConnection conn) throws IOException {

		// Rejecting null here lets every later method use conn without a check.
		if (conn == null) {
			throw new IOException("HttpURLConnection is null");
		}

		this.conn = conn;

	}

	public int getResponseCode() throws IOException {

		int code = conn.getResponseCode();

		L.d("HttpResponse: code=" + code);

		return code;
	}

	public String getBody() throws IOException {

		try {
			InputStream is = conn.getInputStream();

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int i = -1;
			byte[] buff = new byte[1024];

			// Copies in 1024-byte chunks until read returns -1; i is the count actually read, so a
			// short last chunk adds only its real bytes.
			while ((i = is.read(buff)) != -1) {
				baos.write(buff, 0, i);
			}

			// toString decodes with the platform default charset.
			final String body = baos.toString();
			is.close();
			baos.close();

			L.d("HttpResponse: body=" + body);

			return body;
		} finally {
			this.free();
		}

	}

	public void free() {

		try {
			conn.disconnect();
		} catch (Throwable t) {
			t.printStackTrace();
		}

	}
}
