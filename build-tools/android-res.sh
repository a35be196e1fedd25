#!/usr/bin/env bash
# Unpacks the Android libraries (AARs, the PullToRefresh apklib) that Maven copied to
# target/android-libs, puts their classes in target/classes, and runs Debian's aapt once
# to make R for the app and every library plus the resource APK that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
t=${1:-$base/target}
libs=$t/android-libs
work=$libs/unpacked
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw is missing: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$work" "$libs/test-classes" "$t/generated-sources/r" "$t/generated-sources/pulltorefresh"
mkdir -p "$work" "$t/classes" "$t/generated-sources/r" "$t/generated-sources/pulltorefresh"
res_args=() packages=()
for f in "$libs"/*.aar "$libs"/*.apklib; do
  name=$(basename "$f"); name=${name%.*}
  d=$work/$name; mkdir -p "$d"; (cd "$d" && jar xf "$f")
  if [[ $name == androidx.test.* ]]; then
    # test-only AARs (Robolectric's androidx.test): their classes go on the test class path
    mkdir -p "$libs/test-classes" && (cd "$libs/test-classes" && jar xf "$d/classes.jar"); continue
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$t/classes" && jar xf "$j" && rm -rf META-INF)
  done
  [ -d "$d/src" ] && cp -r "$d/src/." "$t/generated-sources/pulltorefresh/"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I "$fw" -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra"
# The app keeps its own Manifest.java (and BuildConfig.java).
rm -f "$t/generated-sources/r/com/android/mediaplanet/Manifest.java"

cfg=$t/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<CFG
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.android.mediaplanet
CFG
