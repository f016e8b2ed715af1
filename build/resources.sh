#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the android.support AARs that Maven copied into
# <target>/aar, puts their classes on the class path (<target>/classes; androidx.test's on the test class
# path only), then runs Debian's aapt over src/main/res and the AARs' res/ to write R for the app,
# com.zenverio.mylibrary and each AAR's package, and to package <target>/resources.ap_ for Robolectric.
set -euo pipefail
out=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
res_args=(-S "$base/src/main/res")
packages=com.zenverio.mylibrary
mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/r"
for aar in "$out"/aar/*.aar; do
  dir="$out/aar-unpacked/$(basename "$aar" .aar)"
  [ -d "$dir" ] || { mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"; }
  case $(basename "$aar") in
    androidx.test*) dest=$out/test-classes ;;
    *) dest=$out/classes ;;
  esac
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$dest"; rm -rf "$dest/META-INF"; fi
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  case $(basename "$aar") in
    androidx.test*) ;;
    *) packages="$packages:$package" ;;
  esac
done
if [ -d "$base/src/main/assets" ]; then res_args+=(-A "$base/src/main/assets"); fi
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" -I "$framework" --extra-packages "$packages" -F "$out/resources.ap_"
