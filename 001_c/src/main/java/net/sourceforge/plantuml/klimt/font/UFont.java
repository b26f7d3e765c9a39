package net.sourceforge.plantuml.klimt.font;

/** A font: its face and its size in points. */
public record UFont(UFontFace fontFace, double size) {

	public UFontFace getFontFace() {
		return fontFace;
	}

	public double getSize2D() {
		return size;
	}
}
