#!/usr/bin/env bash
# Unpacks the AAR dependencies (copied by Maven into target/aar-files and target/aar-test-files)
# and makes R and target/resources.ap_ from src/main/res and the AARs' resources with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")"
for f in target/aar-files/*.aar target/aar-test-files/*.aar; do
  d=${f%-files/*}/$(basename "$f" .aar)
  [ -d "$d" ] || python3 -m zipfile -e "$f" "$d"
done
res=() pkgs=com.briletia.transitionalimageview
for d in target/aar/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r --extra-packages "$pkgs" -F target/resources.ap_
