#!/usr/bin/env bash
# Build step run by Maven at generate-sources: Debian's aapt makes R.java (three packages, same ids) and the
# binary resource apk that Robolectric reads; the AARs' classes.jar go into target/classes (test AARs into test-classes).
set -euo pipefail
framework=$1
t=${2:-$PWD/target}
mkdir -p "$t/generated-sources/r" "$t/classes/com/android/tools" "$t/test-classes"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${assets[@]}" \
  -I "$framework" -J "$t/generated-sources/r" -F "$t/classes/resources.ap_" \
  --extra-packages com.ex.app.main:com.ex.app.mig
cat > "$t/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/classes/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.ex.ppdfk.mig
PROPS
unpack() { # unpack() AAR-DIR CLASSES-DIR
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    [ "$1" != "$t/aars-test" ] || [ ! -e "$t/aars/$(basename "$aar")" ] || continue
    unzip -qo "$aar" classes.jar -d "$t/aar-tmp" && unzip -qo "$t/aar-tmp/classes.jar" -d "$2" -x 'META-INF/*'
  done
}
unpack "$t/aars" "$t/classes"
unpack "$t/aars-test" "$t/test-classes"
