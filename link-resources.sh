#!/usr/bin/env bash
# Run by the pom in target/: unpacks the AndroidX AARs (their classes into classes/), links the
# app's and the AARs' resources with Debian's aapt into r/ (R.java) and app.ap_, and points
# Robolectric at app.ap_.
set -e
FRAMEWORK_RES=$1
SRC=$2
rm -rf aarx r
mkdir -p aarx r classes test-classes/com/android/tools
S=
P=
for a in aar/*.aar; do
  d=aarx/$(basename "$a" .aar)
  mkdir -p "$d"
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d classes -x 'META-INF/*'; fi
  done
  if [ -d "$d/res" ]; then
    # aapt1 does not know the <id name=...> shorthand
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g; s#</id>#</item>#g' {} +
    S="$S -S $d/res"
  fi
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
if ! aapt package -f -m --auto-add-overlay -I "$FRAMEWORK_RES" -M "$SRC/AndroidManifest.xml" -S "$SRC/res" $S \
    --extra-packages "${P#:}" -J r -F app.ap_ 2>aapt.err; then
  cat aapt.err >&2
  exit 1
fi
echo "android_resource_apk=$PWD/app.ap_" > test-classes/com/android/tools/test_config.properties
