#!/bin/bash
# Unpacks the AARs that Maven copied (target/aar-files): classes.jar, res/ and the manifest of each go to
# target/aars/<name>/; the classes of the build's AARs go to target/classes, those of the tests' alone to
# target/test-classes (Maven puts no AAR on a class path).
set -e
target="$1"
mkdir -p "$target/aars" "$target/classes" "$target/test-classes"
for scope in main test; do
  dest="$target/classes"; [ "$scope" = test ] && dest="$target/test-classes"
  for aar in "$target/aar-files/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    [ "$scope" = test ] && [ -e "$target/aar-files/main/$name.aar" ] && continue
    dir="$target/aars/$name"
    if [ ! -e "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$aar" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
      if [ -e "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$dir/classes"; rm -rf "$dir/classes/META-INF"; fi
      touch "$dir/.done"
    fi
    if [ -d "$dir/classes" ] && [ ! -e "$dest/.aar-$name" ]; then
      cp -r "$dir/classes/." "$dest/"
      touch "$dest/.aar-$name"
    fi
  done
done
