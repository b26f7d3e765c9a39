package net.sourceforge.plantuml.teavm.c;

import java.io.IOException;
import java.io.InputStream;

/**
 * The files bundled with the program, kept in the binary.
 */
public final class EmbeddedFiles {

	private EmbeddedFiles() {
	}

	/** The bundled file with that name, or null if there is none. */
	public static byte[] read(String name) {
		// find answers a negative index when no bundled file has that name.
		final int index = NativeResources.find(name.toCharArray(), name.length());
		if (index < 0)
			return null;
		final byte[] result = new byte[NativeResources.size(index)];
		NativeResources.copy(index, result);
		return result;
	}

	/**
	 * The bundled file, compressed with Brotli, uncompressed as it is read.
	 */
	public static InputStream openBrotli(String name) throws IOException {
		final int index = NativeResources.find(name.toCharArray(), name.length());
		if (index < 0)
			return null;
		return new EmbeddedBrotliStream(index);
	}

	/**
	 * The bundled file, compressed with Brotli, uncompressed in one block.
	 */
	public static byte[] readBrotli(String name) {
		final int index = NativeResources.find(name.toCharArray(), name.length());
		if (index < 0)
			return null;
		// The data is decoded on the C side. A negative size means it is not valid Brotli.
		final int size = NativeResources.decodeBrotli(index);
		if (size < 0)
			return null;
		final byte[] result = new byte[size];
		// copyDecoded takes no index: it copies the data of the decodeBrotli call just above.
		NativeResources.copyDecoded(result);
		NativeResources.releaseDecoded();
		return result;
	}
}
