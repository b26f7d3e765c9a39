#!/usr/bin/env bash
# Links the C that TeaVM generated with the native layer, and the files of a folder bundled in it.
# Usage: build.sh GENERATED_C_FOLDER BUNDLE_FOLDER OUTPUT
set -euo pipefail
here=$(dirname "$0")
bundle=$(cd "$2" && pwd)
mapfile -t names < <(cd "$bundle" && find . -type f | cut -c3- | LC_ALL=C sort)
# .incbin takes the bytes as they are, so that megabytes of fonts compile at once
{
	table=
	for i in "${!names[@]}"; do
		printf '__asm__(".section .rodata\\nb%d: .incbin \\"%s\\"\\ne%d:\\n.previous");\n' "$i" "$bundle/${names[$i]}" "$i"
		printf 'extern const uint8_t b%d[], e%d[];\n' "$i" "$i"
		table+="{\"${names[$i]}\", b$i, e$i},"
	done
	echo "static const struct plantuml_bundled plantuml_bundle[] = {$table};"
} > "$1/plantuml_bundle.c"
# Without libcurl, HTTP answers NOT_AVAILABLE
packages="cairo-ft libpng libbrotlidec $(pkg-config --exists libcurl && echo libcurl)"
gcc -O2 -iquote "$here" -iquote "$1" -o "$3" "$1/all.c" $(pkg-config --cflags --libs $packages) -lm
