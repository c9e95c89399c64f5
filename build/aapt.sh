#!/usr/bin/env bash
# Run by Maven at generate-sources: puts the unpacked AARs' classes on the class path and makes R
# for the app and every AAR with aapt, against Debian's framework-res.apk (see shared build notes).
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
for a in $t/aars/*.aar $t/aars/test/*.aar; do
  d=${a%-*.aar}
  [ -f "$d/AndroidManifest.xml" ] || unzip -qo "$a" -d "$d"
done
res=(-S src/main/res)
pkgs=()
for d in $t/aars/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_
printf 'android_resource_apk=%s\nandroid_custom_package=com.ralladex.homeless\n' "$PWD/$t/resources.ap_" \
  > $t/test-classes/com/android/tools/test_config.properties
