#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AndroidX AARs' classes on the class path,
# generates the R classes of the app and of every library with resources (aapt v1), packs the
# app's resources into target/resources.ap_ and writes Robolectric's test_config.properties.
set -euo pipefail
target="$1"
root="$(cd "$(dirname "$0")/.." && pwd)"
framework=/usr/share/android-framework-res/framework-res.apk

# unzip exits 11 when nothing matched (an AAR without classes.jar or res/): that is fine.
unpack() { unzip -qo "$@" || [ $? -eq 11 ]; }

resdirs=()
packages=()
for kind in aars test-aars; do
  classes="$target/classes"
  [ "$kind" = test-aars ] && classes="$target/test-classes"
  mkdir -p "$classes"
  for aar in "$target/$kind"/*.aar; do
    name="$(basename "$aar" .aar)"
    work="$target/unpacked/$name"
    rm -rf "$work" && mkdir -p "$work"
    unpack "$aar" classes.jar 'res/*' AndroidManifest.xml R.txt -d "$work"
    if [ -f "$work/classes.jar" ]; then
      unpack "$work/classes.jar" -d "$classes"
    fi
    if [ -d "$work/res" ]; then
      # aapt v1 knows neither <id name=".."/> nor android:lStar (framework-res here is API 29).
      find "$work/res" -path '*values*' -name '*.xml' -exec sed -i \
        -e 's#<id name="\([^"]*\)"\s*/>#<item name="\1" type="id"/>#g' \
        -e '/android:lStar/d' {} +
      resdirs+=(-S "$work/res")
    fi
    if [ -s "$work/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$work/AndroidManifest.xml" | head -n 1)")
    fi
  done
done

gen="$target/generated-sources/r"
rm -rf "$gen" && mkdir -p "$gen"
extra="$(IFS=:; echo "${packages[*]}")"
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${resdirs[@]}" \
  -I "$framework" -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"

# androidx.core reads ColorStateListItem_android_lStar, whose attribute was dropped above: point
# it at the index of the library's own lStar attribute.
for r in $(grep -rl 'ColorStateListItem_lStar' "$gen"); do
  grep -q 'ColorStateListItem_android_lStar' "$r" || sed -i \
    's/^\(\s*\)public static final int ColorStateListItem_lStar *= *\([0-9]*\);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' "$r"
done

config="$target/test-classes/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.example
EOF
