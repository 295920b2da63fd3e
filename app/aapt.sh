#!/usr/bin/env bash
# Compiles src/main/res with the libraries' res/ (unpacked by android-libs) into R classes for the
# app's and each library's package, and into the resources apk (manifest, resources, assets) that
# Robolectric loads; writes the test_config.properties that points Robolectric at it.
set -euo pipefail
app=$(cd "$(dirname "$0")" && pwd)
root=$(dirname "$app")
target="$app/target"
aars="$root/android-libs/target/aars"
rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r" "$target/aapt"
# The manifest that Robolectric reads, as a merged manifest: the package is the application id.
sed 's/package="com.melbevex"/package="com.dratanex.iot"/' "$root/src/main/AndroidManifest.xml" > "$target/aapt/AndroidManifest.xml"
res=() packages=(com.wl.earbuds com.wanlang.base)
for d in $(ls -d "$aars"/*/ | sort); do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$root/src/main/res" "${res[@]}" -A "$root/src/main/assets" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$target/generated-sources/r" -F "$target/aapt/resources.ap_"
# The libraries' R classes are needed at run time only: compile them here, once per resource set,
# and keep only the app's R classes as sources for the compilers.
libs=$(find "$target/generated-sources/r" -name R.java | grep -v -e /com/melbevex/ -e /com/wl/earbuds/ -e /com/wanlang/base/ | sort)
stamp=$(cat $libs | md5sum | cut -d' ' -f1)
if [ "$(cat "$target/r-classes/.stamp" 2>/dev/null)" != "$stamp" ]; then
  rm -rf "$target/r-classes" && mkdir -p "$target/r-classes"
  javac -nowarn -encoding UTF-8 -d "$target/r-classes" $libs
  echo "$stamp" > "$target/r-classes/.stamp"
fi
rm $libs
mkdir -p "$target/classes" && cp -r "$target/r-classes/." "$target/classes/"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/aapt/resources.ap_
android_merged_manifest=$target/aapt/AndroidManifest.xml
android_custom_package=com.melbevex
PROPS
