package net.sourceforge.plantuml.klimt.font;

/** The weight and slant of a font. */
public final class UFontFace {

	private final boolean bold;
	private final boolean italic;

	public UFontFace(boolean bold, boolean italic) {
		this.bold = bold;
		this.italic = italic;
	}

	public boolean isBold() {
		return bold;
	}

	public boolean isItalic() {
		return italic;
	}
}
