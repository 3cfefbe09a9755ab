#!/bin/sh
# Build step run by Maven (generate-sources): unpacks the AARs, copies src/main/java without the
# files that excluded-sources.txt lists, and makes R and the resource APK with Debian's aapt.
set -e
T=$(realpath -m ${1:-target})
X=${2:-excluded-sources.txt}
# classes of earlier builds go, so that no file left out since then still resolves
rm -rf $T/classes $T/kotlin-classes
mkdir -p $T/aar $T/classes $T/generated-sources/r
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$a" -d "$d"; }
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*' || [ $? -eq 11 ]; fi
done
rm -rf $T/src-main && mkdir -p $T/src-main
sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$X" > $T/excluded.lst
(cd src/main/java && tar -cf - --exclude-from="$T/excluded.lst" .) | tar -xf - -C $T/src-main
# lines starting with test/ name tests (under src/test/java) that wait for their screens to join
rm -rf $T/src-test && mkdir -p $T/src-test
sed -n 's#^test/##p' $T/excluded.lst > $T/excluded-test.lst
(cd src/test/java && tar -cf - --exclude-from="$T/excluded-test.lst" .) | tar -xf - -C $T/src-test
# androidx's core/fragment/lifecycle/appcompat/vectordrawable serve only glide's class checks: their resources would clash with the support library's
S=""; for d in $T/aar/*/res; do case $d in */androidx.core.*|*/androidx.fragment.*|*/androidx.lifecycle.*|*/androidx.appcompat.*|*/androidx.vectordrawable.*) continue;; esac; [ -d "$d" ] && S="$S -S $d"; done
P=$(for m in $(ls $T/aar/*/AndroidManifest.xml | grep -v '/androidx\.\(core\|fragment\|lifecycle\|appcompat\|vectordrawable\)\.'); do sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m"; done | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "cn.draberex.baseblock:$P" -F $T/resources.ap_
# Robolectric reads the resource APK and the manifest through this file on the test class path.
mkdir -p $T/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.lorvatia.net.linlibang.app\n' \
  "$T/resources.ap_" "$(pwd)/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
