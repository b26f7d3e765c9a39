/* HTTP through libcurl, for NativeHttp. */
#ifndef PLANTUML_HTTP_H
#define PLANTUML_HTTP_H

#include <stdint.h>

int32_t plantuml_http_fetch(const int8_t *url, int32_t url_length, int32_t timeout, int32_t max_bytes, int32_t flags);
int32_t plantuml_http_read(int8_t *block, int32_t length);
void plantuml_http_release(void);

#endif
