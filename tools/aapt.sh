#!/usr/bin/env bash
# aapt (v1, Debian package 'aapt') for a Maven build of an Android app that only runs under Robolectric.
#  - unpacks res/, AndroidManifest.xml and R.txt of every AAR in target/aars (copied by dependency:copy-dependencies)
#  - generates R.java for the app package (aapt -J) and, from R.txt, for every library package
#  - builds the resource APK (resources.arsc + compiled XML) that Robolectric loads
#  - writes com/android/tools/test_config.properties pointing Robolectric at it
# usage: aapt.sh <app module dir> <its target dir> [framework resources: an APK/jar with resources.arsc]
set -euo pipefail
app="$1"; target="$2"
FRAMEWORK_RES="${3:-${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}}"
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install -y android-framework-res" >&2; exit 1; }

aars="$target/aars"; work="$target/aar-res"; gen="$target/generated-sources/aapt"; out="$target/aapt"
cfg="$target/generated-test-resources/aapt/com/android/tools"
mkdir -p "$work" "$gen" "$out" "$cfg"
shopt -s nullglob

# aapt v1 does not know the res/navigation type (aapt2 does). Stage the app's res/ without it, put the
# graphs in res/xml/ and alias them back: <item type="navigation" name="x">@xml/x</item>, so that
# R.navigation.x and @navigation/x keep working (Resources.getXml follows the reference).
appres="$target/aapt-app-res"
rm -rf "$appres"; mkdir -p "$appres"
(cd "$app/src/main/res" && tar cf - --exclude='./navigation*' .) | (cd "$appres" && tar xf -)
if compgen -G "$app/src/main/res/navigation/*.xml" >/dev/null; then
  mkdir -p "$appres/xml" "$appres/values"
  {
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    for f in "$app/src/main/res/navigation/"*.xml; do
      n="$(basename "$f" .xml)"
      [ -e "$appres/xml/$n.xml" ] && { echo "res/xml/$n.xml clashes with res/navigation/$n.xml" >&2; exit 1; }
      cp "$f" "$appres/xml/$n.xml"
      echo "  <item type=\"navigation\" name=\"$n\">@xml/$n</item>"
    done
    echo '</resources>'
  } > "$appres/values/aapt_navigation_aliases.xml"
fi

python3 "$(dirname "$0")/aar-res-fix.py" "$appres" >/dev/null
res_args=(-S "$appres")     # leftmost -S wins: app first, then libraries

# unpack res/, AndroidManifest.xml, R.txt of every AAR (again only when an AAR is newer than the stamp)
stamp="$work/.done"
if [ ! -f "$stamp" ] || [ -n "$(find "$aars" -name '*.aar' -newer "$stamp" | head -1)" ] \
   || [ "$(ls "$aars" | wc -l)" != "$(cat "$work/.count" 2>/dev/null)" ]; then
  rm -rf "$work"; mkdir -p "$work"
  for aar in "$aars"/*.aar; do
    d="$work/$(basename "$aar" .aar)"; mkdir -p "$d"
    unzip -q -o "$aar" 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$d" 2>/dev/null || true
  done
  # AAR resources are written for aapt2: rewrite the aapt2-only constructs for aapt v1
  python3 "$(dirname "$0")/aar-res-fix.py" "$work"
  ls "$aars" | wc -l > "$work/.count"; touch "$stamp"
fi
# library priority: dependents before their dependencies (order written by tools/gen-aar-deps.py)
order_file="$app/libs/aar-order.txt"
for name in $( { grep -v '^#' "$order_file" 2>/dev/null; ls "$aars" | sed 's/\.aar$//'; } | awk '!seen[$0]++'); do
  d="$work/$name"
  [ -f "$aars/$name.aar" ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
done

assets=()
[ -d "$app/src/main/assets" ] && assets=(-A "$app/src/main/assets")
# the AARs' assets (e.g. libphonenumber's metadata, which the country code picker reads) merged with the app's
merged="$target/aapt-assets"; rm -rf "$merged"; mkdir -p "$merged/assets"
for aar in "$aars"/*.aar; do unzip -q -o "$aar" 'assets/*' -d "$merged" 2>/dev/null || true; done
[ -d "$app/src/main/assets" ] && cp -r "$app/src/main/assets/." "$merged/assets/"
[ -n "$(ls -A "$merged/assets")" ] && assets=(-A "$merged/assets")

rm -rf "$gen"/*
set -x
aapt package -f -m --auto-add-overlay \
  -M "$app/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" "${assets[@]}" \
  -J "$gen" --extra-packages "$(grep -v '^#' "$app/tools/r-packages.txt" | paste -sd:)" \
  --output-text-symbols "$out" \
  -F "$out/resources.ap_"
{ set +x; } 2>/dev/null
# R classes of the library packages: only their own symbols, with the app's final ids
python3 "$(dirname "$0")/gen-lib-r.py" "$out/R.txt" "$work" "$gen" com.sysabex.yaaniemail

cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$app/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.sysabex.yaaniemail
PROPS
echo "aapt: $(( ${#res_args[@]} / 2 )) res dirs, $(find "$gen" -name R.java | wc -l) R.java"
