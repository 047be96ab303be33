/*
 * Reads four bytes as a big-endian signed int; readInt and readIntValue are identical. Each byte
 * is masked after shifting so that sign extension cannot spill into other bits, and for example 00
 * 00 07 D0 gives 2000.
 */
package com.evlanix;

final class ByteUtils {

	public static int readInt(byte[] b, int offset) {
		return readBigEndianInt(b, offset);
	}

	public static int readIntValue(byte[] b, int offset)
	{
		return readBigEndianInt(b, offset);
	}
	
	private static int readBigEndianInt(byte[] b, int offset) {
		return ((b[offset] << 24) & 0xFF000000)
				+ ((b[offset + 1] << 16) & 0x00FF0000)
				+ ((b[offset + 2] << 8) & 0x0000FF00)
				+ ((b[offset + 3]) & 0x000000FF);
	}

}
