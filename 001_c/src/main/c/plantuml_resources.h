/* The files bundled into the binary, for NativeResources and the canvas. */
#ifndef PLANTUML_RESOURCES_H
#define PLANTUML_RESOURCES_H

#include <stdint.h>
#include <uchar.h>

/* One bundled file: its name and its bytes from start up to end */
struct plantuml_bundled {
	const char *name;
	const uint8_t *start;
	const uint8_t *end;
};

/* The table that build.sh generates */
extern const struct plantuml_bundled plantuml_bundle[];
extern const int32_t plantuml_bundle_count;

/* The index of the file with that UTF-8 name, or -1 */
int32_t plantuml_resource_lookup(const char *name);
/* The UTF-8 form of UTF-16 chars, for the caller to free */
char *plantuml_utf8(const char16_t *chars, int32_t length);

int32_t plantuml_resource_find(const char16_t *name, int32_t length);
int32_t plantuml_resource_size(int32_t index);
void plantuml_resource_copy(int32_t index, int8_t *result);
int32_t plantuml_resource_decode_brotli(int32_t index);
void plantuml_resource_copy_decoded(int8_t *result);
int32_t plantuml_resource_read_decoded(int32_t position, int32_t length, int8_t *buffer);
void plantuml_resource_release_decoded(void);

#endif
