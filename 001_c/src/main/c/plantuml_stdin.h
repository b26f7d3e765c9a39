/* The standard output and error, for NativeStdin, which nothing reads with. */
#ifndef PLANTUML_STDIN_H
#define PLANTUML_STDIN_H

#include <stdint.h>

int32_t plantuml_stdout_write(const int8_t *buffer, int32_t length);
int32_t plantuml_stderr_write(const int8_t *buffer, int32_t length);

#endif
