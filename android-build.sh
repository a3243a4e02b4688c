#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run by maven-antrun-plugin in generate-sources.
# $1: the main aars, $2: the test aars (space separated paths).
# - unpacks each aar; its classes.jar goes into target/classes (test aars: target/test-classes)
# - compiles src/main/res with the aars' res through Debian's aapt into target/resources.ap_ and
#   the R classes of every library package (the hand-written co.wellelio.bremote.R stays)
# - builds the native stand-ins of stubs/native into target/native
# - writes Robolectric's com/android/tools/test_config.properties
set -euo pipefail
T=target
JH=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p $T/aars $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/native
res=()
pkgs=com.veldevel.opensdk
unpack() { # aar, classes dir
  local d=$T/aars/$(basename "$1" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$1" -d "$d"
    # aapt v1 rejects <id name="x"/> and the API 31 attr android:lStar in library values
    find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i \
      -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
      -e 's|<attr name="android:lStar"\s*/>|<attr name="android_lStar" format="float"/>|g' {} + 2>/dev/null || true
  fi
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2"
  [ -d "$d/res" ] && res+=(-S "$d/res")
  local p
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs="$pkgs:$p"
  return 0
}
for a in $1; do unpack "$a" $T/classes; done
for a in ${2:-}; do unpack "$a" $T/test-classes; done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$pkgs" -J $T/generated-sources/r -F $T/resources.ap_
rm -f $T/generated-sources/r/co/wellelio/bremote/R.java
find $T/generated-sources/r -name R.java > $T/r-sources.txt
javac -nowarn -d $T/classes @$T/r-sources.txt

for c in stubs/native/*.c; do
  [ -e "$c" ] || continue
  n=$(basename "$c" .c)
  gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o $T/native/lib$n.so "$c"
done

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=co.wellelio.bremote
EOF
