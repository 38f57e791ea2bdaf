#!/bin/bash
# Unpacks the AARs, puts their classes on the class path (target/classes), makes R.java for the app and the libraries
# with Debian's aapt, and packs the binary resource APK that Robolectric reads through test_config.properties.
set -e
cd "$(dirname "$0")/.."
T=target; res=(); pk=()
for a in $T/aars/*.aar; do [ -d "${a%.aar}" ] || unzip -qo "$a" -d "${a%.aar}"; done
for d in $T/aars/*/; do
  for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  if [ -d "$d"res ]; then
    res+=(-S "$d"res)
    pk+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)")
  fi
done
mkdir -p $T/generated-sources/r $T/classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pk[*]}")" -F $T/resources.ap_
# The committed com/dorritec/Manifest.java names the custom permission; aapt's copies go.
find $T/generated-sources/r -name Manifest.java -delete
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.dorritec
PROPS
