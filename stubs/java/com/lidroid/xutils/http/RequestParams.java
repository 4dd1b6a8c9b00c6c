/*
 * Stand-in for xUtils 2 (no registry serves it): the body of a POST. Without a file it is sent
 * as a UTF-8 form, with one as multipart/form-data; a null value is sent empty.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private final List<String[]> mStrings = new ArrayList<String[]>();
	private final List<Object[]> mFiles = new ArrayList<Object[]>();

	public void addBodyParameter(String name, String value) {
		mStrings.add(new String[] { name, value == null ? "" : value });
	}

	public void addBodyParameter(String name, File file) {
		mFiles.add(new Object[] { name, file });
	}

	/** Sets the content type on the connection and writes the body. */
	public void writeTo(HttpURLConnection conn) throws IOException {
		// xUtils' RequestParams builds an HTTP entity and also takes headers and query-string
		// parameters; this stub takes only body parameters and writes them straight into the given
		// connection.
		if (mFiles.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for (String[] p : mStrings) {
				if (sb.length() > 0) sb.append('&');
				sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=').append(URLEncoder.encode(p[1], "UTF-8"));
			}
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.getOutputStream().write(sb.toString().getBytes("UTF-8"));
			return;
		}
		String boundary = "----xutils" + System.nanoTime();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		for (String[] p : mStrings) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0]
					+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
			out.write(p[1].getBytes("UTF-8"));
			out.write("\r\n".getBytes("UTF-8"));
		}
		for (Object[] f : mFiles) {
			File file = (File) f[1];
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			try {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
			} finally {
				in.close();
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
	}
}
