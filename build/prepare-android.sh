#!/bin/bash
# Does what the Android Gradle plugin would: takes the classes out of each AAR that Maven fetched
# into target/aar, packs the app's resources with the libraries' ones through Debian's aapt (R for
# each library package, resources.ap_), and writes the test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-x $T/generated-sources/r && mkdir -p $T/aapt $T/aar-x $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res=() pkgs=()
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $T/classes
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # Debian's framework-res.apk stops before API 31, so variants for 31 and later are dropped, save
    # the layouts, which Glance inflates on those versions and which use older attributes only.
    rm -rf "$d"/res/[!l]*-v3[1-9]* "$d"/res/*-v[4-9][0-9]*
    # Debian's aapt knows <item type="id"> but not the <id> tag that newer AARs use.
    sed -i -E 's#<id name="([^"]*)"( */>|>[^<]*</id>)#<item type="id" name="\1"/>#g' "$d"/res/values*/*.xml
    sed -i '/<attr name="android:lStar"\/>/d' "$d"/res/values*/*.xml
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
# That aapt does not know android:dataExtractionRules (API 31) either; it gets the manifest without
# it, while Robolectric reads the manifest itself.
sed '/android:dataExtractionRules/d' src/main/AndroidManifest.xml > $T/aapt/AndroidManifest.xml
aapt package -f -m --auto-add-overlay --non-constant-id -M $T/aapt/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
# The app's own R.java is a source of the project; aapt's copy of it is dropped.
rm -f $T/generated-sources/r/com/torvovia/app/R.java
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.torvovia.app
P
