#!/bin/bash
# Lays the sources that compile into target/build-src: every file of src/main/java but the paths that
# build-excludes.txt lists (one path under src/main/java a line; a line starting with # is a comment).
set -e
base="$1"; out="$2"
rm -rf "$out"; mkdir -p "$out"
cd "$base/src/main/java"
find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' \
  | grep -vxF -f <(grep -v '^#' "$base/build-excludes.txt"; echo '#') \
  | tar -cf - -T - | tar -xpf - -C "$out"
