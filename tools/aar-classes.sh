#!/usr/bin/env bash
# Merge the classes of every AAR in $1 (copied there by dependency:copy-dependencies)
# into $2 (the module's target/classes). AAR = zip with classes.jar (+ optional libs/*.jar).
set -euo pipefail
aars="$1"; out="$2"; work="$(dirname "$out")/aar-classes"
mkdir -p "$out" "$work"
shopt -s nullglob
for aar in "$aars"/*.aar; do
  name="$(basename "$aar" .aar)"
  stamp="$work/$name.done"
  [ -f "$stamp" ] && [ "$stamp" -nt "$aar" ] && continue
  rm -rf "${work:?}/$name"; mkdir -p "$work/$name"
  unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' -d "$work/$name" 2>/dev/null || true
  for j in "$work/$name"/classes.jar "$work/$name"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -q -o "$j" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*/module-info.class' -d "$out" >/dev/null
  done
  touch "$stamp"
done
echo "aar-classes: $(ls "$aars"/*.aar | wc -l) AARs merged into $out"
