/*
 * Plain holder for one app record, filled by AppChecker.checkApp from reply tags 2000 to 2025.
 * versionName and featureInfo are never set by that parser and stay empty.
 */
package com.evlanix;

public final class AppInfo {
	
	/**
	 * 应用名称
	 */
	public String appName;
	
	/**
	 * 包名
	 */
	public String packageName;
	
	/**
	 * 版本号
	 */
	public int versionCode;
	
	/**
	 * 签名
	 */
	public String signature;
	
	/**
	 * 应用ID
	 */
	public int appId;
	
	/**
	 * 安装包大小，byte大小
	 */
	public long fileSize;
	
	public byte flag;
	
	public int category;
	
	public int status;

	/**
	 * 新版本名称，协议未携带时为空
	 */
	public String versionName = "";

	/**
	 * 新版本特性说明，协议未携带时为空
	 */
	public String featureInfo = "";

	@Override
	public final String toString() {
		// Joins the fields with colons, for example 5:pkg:3:Name:0:sig, and unset strings print as
		// null.
		return appId + ":"
				+ packageName + ":"
				+ versionCode + ":"
				+ appName + ":"
				+ status + ":"
				+ signature;
	}
}
