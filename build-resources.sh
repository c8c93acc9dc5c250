#!/usr/bin/env bash
# Unpacks each AAR in target/aar (classes onto the class path, res patched for aapt 1), then
# generates R for the app and every library package with resources, and the resource package
# that Robolectric loads. Run by Maven in generate-sources; $1 is the framework-res.apk to link against.
set -e
T=target
rm -rf $T/aar-x
mkdir -p $T/aar-x $T/classes $T/generated-sources/r $T/tmp $T/test-classes/com/android/tools
pkgs=
res=
for aar in $(find $T/aar -name '*.aar' | sort); do
  d=$T/aar-x/$(basename $aar .aar)
  mkdir -p $d
  unzip -qo $aar AndroidManifest.xml classes.jar 'libs/*.jar' 'res/*' -d $d 2>/dev/null || true
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $T/classes; done
  [ -n "$(ls -A $d/res 2>/dev/null)" ] || continue
  find $d/res -path '*/values*' -name '*.xml' -exec sed -i -E \
    's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g; s#(<attr name="android:[^"]*") format="[^"]*"#\1#g; s#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
  find $d/res -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  res="$res -S $d/res"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res -I "$1" \
  -J $T/generated-sources/r --extra-packages ${pkgs#:} -F $T/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=amoled.dark4k.hdwallpaper\n' \
  $PWD/$T/resources.ap_ $PWD/src/main/AndroidManifest.xml > $T/test-classes/com/android/tools/test_config.properties
