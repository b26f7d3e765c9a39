package net.sourceforge.plantuml.teavm.c;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.openpdf.text.pdf.ResourceProvider;

/**
 * Supplies OpenPDF with its resource files, read from the binary.
 */
public final class OpenPdfResources implements ResourceProvider {

	@Override
	public InputStream open(String name) throws IOException {
		// Names are looked up under the openpdf/ prefix. A missing file gives null, not an
		// exception.
		final byte[] data = EmbeddedFiles.read("openpdf/" + name);
		if (data == null)
			return null;
		return new ByteArrayInputStream(data);
	}
}
