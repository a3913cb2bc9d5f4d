#!/usr/bin/env bash
# Does what Android's build tools would do for this app, run by Maven in generate-sources with
# target/ as $1: unpacks the AARs that Maven copied to target/aar, puts their classes beside the
# app's (androidx.test's beside the tests'), and links the app's resources, assets and manifest
# with the AARs' resources through Debian's aapt into R.java for each package and the resources
# apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
target=$1
mkdir -p "$target/generated-sources/r" "$target/classes" "$target/test-classes" "$target/resources"
res=()
packages=()
for aar in "$target"/aar/*.aar; do
    dir=${aar%.aar}
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    classes=$target/classes
    case $(basename "$dir") in androidx.test.*) classes=$target/test-classes ;; esac
    if [ -f "$dir/classes.jar" ]; then (cd "$classes" && jar xf "$dir/classes.jar"); fi
    if [ -d "$dir/res" ] && [ "$classes" = "$target/classes" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources/resources.ap_"
