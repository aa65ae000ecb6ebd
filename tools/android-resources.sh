#!/usr/bin/env bash
# Android build step, run by Maven in generate-sources: unpacks the AARs that the dependency plugin
# copied into target/aars and target/test-aars, puts their classes on the main and test class paths,
# and runs Debian's aapt over the app's resources, each AAR's resources and the assets. It writes
# R.java for the app and for each library (same ids) and the resource table target/resources.ap_,
# which Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk
res=(-S src/main/res)
packages=()

unpack() { # unpack AAR into its folder, its jars into the class folder given
  local aar=$1 classes=$2 dir=${1%.aar}
  mkdir -p "$dir" "$classes"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
  done
  return 0
}

for aar in "$target"/aars/*/*.aar; do
  unpack "$aar" "$target/classes"
  dir=${aar%.aar}
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
for aar in "$target"/test-aars/*/*.aar; do
  unpack "$aar" "$target/test-classes"
done

mkdir -p "$target/generated-sources/aapt"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  "${res[@]}" -A src/main/assets --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$target/generated-sources/aapt" -F "$target/resources.ap_"
