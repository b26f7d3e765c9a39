#include "plantuml_stdin.h"

#include <unistd.h>

/* 0 when every byte is written, -1 when the stream refuses */
static int32_t write_all(int fd, const int8_t *buffer, int32_t length) {
	for (ssize_t written; length > 0; buffer += written, length -= (int32_t) written)
		if ((written = write(fd, buffer, (size_t) length)) <= 0)
			return -1;
	return 0;
}

int32_t plantuml_stdout_write(const int8_t *buffer, int32_t length) {
	return write_all(STDOUT_FILENO, buffer, length);
}

int32_t plantuml_stderr_write(const int8_t *buffer, int32_t length) {
	return write_all(STDERR_FILENO, buffer, length);
}
