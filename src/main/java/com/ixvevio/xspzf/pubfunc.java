/*
 * Fetches a URL as text over HttpURLConnection, either by GET or by URL-encoded form POST, and
 * maps a numeric weather code string to an icon id. Both public network methods go through
 * request, which picks the method from whether params is null, writes any body, checks for status
 * 200 and hands the stream to readbody for decoding. Every failure becomes the single HTTP_ERROR
 * string, so callers must compare against it rather than catch exceptions.
 */
package com.ixvevio.xspzf;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 公共函数：网络读取(GET/POST)、天气图标
 */
public class pubfunc {

	/**
	 * Returned for any exception or non-200 status, so a server body equal to this text cannot be
	 * told apart from a failure.
	 */
	public static final String HTTP_ERROR = "http_error_400";

	// GET 读取网页内容，失败或非200返回 "http_error_400"
	public static String getContent(String url, String charset, int timeout) {
		return request(url, null, charset, timeout);
	}

	// POST 表单提交(application/x-www-form-urlencoded)，失败或非200返回 "http_error_400"
	public static String sendPostRequest(String url, Map<String, String> params, String charset, int timeout) {
		return request(url, params, charset, timeout);
	}

	// params 为 null 时 GET，否则 POST 表单
	private static String request(String url, Map<String, String> params, String charset, int timeout) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// timeout is in seconds, and 0 means wait forever; values above 2147483 overflow the
			// millisecond int.
			conn.setConnectTimeout(timeout * 1000);
			conn.setReadTimeout(timeout * 1000);
			conn.setUseCaches(false);
			if (params != null) {
				StringBuilder body = new StringBuilder();
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (body.length() > 0) {
						body.append('&');
					}
					// A null value is sent as an empty value, e.g. {a=null} gives "a=". A null key
					// throws and ends in HTTP_ERROR.
					String value = entry.getValue() == null ? "" : entry.getValue();
					body.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
							.append(URLEncoder.encode(value, charset));
				}
				byte[] data = body.toString().getBytes(charset);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
				// Sends a Content-Length equal to the encoded byte count instead of buffering the
				// body.
				conn.setFixedLengthStreamingMode(data.length);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(data);
				} finally {
					out.close();
				}
			}
			// Other success codes such as 204 also yield HTTP_ERROR.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return HTTP_ERROR;
			}
			return readbody(conn.getInputStream(), charset);
		} catch (Exception e) {
			return HTTP_ERROR;
		} finally {
			// conn is null only when URL parsing or openConnection threw.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Decodes the whole buffer at once so multibyte characters split across 4 KB chunks still
	 * decode correctly. The stream is closed even if reading fails.
	 */
	private static String readbody(InputStream in, String charset) throws Exception {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			return new String(bos.toByteArray(), charset);
		} finally {
			in.close();
		}
	}

	// 天气代码 -> 图标：0晴 1多云 2阴 3..12雨 13..17雪 其它未知
	public static int ReadWeatherPng(String code) {
		int tmp_code;
		try {
			// Null or non-numeric codes such as "7a" fall to weather_na, while trim lets " 4 "
			// parse as 4 and give weather_rain.
			tmp_code = Integer.parseInt(code.trim());
		} catch (Exception e) {
			return R.drawable.weather_na;
		}
		if (tmp_code == 0) {
			return R.drawable.weather_sun;
		} else if (tmp_code == 1) {
			return R.drawable.weather_cloud;
		} else if (tmp_code == 2) {
			return R.drawable.weather_overcast;
		} else if (tmp_code >= 3 && tmp_code <= 12) {
			return R.drawable.weather_rain;
		} else if (tmp_code >= 13 && tmp_code <= 17) {
			return R.drawable.weather_snow;
		}
		// Reached by negative codes and anything above 17, e.g. 18.
		return R.drawable.weather_na;
	}
}
