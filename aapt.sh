#!/usr/bin/env bash
# Builds the resources with Debian's aapt: R.java for the app and for each AAR that has resources,
# the resources .ap_ (with the assets) that Robolectric loads, and unpacks the AARs' classes.
set -euo pipefail
cd "$(dirname "$0")"
t=$(realpath -m "${1:-target}")
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p $t/classes $t/aar-classes/test $t/generated-sources/r $t/classes/com/android/tools
res=(-S src/main/res)
pkgs=()
for a in $t/aar/main/*.aar $t/aar/test/*.aar; do
  [ -e "$a" ] || continue
  d=${a%.aar}; [ -d "$d" ] || unzip -qo "$a" -d "$d"
done
# this aapt reads ids only in the <item type="id"> form
find $t/aar -path '*/res/values*' -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
for d in $t/aar/main/*/; do
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*' 2>/dev/null || true
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for d in $t/aar/test/*/; do
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/aar-classes/test -x 'META-INF/*' 2>/dev/null || true
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  --extra-packages "$extra" -A src/main/assets -I $fw -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.galrarel.plancat
PROPS
