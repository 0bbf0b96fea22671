#!/usr/bin/env bash
# Packages the manifest, src/main/res and the npm packages' assets that R names into
# target/resources.ap_, every id pinned at R.java's value. Argument: the android-all jar to link against.
set -euo pipefail
[ -d node_modules ] || npm ci --ignore-scripts --legacy-peer-deps --no-audit --no-fund
gen=target/generated-res
rm -rf $gen && mkdir -p $gen/values $gen/raw $gen/drawable
tr -s ' \n' ' ' < src/main/java/com/welvorix/pulsebharat/R.java \
  | grep -oE 'class [a-z]+|int [A-Za-z0-9_]+ = 0x[0-9a-f]+' \
  | awk '/^class/ { t = $2; next } { n = $2; if (t == "style") gsub("_", ".", n); print t, n, $4 }' > target/ids
{
  echo '<resources>'
  awk '{ printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", $1, $2, $3 }' target/ids
  find node_modules/@expo-google-fonts node_modules/@expo/vector-icons/build/vendor node_modules/expo-router/assets -type f |
  while read -r f; do
    n=$(tr 'A-Z/' 'a-z_' <<< "${f%.*}" | tr -cd 'a-z0-9_') e=${f##*.}
    t=$(awk -v n="$n" '$2 == n { print $1 }' target/ids)
    [ -n "$t" ] || continue
    if [ ${#n} -lt $((100 - ${#e})) ]; then
      cp "$f" "$gen/$t/$n.$e"
    else
      s=$(basename "${f%.*}" | tr 'A-Z' 'a-z' | tr -cd 'a-z0-9_')
      cp "$f" "$gen/$t/$s.$e"
      echo "  <item type=\"$t\" name=\"$n\">@$t/$s</item>"
    fi
  done
  echo '</resources>'
} > $gen/values/public.xml
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S $gen -I "$1" -F target/resources.ap_
