/*
 * Presents one Brotli-compressed bundled file as an InputStream whose bytes are uncompressed on
 * the C side. The constructor asks the native code to decode the file at the given index, and each
 * read then pulls the next bytes from a running offset. The native read and release calls take no
 * index, so the stream works on whatever decoded data the native side holds until close releases
 * it.
 */
package net.sourceforge.plantuml.teavm.c;

import java.io.IOException;
import java.io.InputStream;

final class EmbeddedBrotliStream extends InputStream {

	private int position;
	private boolean closed;

	/**
	 * A negative result from the decoder means the bundled data could not be uncompressed, so no
	 * stream is created.
	 */
	EmbeddedBrotliStream(int index) throws IOException {
		if (NativeResources.decodeBrotli(index) < 0)
			throw new IOException("Not valid Brotli");
	}

	@Override
	public int read() throws IOException {
		final byte[] one = new byte[1];
		final int count = read(one, 0, 1);
		// The mask keeps bytes above 127 from turning negative, so 0xFF comes back as 255 and not
		// -1.
		return count <= 0 ? -1 : one[0] & 0xFF;
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		if (closed)
			throw new IOException("Closed");
		if (length == 0)
			return 0;
		// Reads straight into the caller's buffer when it starts at zero
		final byte[] block = offset == 0 ? buffer : new byte[Math.min(length, 65536)];
		final int count = NativeResources.readDecoded(position, Math.min(length, block.length), block);
		if (count <= 0)
			return -1;
		if (block != buffer)
			System.arraycopy(block, 0, buffer, offset, count);
		position += count;
		return count;
	}

	@Override
	public long skip(long n) throws IOException {
		if (closed || n <= 0)
			return 0;
		// Only advances the offset, capped so it cannot pass Integer.MAX_VALUE: at offset 100, a
		// huge n skips Integer.MAX_VALUE - 100.
		final long skipped = Math.min(n, Integer.MAX_VALUE - position);
		position += skipped;
		return skipped;
	}

	@Override
	public void close() {
		// Repeated calls release the native data only once.
		if (!closed) {
			closed = true;
			NativeResources.releaseDecoded();
		}
	}
}
