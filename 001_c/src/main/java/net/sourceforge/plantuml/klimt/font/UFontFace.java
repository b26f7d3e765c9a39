/*
 * Two style flags, bold and italic, read through bean-style getters.
 */
package net.sourceforge.plantuml.klimt.font;

public record UFontFace(boolean bold, boolean italic) {

	public boolean isBold() {
		return bold;
	}

	public boolean isItalic() {
		return italic;
	}
}
