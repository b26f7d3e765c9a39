package net.sourceforge.plantuml.klimt.font;

/** A font: its face and its size in points. */
public final class UFont {

	private final UFontFace fontFace;
	private final double size;

	public UFont(UFontFace fontFace, double size) {
		this.fontFace = fontFace;
		this.size = size;
	}

	public UFontFace getFontFace() {
		return fontFace;
	}

	public double getSize2D() {
		return size;
	}
}
