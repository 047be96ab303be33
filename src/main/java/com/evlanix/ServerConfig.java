/*
 * Returns the activation and download server hosts and ports chosen by the static debug flag. The
 * flag defaults to true and, being public, can be changed at runtime by any caller.
 */
package com.evlanix;

public final class ServerConfig {

	public static boolean debug = true;
	
	static String getHost() {
		return debug ? "market.activation.example" : "203.0.113.10";
	}
	
	static int getPort() {
		return debug ? 8888 : 10160;
	}
	
	static String getDownloadHost() {
		return debug ? "dl.activation.example" : "203.0.113.10";
	}
	
	static int getDownloadPort() {
		return debug ? 8889 : 10215;
	}
}
