#!/bin/bash
# Build step (generate-sources): unpacks the .aar dependencies, runs Debian's aapt over the app's
# and the libraries' resources, turns src/main/aidl into Java, and tells Robolectric where the
# manifest and the resource table are.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-x $T/generated-sources/r $T/generated-sources/aidl
mkdir -p $T/aar-x $T/classes $T/test-classes $T/generated-sources/r $T/generated-sources/aidl

RES_ARGS=()
PKGS=()
for aar in $T/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$T/aar-x/$name
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$(cd ../../.. && pwd)/$aar")
  out=$T/classes
  case "$name" in monitor-*|espresso-*) out=$T/test-classes ;; esac
  if [ -f "$dir/classes.jar" ]; then
    (cd "$out" && jar xf "$(cd ../.. && pwd)/$dir/classes.jar")
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

EXTRA=()
if [ ${#PKGS[@]} -gt 0 ]; then
  EXTRA=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")")
fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${RES_ARGS[@]}" \
  "${EXTRA[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -F $T/resources.ap_ -J $T/generated-sources/r
# The first commit's R.java is the app's R.
rm -f $T/generated-sources/r/com/hf/hp605pro/R.java

if [ -d src/main/aidl ]; then
  find src/main/aidl -name '*.aidl' | while read -r f; do
    if ! grep -q '^parcelable ' "$f"; then
      aidl -Isrc/main/aidl -o $T/generated-sources/aidl "$f"
    fi
  done
fi

mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/$T/resources.ap_
android_custom_package=com.hf.hp605pro
EOF
