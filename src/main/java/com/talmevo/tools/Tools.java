/*
 * Static helpers for storage and HTTP. UploadFile and submitPostData both open a POST through
 * OpenPost, stream a body out, read the reply with ReadAll only on status 200, and disconnect.
 * getRequestData builds the form body that submitPostData sends. UploadFile also leaves the reply
 * in Common.m_Upfilename, so later requests can name the photo.
 */
package com.talmevo.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class Tools {

	/**
	 * The external storage directory, or "" when no storage is mounted.
	 */
	public static String getSDPath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getPath();
		}
		return "";
	}

	/**
	 * The decoded file, or null when it can't be read.
	 */
	public static Bitmap getLoacalBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * Posts the file as multipart/form-data and returns the reply's HTTP status, -1 on an I/O
	 * failure. On 200 the reply body is the server's name for the photo, kept in
	 * Common.m_Upfilename.
	 */
	public static int UploadFile(String url, File file) {
		// The boundary must not occur inside the photo bytes, and the timestamp suffix changes it
		// on every call.
		String strBoundary = "----talmevo" + System.currentTimeMillis();
		try {
			HttpURLConnection conn = OpenPost(url, "multipart/form-data; boundary=" + strBoundary);
			OutputStream out = conn.getOutputStream();
			// The body has one part, field "file", always labelled image/jpeg whatever the file
			// holds.
			out.write(("--" + strBoundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("utf-8"));
			// Copy closes the file stream once it has been read to the end.
			Copy(new FileInputStream(file), out);
			out.write(("\r\n--" + strBoundary + "--\r\n").getBytes("utf-8"));
			out.close();
			// getResponseCode sends the request and waits for the reply, up to the 10 s read
			// timeout.
			int iCode = conn.getResponseCode();
			if (iCode == 200) {
				// Any other status leaves the name from an earlier upload in place.
				Common.m_Upfilename = ReadAll(conn.getInputStream());
			}
			conn.disconnect();
			return iCode;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * "name=value&name=value", each value URL-encoded in encode.
	 */
	public static StringBuffer getRequestData(Map<String, String> params, String encode) {
		StringBuffer sb = new StringBuffer();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Only values are encoded and keys go as they are, so in UTF-8 a value "a b"
				// becomes "a+b". On an unknown encoding, the pairs appended so far are returned.
				sb.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), encode));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sb;
	}

	/**
	 * Posts data as a form and returns the reply body; "" when the request fails or the reply
	 * isn't 200.
	 */
	public static String submitPostData(String url, String data) {
		try {
			HttpURLConnection conn = OpenPost(url, "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(data.getBytes("utf-8"));
			out.close();
			// A non-200 status and an empty 200 body both give "", so callers can't tell them
			// apart.
			String strReply = conn.getResponseCode() == 200 ? ReadAll(conn.getInputStream()) : "";
			conn.disconnect();
			return strReply;
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	private static HttpURLConnection OpenPost(String url, String strType) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		// setDoOutput(true) must come before getOutputStream, which is where the connection
		// actually opens.
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", strType);
		return conn;
	}

	private static void Copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		int iLen;
		while ((iLen = in.read(buffer)) != -1) {
			out.write(buffer, 0, iLen);
		}
		in.close();
	}

	private static String ReadAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Copy(in, out);
		// The reply is decoded as UTF-8 whatever charset it declares.
		return out.toString("utf-8");
	}
}
