package net.sourceforge.plantuml.teavm.c;

import org.teavm.interop.Import;
import org.teavm.interop.Unmanaged;
import org.teavm.interop.c.Include;

/**
 * HTTP access implemented in C. The URLs are checked on the Java side before
 * calling.
 */
@Include(value = "plantuml_http.h", isSystem = false)
@Unmanaged
final class NativeHttp {

	/**
	 * Bit flags, combined with | into the flags argument of fetch.
	 */
	static final int ALLOW_INNER = 1;
	static final int FOLLOW_REDIRECTS = 2;

	/**
	 * Returned by fetch when the build has no libcurl. Any other negative answer is a failed
	 * request.
	 */
	static final int NOT_AVAILABLE = -10;

	private NativeHttp() {
	}

	/**
	 * Starts the request and answers the size of the body, or a negative
	 * number when it failed.
	 */
	@Import(name = "plantuml_http_fetch")
	static native int fetch(byte[] url, int urlLength, int timeout, int maxBytes, int flags);

	/** Copies the next part of the body fetched by fetch. */
	@Import(name = "plantuml_http_read")
	static native int read(byte[] block, int length);

	/**
	 * Frees the body of the last fetch. HttpC calls it after every fetch that answered a size.
	 */
	@Import(name = "plantuml_http_release")
	static native void release();
}
