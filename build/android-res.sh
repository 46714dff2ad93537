#!/usr/bin/env bash
# Unpacks the Android libraries (AARs, the PullToRefresh apklib) that Maven cannot put on a class path,
# then makes R and the resource package with Debian's aapt, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
t=${1:-target}
libs=$t/libs
rm -rf $t/aar $t/apklib $t/generated-sources/r
mkdir -p $t/aar $t/apklib $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
resargs=()
pkgs=()
for aar in $libs/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  unzip -qo "$aar" -d "$dir"
  case "$name" in
    monitor|espresso-idling-resource) dest=$t/test-classes ;;
    *) dest=$t/classes ;;
  esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$dest"
  [ "$dest" = "$t/classes" ] || continue
  [ -d "$dir/res" ] && resargs+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
for apk in $libs/*.apklib; do
  unzip -qo "$apk" -d $t/apklib
  resargs+=(-S $t/apklib/res)
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $t/apklib/AndroidManifest.xml | head -1)")
done
pkgs+=(com.yang.mycode)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -J $t/generated-sources/r \
  -M src/main/AndroidManifest.xml -S src/main/res "${resargs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
base=$(pwd)
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$t/resources.ap_
android_custom_package=com.example.model
PROPS
