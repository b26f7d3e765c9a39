/*
 * Sends bytes to standard output through the native writer, copying them through a reusable
 * 8192-byte buffer. Large writes are split into chunks of that size, and a nonzero native result
 * becomes an IOException.
 */
package net.sourceforge.plantuml.teavm.c;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The standard output, written through C.
 */
public final class StdoutStream extends OutputStream {

	private final byte[] block = new byte[8192];

	@Override
	public void write(int b) throws IOException {
		block[0] = (byte) b;
		send(1);
	}

	@Override
	public void write(byte[] buffer, int offset, int length) throws IOException {
		while (length > 0) {
			// A 20000-byte write goes out as 8192, 8192, then 3616 bytes.
			final int count = Math.min(length, block.length);
			System.arraycopy(buffer, offset, block, 0, count);
			send(count);
			offset += count;
			length -= count;
		}
	}

	/**
	 * Sends the first count bytes of block; every write path fills block before calling.
	 */
	private void send(int count) throws IOException {
		if (NativeStdio.write(block, count) != 0)
			throw new IOException("Cannot write to the standard output");
	}
}
