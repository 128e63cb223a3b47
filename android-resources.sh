#!/usr/bin/env bash
# Run by Maven (generate-sources), from the project's root: unpacks the AARs that the dependency
# plugin copied to target/aar (the app's classes into target/classes, the tests' only ones into
# target/test-classes), makes R and target/resources.ap_ with Debian's aapt, and tells Robolectric
# where they are. Usage: android-resources.sh FRAMEWORK_RES_APK
set -euo pipefail
framework=$1
out=target
mkdir -p $out/classes $out/test-classes/com/android/tools $out/generated-sources/r $out/aar/x

res_dirs=()
packages=()
for aar in $out/aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$out/aar/x/$name
    if [ ! -d "$dir" ]; then
        unzip -q -o "$aar" -d "$dir"
        if [ -f "$out/aar/main/$name.aar" ]; then classes=$out/classes; else classes=$out/test-classes; fi
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'
        done
        # aapt 10 does not know the <id name="x"/> shorthand.
        find "$dir/res" -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
    fi
    if [ -f "$out/aar/main/$name.aar" ]; then
        [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res_dirs[@]}" -A src/main/assets --extra-packages "$extra" \
    -J $out/generated-sources/r -F $out/resources.ap_

root=$(pwd)
cat > $out/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$out/resources.ap_
android_custom_package=com.norvovex.www.funnyshooting
EOF
