/*
 * Sends one PacketWriter as an HTTP POST body with the Apache client and returns the whole reply
 * body as bytes. send resolves the server host to an IP by parsing ping output, falling back to
 * the host name. executeWithRetry then makes up to two attempts, and readEntity reads exactly
 * Content-Length bytes. Each instance is single-use: send calls abort when done, which sets
 * aborted, so a later send on the same instance throws error 100. Failures surface as
 * ActivationException codes 100, 101 or 500.
 */
package com.evlanix;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

final class HttpRequester {

	private boolean aborted;

	private DefaultHttpClient client;

	private HttpPost post;

	private HttpParams params;

	/**
	 * Library-level retries are disabled, so the only retries come from the two-attempt loop in
	 * executeWithRetry.
	 */
	private static DefaultHttpRequestRetryHandler retryHandler = new DefaultHttpRequestRetryHandler(
			0, false);
	
	/**
	 * 通过ping获取主机的ip地址
	 * @param host 需要检测的主机
	 * @return ping输出中找到的ip，找不到时为null
	 */
	private static String pingForIp(String host) {
		// 返回内容
		String result = null;
		// ping超时时间默认1s
		String cmd = "ping -w1 ";
		InputStreamReader ir = null;
		LineNumberReader input = null;
		Process ping = null;
		try {
			cmd += host;
			// ping +ip
			ping = Runtime.getRuntime().exec(cmd);
			// 获取返回
			ir = new InputStreamReader(ping.getInputStream());
			// 读取buffer
			input = new LineNumberReader(ir);
			// 逐行查询
			String line = null;
			while ((line = input.readLine()) != null) {
				if (line.trim().length() > 0) {
					result = null;
					if (line != null && line.trim().length() > 0) {
						// The first dotted quad found on any non-blank line of ping output ends
						// the scan, and that text is returned.
						String regex = "[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}";
						Pattern p = Pattern.compile(regex);
						Matcher m = p.matcher(line);
						if (m.find()) {
							result = m.group();
						}
					}
					if (result != null && result.trim().length() > 0) {
						break;
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(ping != null) {
				ping.destroy();
			}
		}
		// Returns null when ping fails to start or prints no dotted quad, and send then uses the
		// host name.
		return result;
	}
	
	private static byte[] readEntity(HttpEntity entity) throws ActivationException {
		if (entity == null)
			throw new ActivationException(101);

		int buffSize;
		InputStream in;

		try {
			in = entity.getContent();
		} catch (Exception e1) {
			throw new ActivationException(101);
		}

		// A reply without a declared length fails this check. The buffer is sized exactly to the
		// declared length.
		int size = (int) entity.getContentLength();
		if (size < 0 || size > Integer.MAX_VALUE)
			throw new ActivationException(101);

		buffSize = size;

		byte[] b = new byte[buffSize];

		int i = 0;
		int read = 0;
		// Loops because read may return fewer bytes than requested. It stops once the buffer is
		// full or the stream reports end of data.
		while (-1 != read && i < buffSize) {
			int sized = buffSize - i;
			try
			{
				read = in.read(b, i, sized);
				i += read;
			}
			catch (Exception e)
			{
				try {
					in.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				throw new ActivationException(101);
			}
		}

		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return b;
	}

	HttpRequester() {
		params = new BasicHttpParams();
		// The socket timeout is 15 seconds. The later Content-Type entry replaces the earlier one
		// in these params.
		params.setParameter("http.socket.timeout", 15 * 1000);
		params.setParameter("Content-Type", "text/html; charset=UTF-8");
		params.setParameter("Accept", "*/*");
		params.setParameter("User-Agent", "Android");
		params.setParameter("Accept-Language", "zh-CN");
		params.setParameter("Connection", "Keep-Alive");
		params.setParameter("Sky-Content-Version", Integer.toString(1));
		params.setParameter("Content-Type", "application/octet-stream");
		params.setParameter("Pragma", "no-cache");
	}

	private HttpResponse executeWithRetry(String uri, PacketWriter packet) throws ActivationException {
		HttpResponse response = null;
		int retry = 0;
		// Makes at most two attempts. A failed attempt shuts down that client's connections before
		// the next one, and the loop also stops once abort has run.
		while (retry < 2 && !aborted)
			try {
				// http web请求参数设置

				params.setParameter("http.socket.buffer-size", 8192);
				params.setParameter("http.connection.timeout", 20 * 1000);

				// 构造HttpClient 的实例
				client = new DefaultHttpClient(params);
				client.setHttpRequestRetryHandler(retryHandler);

				// 创建Httppost
				post = new HttpPost(uri);
				post.setEntity(packet);
				// 请求创建
				response = client.execute(post);
				// Any HTTP status counts as a response here; send is the one that checks for 200.
				break;
			} catch (Exception e) {
				// 设置重试次数加1
				retry++;

				// 关闭连接
				if (client != null) {
					ClientConnectionManager mgr = client
							.getConnectionManager();
					mgr.shutdown();
				}
			}
		if (response != null)
			return response;
		// Reached after two failed attempts, or when abort ran before any response, and reported
		// as code 100.
		throw new ActivationException(100);
	}

	/**
	 * Cancels any pending post and shuts down the client. send also calls it after reading, which
	 * leaves the instance unusable.
	 */
	public final void abort() {
		aborted = true;
		if (post != null) {
			post.abort();
			post = null;
		}

		if (client != null) {
			ClientConnectionManager connMng = client.getConnectionManager();
			connMng.shutdown();
			client = null;
		}
	}

	public final byte[] send(String uri, PacketWriter writer) throws ActivationException {
		String host = ServerConfig.getHost();
		String ip = pingForIp(host);
		int port = ServerConfig.getPort();
		// Uses the pinged IP when one was found, otherwise the configured host name, followed by
		// the configured port.
		String path = "http://" + (!TextUtils.isEmpty(ip) ? ip : host) + ":" + port;
		HttpResponse response = executeWithRetry(path + uri, writer);
		StatusLine status = response.getStatusLine();
		// A non-200 reply throws 500 without reading the body.
		if (status.getStatusCode() != 200) {
			throw new ActivationException(500);
		}
		try {
			return readEntity(response.getEntity());
		} finally {
			abort();
		}
	}
}
