/*
 * Checked exception carrying a numeric error code. getMessage returns the code as decimal text, so
 * 101 gives "101".
 */
package com.evlanix;

public final class ActivationException extends Exception {
	
	private int errorCode;
	
	public ActivationException(int code) {
		this.errorCode = code;
	}
	
	public final int getErrorCode() {
		return errorCode;
	}

	@Override
	public final String getMessage() {
		return Integer.toString(errorCode);
	}

}
