/*
 * Runs the compiled program target/native-example as a child process for each command. Each run is
 * checked by its standard output bytes, exit code and standard error, against files in the bundle
 * folder, a local HTTP server or decoded images. Expected failures are exit code 1 with a given
 * message in standard error.
 */
package net.sourceforge.plantuml.teavm.example;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/** Runs the native example that the build compiled to C. */
class NativeExampleTest {

	private record Run(int code, byte[] out, String err) {
	}

	private static Run run(String... args) throws Exception {
		final List<String> command = new ArrayList<>(List.of(args));
		// The program path and the bundle folder are relative, so the tests must run from the
		// module folder.
		command.add(0, "target/native-example");
		final Process process = new ProcessBuilder(command).start();
		final byte[] out = process.getInputStream().readAllBytes();
		return new Run(process.waitFor(), out, new String(process.getErrorStream().readAllBytes()));
	}

	private static byte[] bundled(String name) throws Exception {
		return Files.readAllBytes(Path.of("bundle", name));
	}

	private static void assertFails(String message, String... args) throws Exception {
		final Run run = run(args);
		assertEquals(1, run.code());
		assertTrue(run.err().contains(message), run.err());
	}

	@Test
	void bundledFilesThroughTheStandardStreams() throws Exception {
		assertArrayEquals(bundled("hello.txt"), run("file", "hello.txt").out());
		assertFails("No bundled file missing", "file", "missing");
		assertArrayEquals(bundled("openpdf/glyphlist.txt"), run("openpdf", "glyphlist.txt").out());
		assertFails("No OpenPDF resource hello.txt", "openpdf", "hello.txt");
	}

	@Test
	void brotliInOneBlockAndAsStream() throws Exception {
		final byte[] text = bundled("hello.txt");
		assertArrayEquals(text, run("brotli", "hello.txt.br").out());
		// Skipping 6 bytes must give the text from index 6 onward, read through the 16-byte
		// blocks.
		assertArrayEquals(Arrays.copyOfRange(text, 6, text.length), run("brotli-stream", "hello.txt.br", "6").out());
		assertFails("hello.txt is no bundled Brotli file", "brotli", "hello.txt");
		assertFails("hello.txt: Not valid Brotli", "brotli-stream", "hello.txt");
	}

	@Test
	void httpUnderTheSecurityProfile() throws Exception {
		// Port 0 lets the system choose a free port, which is read back from getAddress.
		final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 4);
			exchange.getResponseBody().write("body".getBytes());
			exchange.close();
		});
		server.start();
		final String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		// INSECURE lets the loopback URL through. Under INTERNET the http scheme passes, yet the
		// read fails, since the loopback address counts as an inner one. The file URL fails under
		// the default profile, which is INTERNET.
		assertEquals("body", new String(run("get", url, "INSECURE").out()));
		assertFails("Cannot read " + url, "get", url, "INTERNET");
		assertFails("URL refused by the security profile", "get", "file:///etc/hostname");
		server.stop(0);
	}

	@Test
	void drawOnThePngCanvas() throws Exception {
		final Run run = run("draw", "Hello");
		// The program prints WxH on standard error, and splitting on non-digits yields the two
		// numbers.
		final Scanner sizes = new Scanner(run.err()).useDelimiter("\\D+");
		final int textWidth = sizes.nextInt();
		final int textHeight = sizes.nextInt();
		final BufferedImage image = ImageIO.read(new ByteArrayInputStream(run.out()));
		assertTrue(textWidth > 40 && textWidth < 80, "width " + textWidth);
		// The expected height leaves out textWidth + 30 from the formula in draw, since with
		// textWidth under 80 that term stays below 220.
		assertEquals(2 * textWidth + 400, image.getWidth());
		assertEquals(2 * Math.max(textHeight + 60, 220), image.getHeight());
		final int column = textWidth + 50;
		// Samples the first text rows every 2 image pixels from (40, 40), which is logical (20,
		// 20), and expects at least one nearly black pixel.
		assertTrue(IntStream.range(0, textWidth * textHeight)
				.anyMatch(i -> (image.getRGB(40 + i % textWidth * 2, 40 + i / textWidth * 2) & 0xFFFFFF) < 0x404040));
		// In pixels of the image, at scale 2: gradient, ellipse, half disc, clipped bar, image
		final int x = 2 * column;
		// Image x + 90 is logical column + 45, in the half of the bar that the clip removed, so
		// the gradient shows: its blue stays high, where the bar's blue is 0.
		assertTrue((image.getRGB(x + 90, 290) & 0xFF) > 0xC0, "clipped away");
		// Each entry is image x, image y and expected RGB: the gradient near its left edge, the
		// ellipse centre at logical (column + 30, 30), the half disc at (column + 30, 100), the
		// kept bar at (column + 15, 145), and image column 0 at (column + 4.5, 174.5).
		final int[][] colors = { { 16, 400, 0xC0E0FF }, { x + 60, 60, 0xFF0000 }, { x + 60, 200, 0xFF0000 },
				{ x + 30, 290, 0xFFD000 }, { x + 9, 349, 0x800080 } };
		for (int[] point : colors)
			for (int shift = 0; shift < 24; shift += 8)
				assertEquals(point[2] >> shift & 255, image.getRGB(point[0], point[1]) >> shift & 255, 8);
	}

	@Test
	void pngDecodeAndEncode() throws Exception {
		final Run run = run("png", "picture.png");
		// The program reports the decoded size on standard error; picture.png is 5 by 3.
		assertEquals("5x3", run.err().trim());
		final BufferedImage expected = ImageIO.read(new ByteArrayInputStream(bundled("picture.png")));
		final BufferedImage actual = ImageIO.read(new ByteArrayInputStream(run.out()));
		// All 15 pixels are compared as ARGB values, row by row.
		assertArrayEquals(expected.getRGB(0, 0, 5, 3, null, 0, 5), actual.getRGB(0, 0, 5, 3, null, 0, 5));
		assertFails("hello.txt is no bundled PNG image", "png", "hello.txt");
	}
}
