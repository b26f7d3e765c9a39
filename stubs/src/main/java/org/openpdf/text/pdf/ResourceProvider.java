// Stand-in for OpenPDF's resource hook, which the served OpenPDF releases lack: called members only.
package org.openpdf.text.pdf;

import java.io.IOException;
import java.io.InputStream;

/** Supplies a named resource file to the PDF library, or null when there is none. */
public interface ResourceProvider {

    InputStream open(String name) throws IOException;
}
