#!/bin/sh
# Maven runs this at generate-sources (pom.xml). It unpacks each AAR that Maven copied to
# target/aar, puts the AAR's classes beside the app's in target/classes, and runs Debian's aapt over
# the app's and the AARs' res/ to make R for the app and for each library, and the resource apk.
# Robolectric finds that apk and the manifest through com/android/tools/test_config.properties.
set -e
cd target
mkdir -p classes test-classes/com/android/tools generated-sources/r
res="-S ../src/main/res"
packages=""
for aar in aar/*.aar; do
    dir=${aar%.aar}
    mkdir -p "$dir"
    (cd "$dir" && jar xf "../$(basename "$aar")")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then (cd classes && jar xf "../$jar"); fi
    done
    if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
    if [ -s "$dir/R.txt" ]; then
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
    fi
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
    -M ../src/main/AndroidManifest.xml $res -J generated-sources/r -F resources.apk \
    --custom-package net.callevo.payecalculatorkenya --extra-packages "${packages#:}"
cat > test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$(cd .. && pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/resources.apk
android_custom_package=net.callevo.payecalculatorkenya
END
