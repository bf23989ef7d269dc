#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the support AARs, puts their classes on the
# class paths, links the app's res/ and assets/ with theirs through aapt into R and
# target/resources.ap_, and tells Robolectric where those are.
# Usage: bash android-res.sh <framework-res.apk>
set -euo pipefail
cd target
rm -rf aar && mkdir -p aar classes test-classes/com/android/tools generated-sources/r
res=() packages=()
for scope in main test; do
    for file in aars/$scope/*.aar; do
        dir=aar/$(basename "$file" .aar)
        unzip -qo "$file" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then
            if [ $scope = main ]; then into=classes; else into=test-classes; fi
            # exit 11: nothing but META-INF in it (support-v4 only gathers the others)
            unzip -qo "$dir/classes.jar" -d $into -x 'META-INF/*' || [ $? = 11 ]
        fi
        if [ $scope = main ] && [ -d "$dir/res" ]; then
            res+=(-S "$dir/res")
            packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
        fi
    done
done
main=../src/main
aapt package -f -m --auto-add-overlay -M $main/AndroidManifest.xml -S $main/res "${res[@]}" \
    -A $main/assets -I "$1" -J generated-sources/r -F resources.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$(cd $main && pwd)/AndroidManifest.xml
android_resource_apk=$(pwd)/resources.ap_
android_custom_package=com.jj.service
PROPS
