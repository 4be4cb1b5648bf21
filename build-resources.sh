#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the support library AARs that maven-dependency-plugin
# copied to target/aar, puts their classes on the class path, links the app's resources with
# Debian's aapt into R.java and target/resources.ap_, and tells Robolectric where they are.
set -euo pipefail
T=target
A=$T/aar
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
for aar in $A/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    out=$T/classes
    case $(basename "$dir") in androidx.test.*) out=$T/test-classes;; esac
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/*'; fi
done

libs="design appcompat-v7 recyclerview-v7 coordinatorlayout cardview-v7 transition support-compat"
res=(-S src/main/res)
for lib in $libs; do res+=(-S "$A/com.android.support.$lib/res"); done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/resources.ap_ \
    --extra-packages android.support.v7.appcompat:android.support.design:android.support.v7.recyclerview:android.support.coordinatorlayout:android.support.v7.cardview:android.support.transition:android.support.compat

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=evtalix.hidefiles
EOF
