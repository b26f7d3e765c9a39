package net.sourceforge.plantuml.klimt.drawing.raster;

/** The visitor of a RasterPath that turns each arc into cubic curves, and hands on the rest. */
public abstract class ArcsToCubics {

	/** The current point, and the start of the subpath, where closePath leads back. */
	private double lastX;
	private double lastY;
	private double startX;
	private double startY;

	public final void moveTo(double x, double y) {
		lastX = startX = x;
		lastY = startY = y;
		doMoveTo(x, y);
	}

	public final void lineTo(double x, double y) {
		lastX = x;
		lastY = y;
		doLineTo(x, y);
	}

	public final void cubicTo(double x1, double y1, double x2, double y2, double x3, double y3) {
		lastX = x3;
		lastY = y3;
		doCubicTo(x1, y1, x2, y2, x3, y3);
	}

	public final void closePath() {
		lastX = startX;
		lastY = startY;
		doClosePath();
	}

	/** The SVG arc from the current point: each part of at most 90 degrees becomes a cubic. */
	public final void arcTo(double radiusX, double radiusY, double rotation, boolean largeArc, boolean sweep, double x,
			double y) {
		if (x == lastX && y == lastY)
			return;
		double rx = Math.abs(radiusX);
		double ry = Math.abs(radiusY);
		if (rx == 0 || ry == 0) {
			lineTo(x, y);
			return;
		}
		final double cos = Math.cos(Math.toRadians(rotation));
		final double sin = Math.sin(Math.toRadians(rotation));
		// The start point in the axes of the ellipse, from the middle of the chord
		final double x1 = (cos * (lastX - x) + sin * (lastY - y)) / 2;
		final double y1 = (cos * (lastY - y) - sin * (lastX - x)) / 2;
		// Radii too small to reach the end point grow until they just do
		final double lambda = Math.max(1, Math.sqrt(x1 * x1 / (rx * rx) + y1 * y1 / (ry * ry)));
		rx *= lambda;
		ry *= lambda;
		final double ratio = Math.sqrt(Math.max(0,
				(rx * rx * ry * ry - rx * rx * y1 * y1 - ry * ry * x1 * x1) / (rx * rx * y1 * y1 + ry * ry * x1 * x1)));
		final double cx1 = (largeArc == sweep ? -ratio : ratio) * rx * y1 / ry;
		final double cy1 = (largeArc == sweep ? ratio : -ratio) * ry * x1 / rx;
		final double centerX = cos * cx1 - sin * cy1 + (lastX + x) / 2;
		final double centerY = sin * cx1 + cos * cy1 + (lastY + y) / 2;
		final double start = Math.atan2((y1 - cy1) / ry, (x1 - cx1) / rx);
		double extent = Math.atan2((-y1 - cy1) / ry, (-x1 - cx1) / rx) - start;
		if (sweep && extent < 0)
			extent += 2 * Math.PI;
		else if (!sweep && extent > 0)
			extent -= 2 * Math.PI;
		final int parts = (int) Math.ceil(Math.abs(extent) / (Math.PI / 2) - 1e-9);
		final double step = extent / parts;
		// The control arm of a cubic that follows a unit circle over step
		final double arm = 4.0 / 3 * Math.tan(step / 4);
		double u = Math.cos(start);
		double v = Math.sin(start);
		for (int i = 1; i <= parts; i++) {
			final double u2 = Math.cos(start + i * step);
			final double v2 = Math.sin(start + i * step);
			final double[] p = { u - arm * v, v + arm * u, u2 + arm * v2, v2 - arm * u2, u2, v2 };
			for (int k = 0; k < 6; k += 2) {
				final double px = p[k] * rx;
				p[k] = centerX + px * cos - p[k + 1] * ry * sin;
				p[k + 1] = centerY + px * sin + p[k + 1] * ry * cos;
			}
			cubicTo(p[0], p[1], p[2], p[3], i == parts ? x : p[4], i == parts ? y : p[5]);
			u = u2;
			v = v2;
		}
	}

	public abstract void rectangle(double x, double y, double width, double height, double arcWidth, double arcHeight);

	public abstract void ellipse(double x, double y, double width, double height);

	protected abstract void doMoveTo(double x, double y);

	protected abstract void doLineTo(double x, double y);

	protected abstract void doCubicTo(double x1, double y1, double x2, double y2, double x3, double y3);

	protected abstract void doClosePath();
}
