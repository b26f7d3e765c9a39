/* The drawing surface, drawn with cairo, for NativeCanvas. Colors are ARGB, not premultiplied. */
#ifndef PLANTUML_CANVAS_H
#define PLANTUML_CANVAS_H

#include <stdint.h>
#include <uchar.h>

int64_t plantuml_canvas_create(int32_t width, int32_t height);
void plantuml_canvas_destroy(int64_t handle);
void plantuml_canvas_scale(int64_t handle, double factor);
void plantuml_canvas_set_color(int64_t handle, int32_t argb);
void plantuml_canvas_set_linear_gradient(int64_t handle, double x1, double y1, double x2, double y2,
		const double *offsets, const int32_t *colors, int32_t count, int32_t spread);
void plantuml_canvas_set_stroke(int64_t handle, double thickness, double dash_visible, double dash_space);
void plantuml_canvas_set_clip(int64_t handle, double x, double y, double width, double height);
void plantuml_canvas_reset_clip(int64_t handle);
void plantuml_canvas_move_to(int64_t handle, double x, double y);
void plantuml_canvas_line_to(int64_t handle, double x, double y);
void plantuml_canvas_cubic_to(int64_t handle, double x1, double y1, double x2, double y2, double x3, double y3);
void plantuml_canvas_close_path(int64_t handle);
void plantuml_canvas_rect(int64_t handle, double x, double y, double width, double height, double rx, double ry);
void plantuml_canvas_ellipse(int64_t handle, double x, double y, double rx, double ry);
void plantuml_canvas_fill(int64_t handle);
void plantuml_canvas_stroke(int64_t handle);
int32_t plantuml_canvas_set_font(int64_t handle, int32_t id, double size);
double plantuml_canvas_text_width(int64_t handle, const char16_t *chars, int32_t length);
void plantuml_canvas_font_metrics(int64_t handle, double *metrics);
void plantuml_canvas_text_bounds(int64_t handle, const char16_t *chars, int32_t length, double *bounds);
void plantuml_canvas_fill_text(int64_t handle, const char16_t *chars, int32_t length, double x, double y,
		double angle);
void plantuml_canvas_draw_image(int64_t handle, const int32_t *argb, int32_t width, int32_t height, double x,
		double y, double scale);
int32_t plantuml_image_decode(const int8_t *data, int32_t length, int32_t *size);
void plantuml_image_decoded_copy(int32_t *result);
int32_t plantuml_canvas_encode_png(int64_t handle, int32_t opaque);
void plantuml_canvas_copy_png(int64_t handle, int8_t *result);
int32_t plantuml_png_image_encode(const int32_t *argb, int32_t width, int32_t height, int32_t opaque);
void plantuml_png_image_copy(int8_t *result);

#endif
