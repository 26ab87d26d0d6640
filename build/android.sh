#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied (their classes onto the class paths) and
# makes R.java and the resource package (target/app.ap_) with Debian's aapt.
set -euo pipefail
target=$1
framework=$2
cd "$(dirname "$0")/.."

res=(-S src/main/res)
packages=com.telmeno.core:com.telmeno.core.statistics
mkdir -p "$target/classes" "$target/test-aar-classes" "$target/generated-sources/r"

for aar in "$target"/aar/main/*.aar; do
    dir="$target/aar/unpacked/$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=":$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)"
    fi
done
for aar in "$target"/aar/test/*.aar; do
    unzip -qo -p "$aar" classes.jar > "$target/test.jar"
    unzip -qo "$target/test.jar" -d "$target/test-aar-classes"
done
rm -f "$target/test.jar"

aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml \
    "${res[@]}" -A src/main/assets -I "$framework" -F "$target/app.ap_" --extra-packages "$packages"
