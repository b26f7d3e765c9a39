#pragma once

#include <stdint.h>
#include <stdlib.h>
#include <string.h>

/* The body of the last fetch until release, and how much of it was read */
static uint8_t *body;
static size_t body_size;
static size_t body_read;

int32_t plantuml_http_read(int8_t *block, int32_t length) {
	const size_t count = (size_t) length < body_size - body_read ? (size_t) length : body_size - body_read;
	memcpy(block, body + body_read, count);
	body_read += count;
	return (int32_t) count;
}

void plantuml_http_release(void) {
	free(body);
	body = NULL;
	body_size = body_read = 0;
}

#if __has_include(<curl/curl.h>)
#include <arpa/inet.h>
#include <curl/curl.h>

#define ALLOW_INNER 1
#define FOLLOW_REDIRECTS 2

/* The size cap of the fetch */
static size_t body_max;

/* Keeps a part of the body; answering less than was given stops the transfer */
static size_t receive(char *data, size_t size, size_t count, void *unused) {
	const size_t length = size * count;
	if (body_size + length > body_max)
		return 0;
	body = realloc(body, body_size + length);
	memcpy(body + body_size, data, length);
	body_size += length;
	return length;
}

/* Loopback, private, link-local or unspecified */
static int is_inner(const struct sockaddr *address) {
	if (address->sa_family == AF_INET) {
		const uint32_t ip = ntohl(((const struct sockaddr_in *) address)->sin_addr.s_addr);
		return ip >> 24 == 127 || ip >> 24 == 10 || ip >> 24 == 0 || ip >> 20 == 0xAC1 || ip >> 16 == 0xC0A8
				|| ip >> 16 == 0xA9FE;
	}
	const struct in6_addr *const ip = &((const struct sockaddr_in6 *) address)->sin6_addr;
	/* fc00::/7 is the private range */
	return address->sa_family != AF_INET6 || IN6_IS_ADDR_LOOPBACK(ip) || IN6_IS_ADDR_UNSPECIFIED(ip)
			|| IN6_IS_ADDR_LINKLOCAL(ip) || (ip->s6_addr[0] & 0xFE) == 0xFC;
}

/* Opens each connection, redirects too, once the address it goes to is checked */
static curl_socket_t open_socket(void *flags, curlsocktype purpose, struct curl_sockaddr *address) {
	if (!(*(const int32_t *) flags & ALLOW_INNER) && is_inner(&address->addr))
		return CURL_SOCKET_BAD;
	return socket(address->family, address->socktype, address->protocol);
}

int32_t plantuml_http_fetch(const int8_t *url, int32_t url_length, int32_t timeout, int32_t max_bytes, int32_t flags) {
	plantuml_http_release();
	CURL *const curl = curl_easy_init();
	char *const text = strndup((const char *) url, (size_t) url_length);
	body_max = (size_t) max_bytes;
	curl_easy_setopt(curl, CURLOPT_URL, text);
	curl_easy_setopt(curl, CURLOPT_TIMEOUT_MS, (long) timeout);
	curl_easy_setopt(curl, CURLOPT_FOLLOWLOCATION, (long) ((flags & FOLLOW_REDIRECTS) != 0));
	curl_easy_setopt(curl, CURLOPT_FAILONERROR, 1L);
	curl_easy_setopt(curl, CURLOPT_WRITEFUNCTION, receive);
	curl_easy_setopt(curl, CURLOPT_OPENSOCKETFUNCTION, open_socket);
	curl_easy_setopt(curl, CURLOPT_OPENSOCKETDATA, &flags);
	const CURLcode code = curl_easy_perform(curl);
	curl_easy_cleanup(curl);
	free(text);
	if (code == CURLE_OK)
		return (int32_t) body_size;
	plantuml_http_release();
	/* Below -100, so that a failure is never taken for NOT_AVAILABLE, -10 */
	return -100 - (int32_t) code;
}
#else
int32_t plantuml_http_fetch(const int8_t *url, int32_t url_length, int32_t timeout, int32_t max_bytes, int32_t flags) {
	return -10; /* NOT_AVAILABLE */
}
#endif
