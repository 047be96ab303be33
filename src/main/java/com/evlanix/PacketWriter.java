/*
 * Builds a tag-length-value byte stream in a growable buffer, and also serves as the Apache HTTP
 * entity that streams it as a POST body. Each param is a 4-byte tag, a 4-byte length and the value
 * bytes. Nested packets are made by writing one writer's toByteArray as a bytes param of another.
 * Byte order comes from a static flag set by every constructor; because the public constructor
 * passes the flag's own value, it stays big-endian.
 */
package com.evlanix;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.BasicHttpEntity;

public final class PacketWriter extends BasicHttpEntity {
	
	private int size;
	
	private int capacity;
	
	private int flags = 0x0;
	
	private byte[] buffer;
	
	/**
	 * Shared by all instances and written by the private constructor, so the byte order is
	 * process-wide.
	 */
	private static boolean bigEndian = true;
	
	public PacketWriter() {
		this(bigEndian);
	}
	
	private PacketWriter(boolean bigEndian) {
		PacketWriter.bigEndian = bigEndian;
		capacity = 256;
		size = 0;
		buffer = new byte[capacity];
	}
	
	private void ensureCapacity(int len) {
		if (size + len > capacity) {
			byte[] newBuffer;
			// Grows by the requested length plus 128 spare bytes and keeps the bytes already
			// written. For example, size 250 and len 20 on capacity 256 give a new capacity of
			// 404.
			capacity += len + 128;
			newBuffer = new byte[capacity];
			System.arraycopy(buffer, 0, newBuffer, 0, size);
			buffer = newBuffer;
		}
	}
	
	private static void writeBigEndianInt(final byte[] bytes, int offset,
			final int value) {
		bytes[offset] = (byte) (value >> 0x18);
		bytes[offset + 1] = (byte) (value >> 0x10);
		bytes[offset + 2] = (byte) (value >> 0x8);
		bytes[offset + 3] = (byte) value;
	}
	
	private static void writeLittleEndianInt(final byte[] bytes, int offset,
			final int value) {
		bytes[offset] = (byte) value;
		bytes[offset + 1] = (byte) (value >> 0x8);
		bytes[offset + 2] = (byte) (value >> 0x10);
		bytes[offset + 3] = (byte) (value >> 0x18);
	}
	
	private static void writeIntByOrder(final byte[] bytes, int offset,
			final int value) {
		if (bigEndian) {
			writeBigEndianInt(bytes, offset, value);
		} else {
			writeLittleEndianInt(bytes, offset, value);
		}
	}
	
	/**
	 * Always writes tag 2028 and length 1 followed by the single byte, 9 bytes in total.
	 */
	public final void writeByteParam(final byte value) {
		ensureCapacity(9);
		writeIntByOrder(buffer, size, 2028);
		size += 4;
		writeIntByOrder(buffer, size, 1);
		size += 4;
		buffer[size++] = value;
	}
	
	/**
	 * Writes 12 bytes: the tag, a length of 4, and the value.
	 */
	public final void writeIntParam(final int key, final int value) {
		ensureCapacity(12);
		writeIntByOrder(buffer, size, key);
		size += 4;
		if (bigEndian) {
			writeBigEndianInt(buffer, size, 4);
			size += 4;
			writeBigEndianInt(buffer, size, value);
			size += 4;
		} else {
			writeLittleEndianInt(buffer, size, 4);
			size += 4;
			writeLittleEndianInt(buffer, size, value);
			size += 4;
		}
	}
	
	public final void writeProtocolVersion() {
		// tag 80，长度2，内容为两个字节 0x0 0x5
		ensureCapacity(10);
		writeIntByOrder(buffer, size, 80);
		size += 4;
		// The length here is always big-endian, unlike the tag. The two value bytes swap order in
		// little-endian mode.
		writeBigEndianInt(buffer, size, 2);
		size += 4;
		if (bigEndian) {
			buffer[size++] = 0x0;
			buffer[size++] = 0x5;
		} else {
			buffer[size++] = 0x5;
			buffer[size++] = 0x0;
		}
	}
	
	/**
	 * null arrays are skipped without writing anything, so optional fields can be passed straight
	 * through. An empty array still writes its tag and a zero length.
	 */
	public final void writeBytesParam(final int code, final byte[] b) {
		if (b != null) {
			final int len = b.length;
			ensureCapacity(len + 8);
			writeIntByOrder(buffer, size, code);
			size += 4;
			writeIntByOrder(buffer, size, len);
			size += 4;
			System.arraycopy(b, 0, buffer, size, len);
			size += len;
		}
	}
	
	/**
	 * Returns a copy of only the bytes written, without the spare capacity.
	 */
	public final byte[] toByteArray() {
		byte[] copyByte = new byte[size];
		System.arraycopy(buffer, 0, copyByte, 0, size);
		return copyByte;
	}
	
	@Override
	public final void writeTo(OutputStream os) throws IOException {
		if (os != null) {
			os.write(buffer, 0, size);
			os.flush();
		}
	}

}
