#!/usr/bin/env bash
# Called by Maven as: bash src/build/android-res.sh <basedir> <build dir>
# Unpacks target/aar-files/*.aar (their classes into target/classes), runs Debian's aapt over the app's
# res and the AARs' res, and writes R.java, target/android/resources.ap_ and Robolectric's test_config.properties.
set -euo pipefail
BASE=$(cd "$1" && pwd); T=$(cd "$2" && pwd)
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "apt-get install -y aapt android-framework-res" >&2; exit 1; }

AARS=$T/aars; CLASSES=$T/classes; GEN=$T/generated-sources/r; OUT=$T/android
rm -rf "$AARS" "$GEN" "$OUT"; mkdir -p "$AARS" "$CLASSES" "$GEN" "$OUT/assets" "$T/test-classes/com/android/tools"
unz() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else mkdir -p "$2" && (cd "$2" && jar xf "$1"); fi; }

res_args=(-S "$BASE/src/main/res")
pkgs=()
for aar in "$T"/aar-files/*.aar; do
  d=$AARS/$(basename "$aar" .aar)
  mkdir -p "$d"; unz "$aar" "$d"
  [ -f "$d/classes.jar" ] && unz "$d/classes.jar" "$CLASSES"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unz "$j" "$CLASSES"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    # aapt v1 knows <item type="id" name="x"/>, not aapt2's <id name="x"/>
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
  fi
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$OUT/assets/"
  if [ -s "$d/R.txt" ] || [ -d "$d/res" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
rm -f "$CLASSES"/META-INF/MANIFEST.MF

# framework-res.apk is API 29; androidx.core needs android:lStar (API 31): a stub "android" package holds it at its real id
mkdir -p "$OUT/fw-stub/res/values"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$OUT/fw-stub/AndroidManifest.xml"
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' > "$OUT/fw-stub/res/values/attrs.xml"
aapt package -f -x -M "$OUT/fw-stub/AndroidManifest.xml" -S "$OUT/fw-stub/res" -F "$OUT/fw-stub.apk"

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
rc=0
aapt package -f -m --auto-add-overlay --non-constant-id --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$OUT/assets" \
  -I "$FW" -I "$OUT/fw-stub.apk" -J "$GEN" --extra-packages "$extra" -F "$OUT/resources.ap_" \
  > "$OUT/aapt.log" 2>&1 || rc=$?
grep -vE 'is beyond type entryCount|ResTable_typeSpec entry count inconsistent' "$OUT/aapt.log" >&2 || true
[ $rc -eq 0 ] || { echo "aapt failed ($rc)" >&2; exit $rc; }

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=com.calneza.jobapp
PROPS
