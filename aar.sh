#!/usr/bin/env bash
# Unpacks each AAR that Maven copied into target/aar: its classes go to target/classes, its
# resources join the app's when aapt makes R.java for the app and each library package.
set -euo pipefail
mkdir -p target/classes target/generated-sources/r
res=()
packages=()
for aar in target/aar/*.aar; do
    dir=${aar%.aar}
    mkdir -p "$dir"
    (cd "$dir" && jar xf "../$(basename "$aar")")
    if [ -f "$dir/classes.jar" ]; then
        (cd target/classes && jar xf "../aar/$(basename "$dir")/classes.jar")
    fi
    if [ -d "$dir/res" ]; then
        # aapt 1 takes no <id name="..."/> in values files
        find "$dir/res" -path '*values*' -name '*.xml' -exec \
            sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F target/resources.ap_
