#!/usr/bin/env bash
# Android steps Maven has no plugin for here: unpacks the AARs' classes, makes R and the resource apk with
# Debian's aapt, writes Robolectric's test config, and builds the native ISCP stand-in (stubs/native).
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/aars" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/native"
resdirs=(-S "$base/src/main/res")
pkgs=()
for f in "$t"/aar-files/*.aar; do
  aar=$t/aars/$(basename "$f" .aar)
  [ -d "$aar" ] || unzip -qo "$f" -d "$aar"
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$t/classes"
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    # aapt v1 rejects the <id name="x"/> short form
    find "$aar/res" -name '*.xml' -path '*values*' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
    resdirs+=(-S "$aar/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${resdirs[@]}" \
  -A "$base/src/main/assets" -I "$fw" --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/app.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/app.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.dw.xjtest
PROPS
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
for lib in iscp-android ProxyService; do
  gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" -o "$t/native/lib$lib.so" "$base"/stubs/native/*.c
done
