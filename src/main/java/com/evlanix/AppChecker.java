/*
 * Asks the server whether a newer build of a package exists and can open that build's download
 * page. checkApp serialises the package name and version code into nested tagged packets, posts
 * them, and parses the tagged reply into AppInfo records, returning the first. The static
 * httpRequester also works as a busy flag: while it is non-null, further calls return null, and
 * the finally block releases it. Every read from the reply is bounds-checked by checkRange, which
 * throws ActivationException 101 when the buffer is too short.
 */
package com.evlanix;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 检测工具类
 */
public final class AppChecker {

	/**
	 * http请求
	 */
	static HttpRequester httpRequester;

	/**
	 * 检测一个应用，是否新包
	 * 
	 * @param context
	 * @param version
	 * @param packageName
	 * @return
	 */
	public static AppInfo checkApp(Context context, int version, String packageName) throws ActivationException {
		// 上一次请求未完成时直接返回
		if (httpRequester != null) {
			return null;
		}
		try {
			final AppInfo result;
			String config = null;
			try
			{
				// A missing or malformed config is treated as absent, and the request then simply
				// omits tag 83.
				config = Activator.readConfig(context);
			}
			catch (Exception e)
			{
				config = null;
			}
			// 创建request
			PacketWriter writer = buildCheckRequest(config, packageName, version);
			httpRequester = new HttpRequester();

			byte[] res = httpRequester.send("/local/checkApp", writer);
			if (res == null || res.length <= 0)
				return null;
			// The reply header holds a status at offset 8, which must be 2000, and a result code
			// at offset 12. Only result code 4201 carries app records.
			checkRange(res, 8, 4);
			if (ByteUtils.readInt(res, 8) != 2000)
				return null;
			checkRange(res, 12, 4);
			int resCode = ByteUtils.readInt(res, 12);
			List<AppInfo> infoes = null;
			// 开始读取返回
			int length = res.length;
			// Parsing begins at offset 20, which skips the 16-byte header and one more 4-byte
			// word.
			int i = 16 + 4;
			if (resCode == 4201) {
				infoes = new ArrayList<AppInfo>();
				// Each record is a 4-byte tag, a 4-byte byte count, and then that many bytes of
				// fields.
				while (i < length) {
					// 跳过tag
					i += 4;
					checkRange(res, i, 4);
					int count = ByteUtils.readInt(res, i);
					i += 4;
					checkRange(res, i, count);
					AppInfo info = new AppInfo();
					int end = i + count;
					while (i < end) {
						checkRange(res, i, 4);
						int code = ByteUtils.readInt(res, i);
						i += 4;
						// Each field is a 4-byte code, a 4-byte length and the value. Fixed-size
						// cases skip the length word and use their known width, string cases use
						// the stated length, and i then moves past the value by len.
						int len = 4;
						switch (code) {
						case 2000:
							i += 4;
							checkRange(res, i, 4);
							info.appId = ByteUtils.readInt(res, i);
							len = 4;
							break;
						case 2001:
							i += 4;
							checkRange(res, i, 4);
							info.versionCode = ByteUtils.readInt(res, i);
							len = 4;
							break;
						case 2002:
							checkRange(res, i, 4);
							len = ByteUtils.readInt(res, i);
							i += 4;
							checkRange(res, i, len);
							info.appName = new String(res, i, len);
							break;
						case 2003:
							checkRange(res, i, 4);
							len = ByteUtils.readInt(res, i);
							i += 4;
							checkRange(res, i, len);
							info.packageName = new String(res, i, len);
							break;
						case 2004:
							i += 4;
							checkRange(res, i, 4);
							info.status = ByteUtils.readInt(res, i);
							len = 4;
							break;
						case 2018:
							i += 4;
							checkRange(res, i, 8);
							// The value is assembled big-endian from eight bytes; for example,
							// seven zero bytes followed by 01 and 00 give 256.
							info.fileSize = ((long) res[i + 0] & 0xFF) << 56
									| ((long) res[i + 1] & 0xFF) << 48
									| ((long) res[i + 2] & 0xFF) << 40
									| ((long) res[i + 3] & 0xFF) << 32
									| ((long) res[i + 4] & 0xFF) << 24
									| ((long) res[i + 5] & 0xFF) << 16
									| ((long) res[i + 6] & 0xFF) << 8
									| ((long) res[i + 7] & 0xFF) << 0;
							len = 8;
							break;
						case 2022:
							// 读取app的签名
							checkRange(res, i, 4);
							len = ByteUtils.readIntValue(res, i);
							i += 4;
							checkRange(res, i, len);
							info.signature = new String(res, i, len);
							break;
						case 2024:
							i += 4;
							checkRange(res, i, 1);
							info.flag = res[i];
							len = 1;
							break;
						case 2025:
							i += 4;
							checkRange(res, i, 4);
							info.category = ByteUtils.readInt(res, i);
							len = 4;
							break;
						// Unknown codes are skipped by their declared length, so extra fields from
						// the server do not break parsing.
						default:
							checkRange(res, i, 4);
							len = ByteUtils.readIntValue(res, i);
							i += 4;
							checkRange(res, i, len);
							break;
						}
						i += len;
					}
					infoes.add(info);
				}
			}
			// Only the first record is returned. Any further records are parsed and then dropped.
			if (infoes != null && infoes.size() > 0) {
				result = infoes.get(0);
			} else {
				result = null;
			}
			return result;
		} finally {
			// Releasing here clears the busy flag whether the call returns normally, returns early
			// or throws.
			releaseRequester();
		}
	}

	/**
	 * 构造request
	 * 
	 * @param config
	 * @param packageName
	 * @param version
	 * @return
	 */
	private static PacketWriter buildCheckRequest(String config, String packageName, int version) {
		// In the layout, tag 4200 wraps tag 600, which wraps tag 2003 (package name) and tag 2001
		// (version). These are followed by the optional tag 83 holding the config and then the
		// protocol version tag 80.
		PacketWriter writer = new PacketWriter();

		PacketWriter child = new PacketWriter();
		try {
			child.writeBytesParam(2003, packageName.getBytes("utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		child.writeIntParam(2001, version);
		
		PacketWriter parent = new PacketWriter();
		parent.writeBytesParam(600, child.toByteArray());

		writer.writeBytesParam(4200, parent.toByteArray());

		if (!TextUtils.isEmpty(config)) {
			writer.writeBytesParam(83, toUtf8Bytes(config));
		}

		writer.writeProtocolVersion();

		return writer;
	}

	/**
	 * 释放HTTP资源
	 */
	public static void releaseRequester() {
		// Clears the static field so that the next checkApp can start. abort also shuts down the
		// client's connection manager.
		if (httpRequester != null) {
			synchronized (httpRequester) {
				httpRequester.abort();
				httpRequester = null;
			}
		}
	}
	
	/**
	 * 打开渠道中的下载网页，并携带具体信息
	 * 
	 * @param context
	 * @param info
	 */
	public static void openDownloadPage(Context context, AppInfo info) {
		String config = null;
		try {
			config = Activator.readConfig(context);
		} catch (Exception e) {
			config = null;
		}
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		StringBuilder builder = new StringBuilder();
		builder.append("http://");
		builder.append(ServerConfig.getDownloadHost());
		builder.append(":");
		builder.append(ServerConfig.getDownloadPort());
		builder.append("/apk/");
		builder.append(info.appId);
		builder.append("/");
		builder.append(info.versionCode);
		if (!TextUtils.isEmpty(config)) {
			builder.append("/");
			builder.append(config);
		}

		intent.setDataAndType(Uri.parse(builder.toString()), "*/*");
		// NEW_TASK lets the activity start from a Context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	private static void checkRange(byte[] b, int offset, int len) throws ActivationException {
		// Comparing offset against b.length - len avoids computing offset + len, so the check
		// cannot overflow.
		if (offset < 0 || len < 0 || offset > b.length - len) {
			throw new ActivationException(101);
		}
	}
	
	private static byte[] toUtf8Bytes(String s) {
		byte[] bytes = null;
		try {
			// A null input returns null. If UTF-8 were unsupported, the default charset would be
			// used instead.
			bytes = s == null ? null : s.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			bytes = s.getBytes();
		}
		return bytes;
	}

}
