/*
 * A command-line program for the native C build. The first argument picks a command, and the
 * second names a bundled file, URL, text or image. Results go out as raw bytes on standard output,
 * while messages and failures go to standard error, and a failure ends the process with status 1.
 * The commands read embedded files directly or through Brotli, open OpenPDF resources, fetch a URL
 * under a security profile, draw a test picture on a PNG canvas, or decode and re-encode a PNG.
 */
package net.sourceforge.plantuml.teavm.example;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import org.teavm.interop.Import;
import org.teavm.interop.Unmanaged;
import org.teavm.interop.c.Include;

import net.sourceforge.plantuml.klimt.drawing.raster.RasterPath;
import net.sourceforge.plantuml.klimt.font.UFont;
import net.sourceforge.plantuml.klimt.font.UFontFace;
import net.sourceforge.plantuml.teavm.c.EmbeddedFiles;
import net.sourceforge.plantuml.teavm.c.HttpC;
import net.sourceforge.plantuml.teavm.c.OpenPdfResources;
import net.sourceforge.plantuml.teavm.c.PngCanvas;
import net.sourceforge.plantuml.teavm.c.PngImageC;
import net.sourceforge.plantuml.teavm.c.StderrStream;
import net.sourceforge.plantuml.teavm.c.StdoutStream;

/** The native layer's example, compiled to C: runs the command its arguments name (see README.md). */
public final class NativeExample {

	/**
	 * Raw byte sink for standard output; the commands write their results here rather than through
	 * System.out.
	 */
	private static final OutputStream OUT = new StdoutStream();

	private NativeExample() {
	}

	/** The C library's exit: the C runtime has no System.exit. */
	@Import(name = "exit")
	@Include("stdlib.h")
	@Unmanaged
	private static native void exit(int status);

	public static void main(String[] args) throws IOException {
		// TeaVM's C runtime prints System.err on the standard output: Log and fail go here instead.
		System.setErr(new PrintStream(new StderrStream(), true));
		// A missing second argument becomes the empty name, so the command still runs and reports
		// its own failure for it.
		final String name = args.length > 1 ? args[1] : "";
		// With no arguments the command is empty, which falls to the default branch and fails.
		switch (args.length > 0 ? args[0] : "") {
		case "file" -> write(EmbeddedFiles.read(name), "No bundled file " + name);
		case "brotli" -> write(EmbeddedFiles.readBrotli(name), name + " is no bundled Brotli file");
		// The optional third argument is the number of bytes to skip, and 0 when absent; a value
		// that is not a number throws NumberFormatException.
		case "brotli-stream" -> copy(name, args.length > 2 ? Integer.parseInt(args[2]) : 0);
		case "openpdf" -> {
			final InputStream in = new OpenPdfResources().open(name);
			// A null stream for an unknown resource becomes a null array, so write reports the
			// failure.
			write(in == null ? null : in.readAllBytes(), "No OpenPDF resource " + name);
		}
		case "get" -> {
			// A third argument sets the property that SecurityUtils.getSecurityProfile reads,
			// before the request is made; a name that is not a profile makes valueOf throw.
			if (args.length > 2)
				System.setProperty("security.profile", args[2]);
			write(HttpC.get(name), "Cannot read " + name);
		}
		case "draw" -> draw(name);
		case "png" -> png(name);
		default -> fail("Unknown command");
		}
	}

	private static void write(byte[] data, String failure) throws IOException {
		// fail ends the process through the C exit, so a null array never reaches OUT.write.
		if (data == null)
			fail(failure);
		OUT.write(data);
	}

	/** Skips skip bytes, then copies the rest in blocks small enough to take several. */
	private static void copy(String name, int skip) throws IOException {
		try (InputStream in = EmbeddedFiles.openBrotli(name)) {
			if (in == null)
				fail("No bundled file " + name);
			// The test asks to skip 6 and expects the text from its seventh byte onward.
			in.skip(skip);
			final byte[] block = new byte[16];
			int count;
			// read gives -1 at the end of the stream, and the loop also stops on 0.
			while ((count = in.read(block, 0, block.length)) > 0)
				OUT.write(block, 0, count);
		} catch (IOException e) {
			// An invalid stream surfaces here, and the test expects "hello.txt: Not valid Brotli"
			// built from this message.
			fail(name + ": " + e.getMessage());
		}
	}

	private static void fail(String message) {
		System.err.println(message);
		// Status 1 is what the tests check for every failure.
		exit(1);
	}

	/** Text in four faces in a box; beside it an ellipse, a half disc, a clipped bar, an image, turned text. */
	private static void draw(String text) throws IOException {
		final UFont[] fonts = new UFont[4];
		// A 1x1 canvas serves only to measure text, and it is disposed once the sizes are known.
		final PngCanvas measure = new PngCanvas(1, 1, true);
		double widest = 0;
		for (int i = 0; i < 4; i++) {
			// i = 0 plain, 1 bold, 2 italic, 3 bold italic, all at size 20; widest keeps the
			// largest text width among the four.
			fonts[i] = new UFont(new UFontFace(i % 2 == 1, i >= 2), 20);
			widest = Math.max(widest, measure.getTextWidth(text, fonts[i]));
		}
		// Index 0 serves below as the baseline offset of the first line and index 2 as the step
		// between lines.
		final double[] metrics = measure.getFontMetrics(fonts[0]);
		measure.dispose();
		final int textWidth = (int) Math.ceil(widest);
		final int textHeight = (int) Math.ceil(4 * metrics[2]);
		final int width = textWidth + 200;
		// The height must fit the text box with its margins, the turned text (whose length runs
		// down the page, hence textWidth + 30) and at least 220 for the shapes column; textWidth
		// 60 and textHeight 100 give max(160, 90, 220) = 220.
		final int height = Math.max(Math.max(textHeight + 60, textWidth + 30), 220);
		// The sizes go to standard error as WxH, which the test parses.
		System.err.println(textWidth + "x" + textHeight);
		final int column = textWidth + 50;
		// The bitmap is twice the logical size and scale(2) maps logical units onto it, so the
		// image is 2 * textWidth + 400 pixels wide.
		final PngCanvas canvas = new PngCanvas(2 * width, 2 * height, true);
		canvas.scale(2);
		canvas.setLinearGradient(0, 0, width, 0, new double[] { 0, 1 }, new int[] { 0xFFC0E0FF, 0xFFFFFFFF }, 0);
		canvas.fill(rectangle(0, 0, width, height, 0));
		canvas.setColor(0xFF203080);
		canvas.setStroke(2, 0, 0);
		canvas.stroke(rectangle(10, 10, textWidth + 20, textHeight + 20, 20));
		canvas.setColor(0xFF000000);
		for (int i = 0; i < 4; i++)
			canvas.drawString(text, fonts[i], 20, 20 + metrics[0] + i * metrics[2], 0);
		canvas.drawString(text, fonts[0], column + 90, 10, 90);
		// A line under the ink of the first line
		final double[] ink = canvas.getInkBounds(text, fonts[0]);
		// ink[1] + ink[3] is the bottom of the ink measured from the baseline origin, so this
		// one-unit bar lies 2 units below the ink of the line at 20 + metrics[0].
		canvas.fill(rectangle(20 + ink[0], 22 + metrics[0] + ink[1] + ink[3], ink[2], 1, 0));
		final RasterPath shapes = new RasterPath();
		shapes.ellipse(column, 10, 60, 40);
		shapes.moveTo(column, 110);
		// With radius 30 and end points 60 apart, the arc is an exact half circle about (column +
		// 30, 110); with sweep set it passes through y = 80, and closePath returns along the
		// diameter.
		shapes.arcTo(30, 30, 0, false, true, column + 60, 110);
		shapes.closePath();
		canvas.setColor(0xFFFF0000);
		canvas.fill(shapes);
		// The 30-wide clip keeps only the left half of the 60-wide bar.
		canvas.setClip(column, 130, 30, 30);
		canvas.setColor(0xFFFFD000);
		canvas.fill(rectangle(column, 130, 60, 30, 0));
		canvas.resetClip();
		final int[] checker = new int[16];
		for (int i = 0; i < 16; i++)
			checker[i] = i % 4 < 2 ? 0xFF800080 : 0xFF00FFFF;
		canvas.drawImage(checker, 4, 4, column, 170, 5);
		canvas.setColor(0xFF0000FF);
		// The frame is dashed 6 units on and 4 off.
		canvas.setStroke(3, 6, 4);
		canvas.stroke(rectangle(3, 3, width - 6, height - 6, 0));
		OUT.write(canvas.toPng());
		canvas.dispose();
	}

	private static RasterPath rectangle(double x, double y, double width, double height, double arc) {
		final RasterPath path = new RasterPath();
		path.rectangle(x, y, width, height, arc, arc);
		return path;
	}

	/** Decodes a bundled PNG and encodes its pixels again. */
	private static void png(String name) throws IOException {
		final byte[] data = EmbeddedFiles.read(name);
		final int[] size = new int[2];
		// decode fills size with width then height, as the printout and encode use them; a missing
		// file skips decoding.
		final int[] pixels = data == null ? null : PngImageC.decode(data, size);
		if (pixels == null)
			fail(name + " is no bundled PNG image");
		System.err.println(size[0] + "x" + size[1]);
		OUT.write(PngImageC.encode(pixels, size[0], size[1], false));
	}
}
