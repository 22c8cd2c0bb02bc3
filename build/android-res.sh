#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied into
# target/aar, puts their classes on the class path, runs aapt for R and the resource table, and writes
# Robolectric's test_config.properties. $1 = the framework resources aapt links against.
set -e
T=target
mkdir -p $T/aar-x $T/gen $T/classes $T/test-classes/com/android/tools
for f in $T/aar/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar-x/$n
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  case $n in androidx.test*) out=$T/test-classes;; *) out=$T/classes;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qq -o "$j" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]; fi  # 11: only META-INF
  done
done
RES=()
for n in appcompat-v7 recyclerview-v7 coordinatorlayout support-compat support-media-compat; do
  d=$T/aar-x/com.android.support.$n/res
  [ -d "$d" ] && RES+=(-S "$d")
done
PKGS=()
for d in $T/aar-x/*; do
  [ -s "$d/R.txt" ] && PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$1" \
  -S src/main/res "${RES[@]}" -A src/main/assets -J $T/gen -F $T/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")"
B=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_resources=$B/src/main/res
android_merged_assets=$B/src/main/assets
android_resource_apk=$B/$T/resources.ap_
android_custom_package=com.elvovio.sccd.user
PROPS
