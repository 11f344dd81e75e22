#!/bin/bash
# Unpacks the AARs that Maven copied and puts them to work: their classes onto the class path (the output folder), and their
# res/ with the app's to Debian's aapt, which makes R for the app and every library package and the
# resource package that Robolectric loads.
# Usage: aapt.sh <unpacked AARs> <classes dir> <R sources dir> <resource package>
set -euo pipefail
aars=$1 classes=$2 gen=$3 apk=$4
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$classes" "$gen"
res=() packages=()
while IFS= read -r aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done < <(find "$aars" -name '*.aar' | sort)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" -F "$apk" --extra-packages "$extra"
