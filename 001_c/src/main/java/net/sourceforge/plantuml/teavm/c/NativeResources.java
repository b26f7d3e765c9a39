/*
 * Declares the C functions, linked by TeaVM from plantuml_resources.h, that locate bundled files
 * by name and copy them out, raw or after Brotli decoding. An index from find is passed to the
 * calls that follow. decodeBrotli answers the uncompressed size, and the decoded data stays on the
 * C side for copyDecoded or readDecoded until releaseDecoded.
 */
package net.sourceforge.plantuml.teavm.c;

import org.teavm.interop.Import;
import org.teavm.interop.Unmanaged;
import org.teavm.interop.c.Include;

/**
 * Access to the files bundled with the program.
 */
@Include(value = "plantuml_resources.h", isSystem = false)
@Unmanaged
final class NativeResources {

	private NativeResources() {
	}

	/**
	 * Answers a negative index when no file has that name.
	 */
	@Import(name = "plantuml_resource_find")
	static native int find(char[] name, int length);

	@Import(name = "plantuml_resource_size")
	static native int size(int index);

	@Import(name = "plantuml_resource_copy")
	static native void copy(int index, byte[] result);

	/**
	 * Answers the uncompressed size, or a negative number when decoding fails.
	 */
	@Import(name = "plantuml_resource_decode_brotli")
	static native int decodeBrotli(int index);

	@Import(name = "plantuml_resource_copy_decoded")
	static native void copyDecoded(byte[] result);

	/**
	 * Copies up to length bytes from that offset; 0 or less is treated as the end by the stream.
	 */
	@Import(name = "plantuml_resource_read_decoded")
	static native int readDecoded(int position, int length, byte[] buffer);

	@Import(name = "plantuml_resource_release_decoded")
	static native void releaseDecoded();
}
