/*
 * Declares the C functions, linked by TeaVM from plantuml_stdio.h, that read standard input and
 * write standard output and error from byte arrays.
 */
package net.sourceforge.plantuml.teavm.c;

import org.teavm.interop.Import;
import org.teavm.interop.Unmanaged;
import org.teavm.interop.c.Include;

@Include(value = "plantuml_stdio.h", isSystem = false)
@Unmanaged
final class NativeStdio {

	private NativeStdio() {
	}

	@Import(name = "plantuml_stdin_read")
	static native int read(byte[] buffer, int length);

	/** Returns 0 when all the bytes were written. */
	@Import(name = "plantuml_stdout_write")
	static native int write(byte[] buffer, int length);

	/**
	 * Same convention as write: StderrStream treats a nonzero result as a failure.
	 */
	@Import(name = "plantuml_stderr_write")
	static native int writeError(byte[] buffer, int length);
}
