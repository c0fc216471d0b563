#!/bin/bash
# Run by Maven (generate-sources) after dependency:copy-dependencies put every AAR in target/aars.
# 1) unzips each AAR, puts its classes.jar (and libs/*.jar) classes into target/classes
# 2) links app res + every AAR res with aapt -> R.java (app + library packages) + target/app.ap_
# 3) writes com/android/tools/test_config.properties, where Robolectric finds the manifest and the .ap_
set -euo pipefail
cd "$(dirname "$0")"
FW=/usr/share/android-framework-res/framework-res.apk
[ -f "$FW" ] && command -v aapt >/dev/null || { echo "run: apt-get install aapt android-framework-res" >&2; exit 1; }
T=$PWD/target X=$PWD/target/aars/x GEN=$PWD/target/generated-sources/r
rm -rf "$X" "$GEN"; mkdir -p "$X" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"
RES=() PKGS=()
for aar in "$T"/aars/*.aar; do
  d=$X/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes"
  done
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  # R only for packages whose classes use pkg/R$* (grep -c, not -q: -q + pipefail = false negative)
  if [ -f "$d/classes.jar" ] && unzip -p "$d/classes.jar" | grep -ac "${pkg//.//}/R\\$" >/dev/null; then PKGS+=("$pkg"); fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" -A src/main/assets \
  -I "$FW" -J "$GEN" --extra-packages "$EXTRA" -F "$T/app.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
PROPS
