#!/usr/bin/env bash
# Unpacks the AARs and the pull-to-refresh apklib that Maven copied to target/aars,
# runs aapt over the app's resources and theirs (R classes), and writes Robolectric's test config.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
fwres=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/test-classes" "$t/unpacked" "$t/generated-sources/r" "$t/generated-sources/pulltorefresh" "$base/src/main/assets"
resdirs=()
pkgs=()
for f in "$t"/aars/*; do
  name=$(basename "$f"); name=${name%.*}
  d=$t/unpacked/$name
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    case "$name" in
      androidx.test*) out=$t/test-classes ;;
      *) out=$t/classes ;;
    esac
    if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$out"; fi
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$out"; done
    if [ -d "$d/src" ] && [ "${f##*.}" = apklib ]; then cp -r "$d/src/." "$t/generated-sources/pulltorefresh/"; fi
  fi
  case "$name" in androidx.test*) continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    resdirs+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
rm -rf "$t/classes/META-INF"
pkgs+=(com.mivarel.localalbumlibrary com.prileria.layouts)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" \
  -A "$base/src/main/assets" -I "$fwres" --extra-packages "$extra" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.quanodex.mingshi.work
PROPS
