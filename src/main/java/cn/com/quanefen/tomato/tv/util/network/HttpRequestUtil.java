/*
 * Sends a form POST and reads its answer in two steps. postMethod writes the encoded body and
 * returns the open connection. getRequestResult then checks the status, reads the body and
 * disconnects. Callers need both calls in that order, and the second one disconnects whether it
 * succeeds or throws.
 */
package cn.com.quanefen.tomato.tv.util.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 网络请求：表单方式POST，UTF-8编码
 */
public class HttpRequestUtil {

	private static final int TIMEOUT = 15 * 1000;

	/**
	 * Posts the fields form-encoded and returns the connection, whose answer getRequestResult
	 * reads.
	 */
	public static HttpURLConnection postMethod(String url, ParamsList params) throws IOException {
		StringBuilder body = new StringBuilder();
		for (ParamsList.StringParameter p : params) {
			if (body.length() > 0) {
				body.append('&');
			}
			// Fields keep their list order, and a null value goes out as an empty one, so name
			// with null becomes name= in the body.
			body.append(URLEncoder.encode(p.name, "UTF-8")).append('=')
					.append(URLEncoder.encode(p.value == null ? "" : p.value, "UTF-8"));
		}
		byte[] data = body.toString().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		// The byte length is known up front, so the body streams with that Content-Length instead
		// of being buffered by the connection.
		conn.setFixedLengthStreamingMode(data.length);
		OutputStream out = conn.getOutputStream();
		try {
			out.write(data);
		} finally {
			out.close();
		}
		return conn;
	}

	/**
	 * The body text of the answer; anything but 200 throws.
	 */
	public static String getRequestResult(HttpURLConnection conn) throws IOException {
		try {
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " from " + conn.getURL());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) != -1;) {
				buffer.write(b, 0, n);
			}
			in.close();
			// Bytes are decoded as UTF-8 whatever charset the server names.
			return buffer.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
