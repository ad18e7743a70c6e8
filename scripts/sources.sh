#!/bin/bash
# Lays the sources that compile into target/build-src: every file of src/main/java and stubs/ but the paths
# that build-excludes.txt lists (one a line: a path under src/main/java, or stubs/<path> for a stand-in;
# a line starting with # is a comment).
set -e
base="$1"; out="$2"
rm -rf "$out"; mkdir -p "$out"
excl=$(mktemp); trap 'rm -f "$excl"' EXIT
{ grep -v '^#' "$base/build-excludes.txt" || true; echo '#'; } > "$excl"
lay() { # $1: source root, $2: prefix of its paths in build-excludes.txt
  [ -d "$base/$1" ] || return 0
  (cd "$base/$1" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed "s#^\./#$2#" \
    | grep -vxF -f "$excl" | sed "s#^$2##" | tar -cf - -T - | tar -xpf - -C "$out")
}
lay src/main/java ''
lay stubs 'stubs/'
