package net.sourceforge.plantuml.teavm.c;

/** PNG encoding and decoding done in C. */
public final class PngImageC {

	private PngImageC() {
	}

	/** The PNG data of an ARGB image. */
	public static byte[] encode(int[] argb, int width, int height, boolean opaque) {
		// A negative size means failure. Otherwise copyImage fills an array of exactly that size.
		final int size = NativeCanvas.encodeImage(argb, width, height, opaque ? 1 : 0);
		if (size < 0)
			throw new IllegalStateException("PNG encoding failed");
		final byte[] result = new byte[size];
		NativeCanvas.copyImage(result);
		return result;
	}

	/**
	 * The colors of a PNG file, or null if it cannot be decoded. The width and
	 * height of the image are put in size.
	 */
	public static int[] decode(byte[] data, int[] size) {
		if (NativeCanvas.decodeImage(data, data.length, size) != 0)
			return null;
		// size must hold at least 2 entries. A 3x2 image gives 6 colors.
		final int[] result = new int[size[0] * size[1]];
		NativeCanvas.copyDecodedImage(result);
		return result;
	}
}
