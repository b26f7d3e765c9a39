#pragma once
#include "plantuml_resources.h"

#include <cairo-ft.h>
#include <math.h>
#include <png.h>
#include <stdlib.h>
#include <string.h>

/* Red, green, blue, alpha for cairo from an ARGB int */
#define CHANNELS(argb) ((argb) >> 16 & 255) / 255.0, ((argb) >> 8 & 255) / 255.0, ((argb) & 255) / 255.0, \
		((uint32_t) (argb) >> 24) / 255.0
/* A handle is the cairo context of the canvas */
#define CR(handle) ((cairo_t *) (intptr_t) (handle))

/* The fonts by id, loaded from the bundled files at first use */
static const char *const FONT_NAMES[] = {"fonts/DejaVuSans.ttf", "fonts/DejaVuSans-Bold.ttf",
		"fonts/DejaVuSans-Oblique.ttf", "fonts/DejaVuSans-BoldOblique.ttf"};
static cairo_font_face_t *faces[4];
/* The PNG of the last encode, or the pixels of the last decode, until copied */
static uint8_t *last;
static size_t last_size;

int64_t plantuml_canvas_create(int32_t width, int32_t height) {
	cairo_surface_t *const surface = cairo_image_surface_create(CAIRO_FORMAT_ARGB32, width, height);
	cairo_t *const cr = cairo_create(surface);
	cairo_surface_destroy(surface);
	return cairo_status(cr) == CAIRO_STATUS_SUCCESS ? (int64_t) (intptr_t) cr : 0;
}

void plantuml_canvas_destroy(int64_t handle) {
	cairo_destroy(CR(handle));
}

void plantuml_canvas_scale(int64_t handle, double factor) {
	cairo_scale(CR(handle), factor, factor);
}

void plantuml_canvas_set_color(int64_t handle, int32_t argb) {
	cairo_set_source_rgba(CR(handle), CHANNELS(argb));
}

void plantuml_canvas_set_linear_gradient(int64_t handle, double x1, double y1, double x2, double y2, const double *offsets,
		const int32_t *colors, int32_t count, int32_t spread) {
	static const cairo_extend_t EXTENDS[] = {CAIRO_EXTEND_PAD, CAIRO_EXTEND_REFLECT, CAIRO_EXTEND_REPEAT};
	cairo_pattern_t *const pattern = cairo_pattern_create_linear(x1, y1, x2, y2);
	for (int32_t i = 0; i < count; i++)
		cairo_pattern_add_color_stop_rgba(pattern, offsets[i], CHANNELS(colors[i]));
	cairo_pattern_set_extend(pattern, EXTENDS[spread > 0 && spread < 3 ? spread : 0]);
	cairo_set_source(CR(handle), pattern);
	cairo_pattern_destroy(pattern);
}

void plantuml_canvas_set_stroke(int64_t handle, double thickness, double dash_visible, double dash_space) {
	const double dashes[] = {dash_visible, dash_space};
	cairo_set_line_width(CR(handle), thickness);
	cairo_set_dash(CR(handle), dashes, dash_visible > 0 ? 2 : 0, 0);
}

void plantuml_canvas_set_clip(int64_t handle, double x, double y, double width, double height) {
	cairo_reset_clip(CR(handle));
	cairo_rectangle(CR(handle), x, y, width, height);
	cairo_clip(CR(handle));
}

void plantuml_canvas_reset_clip(int64_t handle) {
	cairo_reset_clip(CR(handle));
}

void plantuml_canvas_move_to(int64_t handle, double x, double y) {
	cairo_move_to(CR(handle), x, y);
}

void plantuml_canvas_line_to(int64_t handle, double x, double y) {
	cairo_line_to(CR(handle), x, y);
}

void plantuml_canvas_cubic_to(int64_t handle, double x1, double y1, double x2, double y2, double x3, double y3) {
	cairo_curve_to(CR(handle), x1, y1, x2, y2, x3, y3);
}

void plantuml_canvas_close_path(int64_t handle) {
	cairo_close_path(CR(handle));
}

/* A quarter ellipse from the angle on, clockwise */
static void corner(cairo_t *cr, double center_x, double center_y, double rx, double ry, double angle) {
	cairo_save(cr);
	cairo_translate(cr, center_x, center_y);
	cairo_scale(cr, rx, ry);
	cairo_arc(cr, 0, 0, 1, angle, angle + M_PI / 2);
	cairo_restore(cr);
}

void plantuml_canvas_rect(int64_t handle, double x, double y, double width, double height, double radius_x,
		double radius_y) {
	cairo_t *const cr = CR(handle);
	const double rx = fmin(radius_x, width / 2);
	const double ry = fmin(radius_y, height / 2);
	if (rx <= 0 || ry <= 0) {
		cairo_rectangle(cr, x, y, width, height);
		return;
	}
	cairo_new_sub_path(cr);
	corner(cr, x + width - rx, y + ry, rx, ry, -M_PI / 2);
	corner(cr, x + width - rx, y + height - ry, rx, ry, 0);
	corner(cr, x + rx, y + height - ry, rx, ry, M_PI / 2);
	corner(cr, x + rx, y + ry, rx, ry, M_PI);
	cairo_close_path(cr);
}

void plantuml_canvas_ellipse(int64_t handle, double center_x, double center_y, double radius_x, double radius_y) {
	plantuml_canvas_rect(handle, center_x - radius_x, center_y - radius_y, 2 * radius_x, 2 * radius_y, radius_x,
			radius_y);
}

void plantuml_canvas_fill(int64_t handle) {
	cairo_fill(CR(handle));
}

void plantuml_canvas_stroke(int64_t handle) {
	cairo_stroke(CR(handle));
}

int32_t plantuml_canvas_set_font(int64_t handle, int32_t id, double size) {
	static FT_Library library;
	if (id < 0 || id > 3)
		return 1;
	if (!faces[id]) {
		const int32_t index = plantuml_resource_lookup(FONT_NAMES[id]);
		FT_Face face;
		if (index < 0 || (!library && FT_Init_FreeType(&library))
				|| FT_New_Memory_Face(library, plantuml_bundle[index].start, plantuml_resource_size(index), 0, &face))
			return 1;
		faces[id] = cairo_ft_font_face_create_for_ft_face(face, 0);
	}
	cairo_set_font_face(CR(handle), faces[id]);
	cairo_set_font_size(CR(handle), size);
	return 0;
}

static cairo_text_extents_t text_extents(int64_t handle, const char16_t *chars, int32_t length) {
	cairo_text_extents_t extents;
	char *const text = plantuml_utf8(chars, length);
	cairo_text_extents(CR(handle), text, &extents);
	free(text);
	return extents;
}

double plantuml_canvas_text_width(int64_t handle, const char16_t *chars, int32_t length) {
	return text_extents(handle, chars, length).x_advance;
}

void plantuml_canvas_font_metrics(int64_t handle, double *metrics) {
	cairo_font_extents_t extents;
	cairo_font_extents(CR(handle), &extents);
	metrics[0] = extents.ascent;
	metrics[1] = extents.descent;
	metrics[2] = extents.height;
}

void plantuml_canvas_text_bounds(int64_t handle, const char16_t *chars, int32_t length, double *bounds) {
	const cairo_text_extents_t extents = text_extents(handle, chars, length);
	bounds[0] = extents.x_bearing;
	bounds[1] = extents.y_bearing;
	bounds[2] = extents.width;
	bounds[3] = extents.height;
}

void plantuml_canvas_fill_text(int64_t handle, const char16_t *chars, int32_t length, double x, double y, double angle) {
	cairo_t *const cr = CR(handle);
	char *const text = plantuml_utf8(chars, length);
	cairo_save(cr);
	cairo_translate(cr, x, y);
	cairo_rotate(cr, angle * M_PI / 180);
	cairo_move_to(cr, 0, 0);
	cairo_show_text(cr, text);
	cairo_new_path(cr);
	cairo_restore(cr);
	free(text);
}

/* A surface of the pixels, premultiplied as cairo keeps them */
static cairo_surface_t *surface_of(const int32_t *argb, int32_t width, int32_t height) {
	cairo_surface_t *const surface = cairo_image_surface_create(CAIRO_FORMAT_ARGB32, width, height);
	uint8_t *const data = cairo_image_surface_get_data(surface);
	const int stride = cairo_image_surface_get_stride(surface);
	for (int32_t i = 0; data && i < width * height; i++) {
		const uint32_t pixel = (uint32_t) argb[i];
		uint32_t result = pixel & 0xFF000000u;
		for (int shift = 0; shift < 24; shift += 8)
			result |= ((pixel >> shift & 255) * (pixel >> 24) + 127) / 255 << shift;
		((uint32_t *) (data + i / width * stride))[i % width] = result;
	}
	cairo_surface_mark_dirty(surface);
	return surface;
}

void plantuml_canvas_draw_image(int64_t handle, const int32_t *argb, int32_t width, int32_t height, double x, double y,
		double scale) {
	cairo_t *const cr = CR(handle);
	cairo_surface_t *const image = surface_of(argb, width, height);
	cairo_save(cr);
	cairo_translate(cr, x, y);
	cairo_scale(cr, scale, scale);
	cairo_set_source_surface(cr, image, 0, 0);
	cairo_paint(cr);
	cairo_restore(cr);
	cairo_surface_destroy(image);
}

int32_t plantuml_image_decode(const int8_t *data, int32_t length, int32_t *size) {
	png_image image = {.version = PNG_IMAGE_VERSION};
	if (!png_image_begin_read_from_memory(&image, data, (size_t) length))
		return 1;
	/* The bytes of BGRA are the ints of ARGB on this little-endian machine */
	image.format = PNG_FORMAT_BGRA;
	last_size = PNG_IMAGE_SIZE(image);
	last = realloc(last, last_size);
	size[0] = (int32_t) image.width;
	size[1] = (int32_t) image.height;
	return !png_image_finish_read(&image, NULL, last, 0, NULL);
}

void plantuml_image_decoded_copy(int32_t *result) {
	memcpy(result, last, last_size);
}

static cairo_status_t write_png(void *closure, const unsigned char *data, unsigned int length) {
	last = realloc(last, last_size + length);
	memcpy(last + last_size, data, length);
	last_size += length;
	return CAIRO_STATUS_SUCCESS;
}

/* The PNG size, or -1. Opaque lays the surface over white, with no alpha channel */
static int32_t encode(cairo_surface_t *surface, int32_t opaque) {
	cairo_surface_t *target = surface;
	if (opaque) {
		target = cairo_image_surface_create(CAIRO_FORMAT_RGB24, cairo_image_surface_get_width(surface),
				cairo_image_surface_get_height(surface));
		cairo_t *const cr = cairo_create(target);
		cairo_set_source_rgb(cr, 1, 1, 1);
		cairo_paint(cr);
		cairo_set_source_surface(cr, surface, 0, 0);
		cairo_paint(cr);
		cairo_destroy(cr);
	}
	last_size = 0;
	const cairo_status_t status = cairo_surface_write_to_png_stream(target, write_png, NULL);
	if (target != surface)
		cairo_surface_destroy(target);
	return status == CAIRO_STATUS_SUCCESS ? (int32_t) last_size : -1;
}

int32_t plantuml_canvas_encode_png(int64_t handle, int32_t opaque) {
	return encode(cairo_get_target(CR(handle)), opaque);
}

void plantuml_canvas_copy_png(int64_t handle, int8_t *result) {
	memcpy(result, last, last_size);
}

int32_t plantuml_png_image_encode(const int32_t *argb, int32_t width, int32_t height, int32_t opaque) {
	cairo_surface_t *const image = surface_of(argb, width, height);
	const int32_t size = encode(image, opaque);
	cairo_surface_destroy(image);
	return size;
}

void plantuml_png_image_copy(int8_t *result) {
	memcpy(result, last, last_size);
}
