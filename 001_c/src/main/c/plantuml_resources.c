#pragma once

#include <brotli/decode.h>
#include <stdlib.h>
#include <string.h>
#include <uchar.h>

/* One bundled file: its name and its bytes from start up to end */
struct plantuml_bundled {
	const char *name;
	const uint8_t *start, *end;
};

/* The table plantuml_bundle, that build.sh generates */
#include "plantuml_bundle.c"

/* The data of the last decode_brotli call, until release */
static uint8_t *decoded;
static size_t decoded_size;

char *plantuml_utf8(const char16_t *chars, int32_t length) {
	char *const out = malloc(3 * (size_t) length + 1);
	size_t n = 0;
	for (int32_t i = 0; i < length; i++) {
		uint32_t c = chars[i];
		/* A surrogate pair is one code point */
		if (c >= 0xD800 && c < 0xDC00 && i + 1 < length && chars[i + 1] >= 0xDC00 && chars[i + 1] < 0xE000)
			c = 0x10000 + ((c - 0xD800) << 10) + (chars[++i] - 0xDC00);
		/* The count of continuation bytes */
		const int more = c < 0x80 ? 0 : c < 0x800 ? 1 : c < 0x10000 ? 2 : 3;
		out[n++] = (char) (more ? (0xFF << (7 - more) & 0xFF) | c >> 6 * more : c);
		for (int k = more - 1; k >= 0; k--)
			out[n++] = (char) (0x80 | (c >> 6 * k & 0x3F));
	}
	out[n] = 0;
	return out;
}

int32_t plantuml_resource_lookup(const char *name) {
	for (size_t i = 0; i < sizeof plantuml_bundle / sizeof *plantuml_bundle; i++)
		if (strcmp(plantuml_bundle[i].name, name) == 0)
			return (int32_t) i;
	return -1;
}

int32_t plantuml_resource_find(const char16_t *name, int32_t length) {
	char *const wanted = plantuml_utf8(name, length);
	const int32_t index = plantuml_resource_lookup(wanted);
	free(wanted);
	return index;
}

int32_t plantuml_resource_size(int32_t index) {
	return (int32_t) (plantuml_bundle[index].end - plantuml_bundle[index].start);
}

void plantuml_resource_copy(int32_t index, int8_t *result) {
	memcpy(result, plantuml_bundle[index].start, (size_t) plantuml_resource_size(index));
}

void plantuml_resource_release_decoded(void) {
	free(decoded);
	decoded = NULL;
	decoded_size = 0;
}

int32_t plantuml_resource_decode_brotli(int32_t index) {
	plantuml_resource_release_decoded();
	BrotliDecoderState *const state = BrotliDecoderCreateInstance(NULL, NULL, NULL);
	const uint8_t *input = plantuml_bundle[index].start;
	size_t input_left = (size_t) plantuml_resource_size(index);
	BrotliDecoderResult result;
	do {
		size_t count = 0;
		/* With no output buffer, the decoder keeps each part until TakeOutput */
		result = BrotliDecoderDecompressStream(state, &input_left, &input, &count, NULL, NULL);
		const uint8_t *const part = BrotliDecoderTakeOutput(state, &count);
		decoded = realloc(decoded, decoded_size + count);
		memcpy(decoded + decoded_size, part, count);
		decoded_size += count;
	} while (result == BROTLI_DECODER_RESULT_NEEDS_MORE_OUTPUT);
	BrotliDecoderDestroyInstance(state);
	if (result != BROTLI_DECODER_RESULT_SUCCESS) {
		plantuml_resource_release_decoded();
		return -1;
	}
	return (int32_t) decoded_size;
}

void plantuml_resource_copy_decoded(int8_t *result) {
	memcpy(result, decoded, decoded_size);
}

int32_t plantuml_resource_read_decoded(int32_t position, int32_t length, int8_t *buffer) {
	if ((size_t) position >= decoded_size)
		return 0;
	const size_t count = (size_t) length < decoded_size - position ? (size_t) length : decoded_size - position;
	memcpy(buffer, decoded + position, count);
	return (int32_t) count;
}
