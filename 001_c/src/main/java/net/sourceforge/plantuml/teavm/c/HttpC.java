/*
 * Downloads a URL through the native HTTP layer after the security policy allows it. The policy
 * and the active profile choose the flags, and the profile sets the timeout. The native fetch
 * answers the body size, and the body is then pulled into a Java array in blocks. The native body
 * is released whether or not the copy succeeds.
 */
package net.sourceforge.plantuml.teavm.c;

import java.nio.charset.StandardCharsets;

import net.sourceforge.plantuml.security.SecurityProfile;
import net.sourceforge.plantuml.security.SecurityUtils;
import net.sourceforge.plantuml.security.UrlPolicy;
import net.sourceforge.plantuml.utils.Log;

/**
 * Getting a resource on the web through libcurl. The URLs are checked by the
 * security policy before the native call.
 */
public final class HttpC {

	/**
	 * Upper limit on the body size, 32 MiB, passed to the native fetch.
	 */
	private static final int MAX_BYTES = 32 * 1024 * 1024;
	private static final int BLOCK = 16 * 1024;

	private HttpC() {
	}

	/**
	 * The body of the resource, or null if it cannot be read.
	 */
	public static byte[] get(String url) {
		if (!UrlPolicy.isAllowed(url)) {
			Log.info(() -> "URL refused by the security profile: " + url);
			return null;
		}
		final SecurityProfile profile = SecurityUtils.getSecurityProfile();
		int flags = 0;
		if (UrlPolicy.isInnerAddressAllowed(url))
			flags |= NativeHttp.ALLOW_INNER;
		if (profile == SecurityProfile.INSECURE)
			flags |= NativeHttp.FOLLOW_REDIRECTS;
		// The profile timeout is a long; clamping keeps the int cast from wrapping to a negative
		// value.
		final int timeout = (int) Math.min(profile.getTimeout(), Integer.MAX_VALUE);
		final byte[] bytes = url.getBytes(StandardCharsets.UTF_8);
		final int size = NativeHttp.fetch(bytes, bytes.length, timeout, MAX_BYTES, flags);
		if (size < 0) {
			if (size == NativeHttp.NOT_AVAILABLE)
				Log.error("This build cannot read a URL: libcurl was not available when it was built");
			else
				Log.info(() -> "Cannot read " + url + " (code " + size + ")");
			return null;
		}
		try {
			final byte[] result = new byte[size];
			final byte[] block = new byte[BLOCK];
			int done = 0;
			// Copies at most BLOCK bytes per call; a 40000-byte body takes 16384, 16384, then
			// 7232. A short or failed read gives null instead of a partial body.
			while (done < size) {
				final int count = NativeHttp.read(block, Math.min(BLOCK, size - done));
				if (count <= 0)
					return null;
				System.arraycopy(block, 0, result, done, count);
				done += count;
			}
			return result;
		} finally {
			// Runs on every path after a successful fetch, including the early null return inside
			// the loop.
			NativeHttp.release();
		}
	}
}
