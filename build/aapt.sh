#!/usr/bin/env bash
# Unpacks every AAR and puts its classes into target/classes, which is on every class path (Maven
# resolves all dependencies before the first step, so the AARs can't be dependencies themselves;
# androidx.test's go into target/test-classes), and links the app's res/ with the AARs' res/ (Debian's aapt), writing R.java for the app and for
# each library package, and the resource table that Robolectric loads.
# Usage: aapt.sh AAR_DIR FRAMEWORK_RES_APK TARGET_DIR
set -euo pipefail
aars=$1 framework=$2 target=$3
if ! command -v aapt >/dev/null || [ ! -f "$framework" ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi
args=() packages=()
mkdir -p "$target/classes"
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  if [ ! "$dir/.unpacked" -nt "$aar" ]; then
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    # aapt 10 reads no <id> tag: the same id as an <item>.
    [ -d "$dir/res/values" ] && sed -i 's|<id name="\([^"]*\)"[^>]*/>|<item type="id" name="\1"/>|g' "$dir"/res/values/*.xml
    touch "$dir/.unpacked"
  fi
  # androidx.test's monitor is for the tests alone.
  classes=$target/classes
  [ "$(basename "$dir")" = monitor ] && classes=$target/test-classes && mkdir -p "$classes"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
  done
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && args+=(-S "$dir/res")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$package" ] && packages+=("$package")
done
gen=$target/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I "$framework" -J "$gen" -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
