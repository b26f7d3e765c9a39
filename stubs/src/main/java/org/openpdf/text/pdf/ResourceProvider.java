// Stand-in for OpenPDF's resource hook (not in its served releases).
package org.openpdf.text.pdf;

import java.io.IOException;
import java.io.InputStream;

public interface ResourceProvider {

    InputStream open(String name) throws IOException;
}
