#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes into target/classes and generates R with Debian's aapt (aapt 1):
# the app's own resources and those of every AAR, for in.smc.EmployeeConnect, in.smc.ec and each
# library package, into target/generated-sources/r, and the compiled resources into
# target/resources.ap_, which Robolectric reads through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=/usr/share/android-framework-res/framework-res.apk
aars=target/aars
mkdir -p target/classes target/generated-sources/r
res_args=() packages=()
for file in "$aars"/*.aar; do
  aar=${file%.aar}
  [ "$aar" -nt "$file" ] || { rm -rf "$aar"; unzip -qo "$file" -d "$aar"; }
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -x 'META-INF/*' -d target/classes
  for lib in "$aar"/libs/*.jar; do [ -f "$lib" ] && unzip -qo "$lib" -x 'META-INF/*' -d target/classes; done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}:in.smc.ec")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets --extra-packages "$extra" -I "$framework" -J target/generated-sources/r -F target/resources.ap_
