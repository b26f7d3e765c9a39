/*
 * Pairs a font face with its size, read through two getters.
 */
package net.sourceforge.plantuml.klimt.font;

public record UFont(UFontFace fontFace, double size) {

	public UFontFace getFontFace() {
		return fontFace;
	}

	public double getSize2D() {
		return size;
	}
}
