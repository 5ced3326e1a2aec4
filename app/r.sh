#!/bin/bash
# Makes R for the app and every library: aapt2 compiles each AAR's res/ and ../src/main/res, then links them
# against Debian's framework-res.apk (API 29), pinning the ids in ../src/main/stable-ids.txt.
set -e
T="$1"; A="$T/../../aars/target/aar"; W="$T/aapt"; F=/usr/share/android-framework-res/framework-res.apk
rm -rf "$W" "$T/generated-sources/r"; mkdir -p "$W/zip" "$T/generated-sources/r"
pk=(); rs=()
for d in "$A"/*/; do
  n=$(basename "$d"); p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pk+=("$p")
  [ -d "$d/res" ] || continue
  cp -r "$d/res" "$W/res-$n"; rm -rf "$W/res-$n"/*-v3[0-9]*; grep -rl 'android:lStar' "$W/res-$n" | xargs -r sed -i '/android:lStar/d'
  grep -rlq '<macro' "$W/res-$n" && python3 "$(dirname "$0")/macros.py" "$W/res-$n"
  aapt2 compile --dir "$W/res-$n" -o "$W/zip/$n.zip"; rs+=(-R "$W/zip/$n.zip")
done
aapt2 compile --dir ../src/main/res -o "$W/zip/app.zip"
extra=$(printf '%s\n' "${pk[@]}" $(cat ../src/main/r-packages.txt) | sort -u | paste -sd:)
aapt2 link -o "$T/resources.ap_" -I $F --manifest ../src/main/AndroidManifest.xml "${rs[@]}" -R "$W/zip/app.zip" \
  --auto-add-overlay --java "$T/generated-sources/r" --extra-packages "$extra" --stable-ids ../src/main/stable-ids.txt \
  --min-sdk-version 26 --target-sdk-version 34 --no-version-vectors
python3 "$(dirname "$0")/lstar.py" "$T/generated-sources/r"
