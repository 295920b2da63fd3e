#!/usr/bin/env bash
# Unpacks each AAR of target/aar-files: its classes (and libs/*.jar) into target/classes, its res/ and
# manifest into target/aars/<name>/ for aapt, then makes that res/ readable to Debian's aapt (v1).
set -euo pipefail
cd "$(dirname "$0")/target"
# Already unpacked, and no AAR is newer: nothing to do.
if [ "$(cat aars/.done 2>/dev/null)" = "$(ls aar-files)" ] && [ -d classes/META-INF ]; then exit 0; fi
rm -rf aars && mkdir -p aars classes
for aar in aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  mkdir -p "aars/$name"
  unzip -q -o "$aar" -d "aars/$name"
  [ -f "aars/$name/classes.jar" ] && unzip -q -o "aars/$name/classes.jar" -d classes -x 'META-INF/*'
  # Kotlin finds a library's top-level functions (viewModelScope, ...) through its .kotlin_module.
  [ -f "aars/$name/classes.jar" ] && { unzip -q -o "aars/$name/classes.jar" 'META-INF/*.kotlin_module' -d classes || true; }
  for jar in "aars/$name"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d classes -x 'META-INF/*'; done
done
python3 ../fixres.py aars/*/res
ls aar-files > aars/.done
