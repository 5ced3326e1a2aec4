#!/bin/bash
# Unpacks target/deps (copied by maven-dependency-plugin) into target/classes and target/aar/NAME.
set -e
T="$1"; C="$T/classes"; mkdir -p "$C" "$T/aar"
# The stamp lists what was unpacked; a changed list (a library added or updated) unpacks again.
L=$(ls "$T/deps")
[ -f "$T/unpacked.stamp" ] && [ "$(cat "$T/unpacked.stamp")" = "$L" ] && exit 0
for f in "$T"/deps/*; do
  n=$(basename "$f"); n="${n%.*}"
  case "$f" in
    *.aar)
      d="$T/aar/$n"; mkdir -p "$d/x"
      unzip -qo "$f" -d "$d/x"
      [ -f "$d/x/classes.jar" ] && { unzip -qo "$d/x/classes.jar" -d "$C" -x 'META-INF/MANIFEST.MF' || [ $? = 11 ]; }
      for j in "$d"/x/libs/*.jar; do [ -f "$j" ] && { unzip -qo "$j" -d "$C" -x 'META-INF/MANIFEST.MF' || [ $? = 11 ]; }; done
      [ -d "$d/x/res" ] && mv "$d/x/res" "$d/res"
      mv "$d/x/AndroidManifest.xml" "$d/"; rm -rf "$d/x";;
    *.jar) unzip -qo "$f" -d "$C" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' 'META-INF/versions/*' || [ $? = 11 ];;
  esac
done
echo "$L" > "$T/unpacked.stamp"
