#pragma once

#include <stdint.h>
#include <unistd.h>

int32_t plantuml_stdin_read(int8_t *buffer, int32_t length) {
	return (int32_t) read(STDIN_FILENO, buffer, (size_t) length);
}

/* 0 when all the bytes were written: a short write fails */
int32_t plantuml_stdout_write(const int8_t *buffer, int32_t length) {
	return write(STDOUT_FILENO, buffer, (size_t) length) == length ? 0 : -1;
}

int32_t plantuml_stderr_write(const int8_t *buffer, int32_t length) {
	return write(STDERR_FILENO, buffer, (size_t) length) == length ? 0 : -1;
}
