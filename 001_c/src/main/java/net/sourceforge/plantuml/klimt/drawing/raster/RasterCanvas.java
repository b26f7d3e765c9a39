package net.sourceforge.plantuml.klimt.drawing.raster;

import net.sourceforge.plantuml.klimt.font.UFont;

/** A bitmap surface. Colors are ARGB ints, angles are in degrees. */
public interface RasterCanvas {

	void scale(double factor);

	void setColor(int argb);

	/** spread: 0 pad, 1 reflect, 2 repeat. */
	void setLinearGradient(double x1, double y1, double x2, double y2, double[] offsets, int[] colors, int spread);

	void setStroke(double thickness, double dashVisible, double dashSpace);

	void setClip(double x, double y, double width, double height);

	void resetClip();

	void fill(RasterPath path);

	void stroke(RasterPath path);

	void drawImage(int[] argb, int width, int height, double x, double y, double scale);

	void drawString(String text, UFont font, double x, double y, double angle);

	/** x, y from the baseline origin, width, height */
	double[] getInkBounds(String text, UFont font);

	byte[] toPng();

	void dispose();
}
