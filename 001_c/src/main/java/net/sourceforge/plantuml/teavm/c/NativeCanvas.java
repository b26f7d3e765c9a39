/*
 * Declares the C drawing and PNG functions that TeaVM links from plantuml_canvas.h, with no Java
 * body. Most canvas calls take the long handle returned by create as their first argument. Results
 * of unknown length come back in two steps: one call answers a size or status, then a copy call
 * fills a Java array of that size. PngCanvas and PngImageC pair these calls; the image encode and
 * decode calls take no handle, so their result waits on the C side until it is copied.
 */
package net.sourceforge.plantuml.teavm.c;

import org.teavm.interop.Import;
import org.teavm.interop.Unmanaged;
import org.teavm.interop.c.Include;

/**
 * The drawing surface implemented in C: a bitmap, the current path and the
 * text rendering.
 */
@Include(value = "plantuml_canvas.h", isSystem = false)
@Unmanaged
final class NativeCanvas {

	/**
	 * Font ids for setFont, chosen by PngCanvas from the bold and italic flags of a face.
	 */
	static final int FONT_SANS = 0;
	static final int FONT_SANS_BOLD = 1;
	static final int FONT_SANS_ITALIC = 2;
	static final int FONT_SANS_BOLD_ITALIC = 3;

	private NativeCanvas() {
	}

	/**
	 * Answers the handle that the other calls take; PngCanvas treats 0 as a failure.
	 */
	@Import(name = "plantuml_canvas_create")
	static native long create(int width, int height);

	/**
	 * After this call the handle must not be passed again; PngCanvas sets its copy to 0.
	 */
	@Import(name = "plantuml_canvas_destroy")
	static native void destroy(long handle);

	@Import(name = "plantuml_canvas_scale")
	static native void scale(long handle, double factor);

	@Import(name = "plantuml_canvas_set_color")
	static native void setColor(long handle, int argb);

	/**
	 * Count is the number of stops read from offsets and colors; PngCanvas passes at most 16.
	 */
	@Import(name = "plantuml_canvas_set_linear_gradient")
	static native void setLinearGradient(long handle, double x1, double y1, double x2, double y2, double[] offsets,
			int[] colors, int count, int spread);

	@Import(name = "plantuml_canvas_set_stroke")
	static native void setStroke(long handle, double thickness, double dashVisible, double dashSpace);

	@Import(name = "plantuml_canvas_set_clip")
	static native void setClip(long handle, double x, double y, double width, double height);

	@Import(name = "plantuml_canvas_reset_clip")
	static native void resetClip(long handle);

	@Import(name = "plantuml_canvas_move_to")
	static native void moveTo(long handle, double x, double y);

	@Import(name = "plantuml_canvas_line_to")
	static native void lineTo(long handle, double x, double y);

	@Import(name = "plantuml_canvas_cubic_to")
	static native void cubicTo(long handle, double x1, double y1, double x2, double y2, double x3, double y3);

	@Import(name = "plantuml_canvas_close_path")
	static native void closePath(long handle);

	/**
	 * PngCanvas passes half the arc width and height here, so these act as corner radii.
	 */
	@Import(name = "plantuml_canvas_rect")
	static native void rect(long handle, double x, double y, double width, double height, double arcWidth,
			double arcHeight);

	/**
	 * Takes a center and two radii, not a bounding box.
	 */
	@Import(name = "plantuml_canvas_ellipse")
	static native void ellipse(long handle, double centerX, double centerY, double radiusX, double radiusY);

	@Import(name = "plantuml_canvas_fill")
	static native void fill(long handle);

	@Import(name = "plantuml_canvas_stroke")
	static native void stroke(long handle);

	/**
	 * A nonzero result means the font could not be set; PngCanvas throws in that case.
	 */
	@Import(name = "plantuml_canvas_set_font")
	static native int setFont(long handle, int id, double size);

	@Import(name = "plantuml_canvas_text_width")
	static native double textWidth(long handle, char[] chars, int length);

	/**
	 * Fills the array that is passed; PngCanvas gives it three entries.
	 */
	@Import(name = "plantuml_canvas_font_metrics")
	static native void fontMetrics(long handle, double[] metrics);

	/**
	 * Fills the four entries of bounds for the text in the current font.
	 */
	@Import(name = "plantuml_canvas_text_bounds")
	static native void textBounds(long handle, char[] chars, int length, double[] bounds);

	@Import(name = "plantuml_canvas_fill_text")
	static native void fillText(long handle, char[] chars, int length, double x, double y, double angle);

	@Import(name = "plantuml_canvas_draw_image")
	static native void drawImage(long handle, int[] argb, int width, int height, double x, double y, double scale);

	/**
	 * Returns 0 on success and puts the width in size[0] and the height in size[1];
	 * copyDecodedImage then fills an array of width times height colors.
	 */
	@Import(name = "plantuml_image_decode")
	static native int decodeImage(byte[] data, int length, int[] size);

	@Import(name = "plantuml_image_decoded_copy")
	static native void copyDecodedImage(int[] result);

	/**
	 * Answers the PNG size or a negative number on failure; copyPng then fills an array of that
	 * size.
	 */
	@Import(name = "plantuml_canvas_encode_png")
	static native int encodePng(long handle, int opaque);

	@Import(name = "plantuml_canvas_copy_png")
	static native void copyPng(long handle, byte[] result);

	/**
	 * Same two steps as encodePng, for an ARGB array instead of a canvas; copyImage takes no
	 * handle.
	 */
	@Import(name = "plantuml_png_image_encode")
	static native int encodeImage(int[] argb, int width, int height, int opaque);

	@Import(name = "plantuml_png_image_copy")
	static native void copyImage(byte[] result);
}
