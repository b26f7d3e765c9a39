/*
 * Draws into a C-side bitmap through a native handle and encodes the result as PNG. Paths are
 * replayed call by call through an ArcsToCubics adapter that forwards moves, lines, cubics,
 * rectangles and ellipses to NativeCanvas before each fill or stroke. The object mirrors some
 * native state in its fields: the total scale, used to choose a default stroke width, and the last
 * clip, so that repeated clips skip the native call. Every drawing call checks that the handle is
 * still live, and dispose frees it once.
 */
package net.sourceforge.plantuml.teavm.c;

import net.sourceforge.plantuml.klimt.drawing.raster.ArcsToCubics;
import net.sourceforge.plantuml.klimt.drawing.raster.RasterCanvas;
import net.sourceforge.plantuml.klimt.drawing.raster.RasterPath;
import net.sourceforge.plantuml.klimt.font.UFont;
import net.sourceforge.plantuml.klimt.font.UFontFace;

/**
 * A PNG raster surface drawn by the C canvas.
 * <p>
 * The bitmap, the paths and the texts live on the C side; the Java object only
 * holds its handle and forwards each drawing call.
 */
public final class PngCanvas implements RasterCanvas {

	/**
	 * 0 means the canvas was disposed; handle() throws in that case.
	 */
	private long handle;
	private final boolean opaque;
	/**
	 * Product of all scale factors so far, starting at 1.
	 */
	private double scale = 1.0;
	/**
	 * Copy of the last clip sent to C; it lets setClip and resetClip skip calls that change
	 * nothing.
	 */
	private boolean clipped;
	private double clipX;
	private double clipY;
	private double clipWidth;
	private double clipHeight;

	/**
	 * Replays a path on the C side, with the arcs turned into cubic curves.
	 */
	private final ArcsToCubics replay = new ArcsToCubics() {

		@Override
		protected void doMoveTo(double x, double y) {
			NativeCanvas.moveTo(handle, x, y);
		}

		@Override
		protected void doLineTo(double x, double y) {
			NativeCanvas.lineTo(handle, x, y);
		}

		@Override
		protected void doCubicTo(double x1, double y1, double x2, double y2, double x3, double y3) {
			NativeCanvas.cubicTo(handle, x1, y1, x2, y2, x3, y3);
		}

		@Override
		protected void doClosePath() {
			NativeCanvas.closePath(handle);
		}

		@Override
		public void rectangle(double x, double y, double width, double height, double arcWidth, double arcHeight) {
			// Halves the arc sizes into radii: an arcWidth of 10 becomes 5.
			NativeCanvas.rect(handle, x, y, width, height, arcWidth / 2, arcHeight / 2);
		}

		@Override
		public void ellipse(double x, double y, double width, double height) {
			// Turns the bounding box into center and radii: x 10 and width 20 give center 20 and
			// radius 10.
			NativeCanvas.ellipse(handle, x + width / 2, y + height / 2, width / 2, height / 2);
		}
	};

	public PngCanvas(int width, int height, boolean opaque) {
		this.opaque = opaque;
		// Checked before create, so a bad size never reaches the native side.
		if (width <= 0 || height <= 0)
			throw new IllegalArgumentException("Bad size " + width + "x" + height);
		this.handle = NativeCanvas.create(width, height);
		// A zero handle from create means the bitmap could not be allocated.
		if (handle == 0)
			throw new IllegalStateException("Cannot create a " + width + "x" + height + " canvas");
	}

	private long handle() {
		if (handle == 0)
			throw new IllegalStateException("Canvas disposed");
		return handle;
	}

	@Override
	public void scale(double factor) {
		NativeCanvas.scale(handle(), factor);
		// Kept in step with the native scale so setStroke can size a default line.
		scale *= factor;
	}

	@Override
	public void setColor(int argb) {
		NativeCanvas.setColor(handle(), argb);
	}

	@Override
	public void setLinearGradient(double x1, double y1, double x2, double y2, double[] offsets, int[] colors,
			int spread) {
		// Caps the stop count at 16: with 20 offsets only the first 16 are sent; colors must have
		// at least as many entries.
		NativeCanvas.setLinearGradient(handle(), x1, y1, x2, y2, offsets, colors, Math.min(offsets.length, 16), spread);
	}

	@Override
	public void setStroke(double thickness, double dashVisible, double dashSpace) {
		// A width of zero or less becomes one unit after scaling: with a total scale of 2 it is
		// 0.5.
		if (thickness <= 0)
			thickness = 1.0 / scale;
		NativeCanvas.setStroke(handle(), thickness, dashVisible, dashSpace);
	}

	@Override
	public void setClip(double x, double y, double width, double height) {
		// The same rectangle as the last clip is not sent again.
		if (clipped && x == clipX && y == clipY && width == clipWidth && height == clipHeight)
			return;
		NativeCanvas.setClip(handle(), x, y, width, height);
		clipped = true;
		clipX = x;
		clipY = y;
		clipWidth = width;
		clipHeight = height;
	}

	@Override
	public void resetClip() {
		if (!clipped)
			return;
		NativeCanvas.resetClip(handle());
		clipped = false;
	}

	@Override
	public void fill(RasterPath path) {
		// Called only to throw if disposed, before the replay uses the raw handle field.
		handle();
		path.visit(replay);
		NativeCanvas.fill(handle);
	}

	@Override
	public void stroke(RasterPath path) {
		handle();
		path.visit(replay);
		NativeCanvas.stroke(handle);
	}

	@Override
	public void drawImage(int[] argb, int width, int height, double x, double y, double scale) {
		NativeCanvas.drawImage(handle(), argb, width, height, x, y, scale);
	}

	@Override
	public void drawString(String text, UFont font, double x, double y, double angle) {
		// setFont already checks the handle, so the raw field is used after it.
		setFont(font);
		final char[] chars = text.toCharArray();
		NativeCanvas.fillText(handle, chars, chars.length, x, y, angle);
	}

	public double getTextWidth(String text, UFont font) {
		setFont(font);
		final char[] chars = text.toCharArray();
		return NativeCanvas.textWidth(handle, chars, chars.length);
	}

	public double[] getFontMetrics(UFont font) {
		setFont(font);
		// The native call fills three values for the current font.
		final double[] metrics = new double[3];
		NativeCanvas.fontMetrics(handle, metrics);
		return metrics;
	}

	@Override
	public double[] getInkBounds(String text, UFont font) {
		setFont(font);
		final char[] chars = text.toCharArray();
		final double[] bounds = new double[4];
		NativeCanvas.textBounds(handle, chars, chars.length, bounds);
		return bounds;
	}

	private void setFont(UFont font) {
		final UFontFace face = font.getFontFace();
		int id;
		// Only the bold and italic flags pick among the four sans fonts; the size comes from
		// getSize2D.
		if (face.isBold())
			id = face.isItalic() ? NativeCanvas.FONT_SANS_BOLD_ITALIC : NativeCanvas.FONT_SANS_BOLD;
		else
			id = face.isItalic() ? NativeCanvas.FONT_SANS_ITALIC : NativeCanvas.FONT_SANS;
		if (NativeCanvas.setFont(handle(), id, font.getSize2D()) != 0)
			throw new IllegalStateException("No embedded font");
	}

	@Override
	public byte[] toPng() {
		// First call answers the PNG size, then copyPng fills an array of exactly that size.
		final int size = NativeCanvas.encodePng(handle(), opaque ? 1 : 0);
		if (size < 0)
			throw new IllegalStateException("PNG encoding failed");
		final byte[] result = new byte[size];
		NativeCanvas.copyPng(handle, result);
		return result;
	}

	@Override
	public void dispose() {
		// Repeated calls do nothing; later drawing calls throw through handle().
		if (handle != 0) {
			NativeCanvas.destroy(handle);
			handle = 0;
		}
	}
}
