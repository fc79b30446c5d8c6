#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class paths, res per AAR) and runs aapt to make
# R and resources.ap_, the resource table that Robolectric finds through test_config.properties.
set -euo pipefail
repo=$1 out=$2 main_aars=$3 test_aars=$4
cd "$(dirname "$0")/.."
mkdir -p "$out"/classes "$out"/test-classes/com/android/tools "$out"/aar "$out"/generated-sources/r

unpack() { # aar, class dir
    local name dir
    name=$(dirname "$(dirname "${1#"$repo"/}")" | tr / .)
    dir=$out/aar/$name
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$1" classes.jar 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$dir" || [ $? = 11 ]
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d "$2" || [ $? = 11 ]; fi
    done
    [ -d "$dir/res" ] || rm -rf "$dir"
}
for aar in $main_aars; do unpack "$aar" "$out"/classes; done
for aar in $test_aars; do unpack "$aar" "$out"/test-classes; done

res=() packages=(ja.burhanrashid52.photoeditor)
for dir in "$out"/aar/*/; do
    [ -d "$dir/res" ] || continue
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out"/generated-sources/r -F "$out"/resources.ap_ -A src/main/assets \
    -S src/main/res -S stubs/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$out"/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=tiger.lion.camera
PROPS
