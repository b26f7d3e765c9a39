package net.sourceforge.plantuml.klimt.drawing.raster;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** A path of segments, kept in order and replayed to a visitor. */
public final class RasterPath {

	private final List<Consumer<ArcsToCubics>> segments = new ArrayList<>();

	public void moveTo(double x, double y) {
		segments.add(visitor -> visitor.moveTo(x, y));
	}

	public void lineTo(double x, double y) {
		segments.add(visitor -> visitor.lineTo(x, y));
	}

	public void cubicTo(double x1, double y1, double x2, double y2, double x3, double y3) {
		segments.add(visitor -> visitor.cubicTo(x1, y1, x2, y2, x3, y3));
	}

	/** An arc as in SVG: radii, rotation in degrees, the two flags and the end point. */
	public void arcTo(double radiusX, double radiusY, double rotation, boolean largeArc, boolean sweep, double x,
			double y) {
		segments.add(visitor -> visitor.arcTo(radiusX, radiusY, rotation, largeArc, sweep, x, y));
	}

	public void closePath() {
		segments.add(ArcsToCubics::closePath);
	}

	public void rectangle(double x, double y, double width, double height, double arcWidth, double arcHeight) {
		segments.add(visitor -> visitor.rectangle(x, y, width, height, arcWidth, arcHeight));
	}

	public void ellipse(double x, double y, double width, double height) {
		segments.add(visitor -> visitor.ellipse(x, y, width, height));
	}

	public void visit(ArcsToCubics visitor) {
		for (Consumer<ArcsToCubics> segment : segments)
			segment.accept(visitor);
	}
}
