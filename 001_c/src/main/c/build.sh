#!/usr/bin/env bash
# Links the C that TeaVM generated with the native layer, bundling the files of a folder and the
# DejaVu fonts (Debian's fonts-dejavu-core and -extra). Usage: build.sh GENERATED_C BUNDLE OUTPUT
set -euo pipefail
here=$(dirname "$0")
bundle=$(cd "$2" && pwd)
mapfile -t names < <(cd "$bundle" && find . -type f | cut -c3- | LC_ALL=C sort)
paths=("${names[@]/#/$bundle/}")
for font in DejaVuSans DejaVuSans-Bold DejaVuSans-Oblique DejaVuSans-BoldOblique; do
	if [ -f "/usr/share/fonts/truetype/dejavu/$font.ttf" ]; then
		names+=("fonts/$font.ttf")
		paths+=("/usr/share/fonts/truetype/dejavu/$font.ttf")
	fi
done
# .incbin takes the bytes as they are, so that megabytes of fonts compile at once
{
	echo '#include "plantuml_resources.h"'
	for i in "${!names[@]}"; do
		printf '__asm__(".section .rodata\\nb%d: .incbin \\"%s\\"\\ne%d:\\n.previous");\n' "$i" "${paths[$i]}" "$i"
		printf 'extern const uint8_t b%d[], e%d[];\n' "$i" "$i"
	done
	echo 'const struct plantuml_bundled plantuml_bundle[] = {'
	for i in "${!names[@]}"; do
		printf '{"%s", b%d, e%d},\n' "${names[$i]}" "$i" "$i"
	done
	echo "}; const int32_t plantuml_bundle_count = ${#names[@]};"
} > "$1/plantuml_bundle.c"
# Without libcurl, HTTP answers NOT_AVAILABLE
packages="cairo-ft libpng libbrotlidec $(pkg-config --exists libcurl && echo libcurl)"
# shellcheck disable=SC2046
gcc -O2 -I"$here" -o "$3" "$1/all.c" "$1/plantuml_bundle.c" "$here"/*.c $(pkg-config --cflags --libs $packages) -lm
