/*
 * Sends one activation report off the main thread. If the stored activation counter is below
 * Activator.activationVersion, it builds a tagged packet holding the config text, device details
 * and package details, then posts it through HttpRequester. Only a 12-byte reply whose int at
 * offset 8 equals 2000 advances the counter, so a failed run is simply sent again on the next
 * start. Every exception, including a missing config asset, is swallowed by the outer catch.
 */
package com.evlanix;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.InputStream;

final class ActivateTask implements Runnable{
	
	private Activator activator;
	
	ActivateTask(Activator activator) {
		this.activator = activator;
	}
	
	@Override
	public final void run() {
		try
		{
			//获取本次激活版本号
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activator.context);
			int activation = prefs.getInt("activation", 0);
			// The counter defaults to 0, so with activationVersion 1 exactly one successful report
			// is sent. After that success it becomes 1 and this check fails on every later run.
			if(activation < activator.activationVersion) {
				String config = Activator.readConfig(activator.context);
				if (config != null)
				{
					byte[] configBytes = config.getBytes();		
					
					String packageName = activator.context.getPackageName();
					PackageManager manager = activator.context.getPackageManager();
					
					PackageInfo info = manager.getPackageInfo(packageName, 0);
					int version = info.versionCode;
					
					boolean isSystemApp = ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) || ((info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
					
					TelephonyManager tm = (TelephonyManager)activator.context.getSystemService(Context.TELEPHONY_SERVICE);
					
					PacketWriter writer = new PacketWriter();
					try {
						AssetManager assetMgr = activator.context.getAssets();
						InputStream is = assetMgr.open("skymobi_b");

						// The optional asset contributes only its first four bytes, read
						// big-endian and sent under tag 84. A missing asset throws here and is
						// caught, so the report still goes out without that tag.
						if (is.available() >= 4)
						{
							byte[] b = new byte[4];
							is.read(b);
							writer.writeIntParam(84, ByteUtils.readIntValue(b, 0));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					final String manufacturer = Build.MANUFACTURER;
					final String modelName = Build.MODEL;
			
					final String imsi = tm.getSubscriberId();
					final String imei = tm.getDeviceId();
					
					if (manufacturer != null)
						writer.writeBytesParam(50, manufacturer.getBytes("utf-8"));
					
					// Unlike the other params, writeByteParam always uses tag 2028 with length 1.
					// The value is 1 for a system app or an updated system app, otherwise 0.
					writer.writeByteParam((byte)(isSystemApp ? 0x01 : 0x00));
					
					if (modelName != null)
						writer.writeBytesParam(51, modelName.getBytes("utf-8"));
					if (imsi != null)
						writer.writeBytesParam(59, imsi.getBytes("utf-8"));
					if(imei != null)
						writer.writeBytesParam(60, imei.getBytes("utf-8"));
					writer.writeBytesParam(69, configBytes);

					// appId stays -1 unless start has set it, and in that case the tag is left
					// out.
					if (activator.appId > 0)	// 激活的目标应用id
						writer.writeIntParam(2000, activator.appId);
					// 版本号
					writer.writeIntParam(2001, version);
					writer.writeBytesParam(2003, packageName.getBytes("utf-8"));
					writer.writeIntParam(2026, 1);

					byte[] res = new HttpRequester().send("/appLog/activation", writer);
					// Any other reply length or status leaves the counter unchanged, so the next
					// run sends the report again.
					if(res.length == 12 && ByteUtils.readInt(res, 8) == 2000) {
						Editor editor = prefs.edit();
						// Storing activation + 1 rather than activationVersion means that raising
						// activationVersion by more than one needs that many successful runs to
						// catch up.
						editor.putInt("activation", activation + 1);
						editor.commit();
						Log.e("activation","success");
					}
				}
			}
		}catch (Exception e) {
			// 激活失败时忽略
		}
	}

}
