#!/usr/bin/env bash
# Explodes the AAR dependencies, puts their classes on the class path, merges the manifests
# for Robolectric and runs Debian's aapt to make R for the app, the tree's own extra R
# packages and every library that has resources.
set -euo pipefail
BASE=$1; OUT=$2; ANDROID_JAR=$3; JAVA_HOME_DIR=${4:-}
GEN=$OUT/generated-sources/r; MERGED=$OUT/merged; EXPLODED=$OUT/aars/exploded
rm -rf "$GEN" "$MERGED" "$EXPLODED"
mkdir -p "$GEN" "$MERGED" "$EXPLODED" "$OUT/classes" "$OUT/test-classes/com/android/tools"
JAR=$JAVA_HOME_DIR/bin/jar; JAVA=$JAVA_HOME_DIR/bin/java

extract() { mkdir -p "$2"; (cd "$2" && "$JAR" xf "$1"); }
classes_into() {
  for f in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$f" ] || continue
    (cd "$2" && "$JAR" xf "$f" && rm -rf META-INF module-info.class)
  done
}
manifest_package() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }

APP_PKG=$(manifest_package "$BASE/src/main/AndroidManifest.xml")
# The tree's bundled modules read their resources through their own R classes.
PKGS=(com.dordevex com.velvivan.imepaysdk)
RES_ARGS=(-S "$BASE/src/main/res"); LIB_MANIFESTS=()
for scope in main test; do
  [ -d "$OUT/aars/$scope" ] || continue
  while IFS= read -r aar; do
    rel=${aar#$OUT/aars/$scope/}; d=$EXPLODED/$scope/${rel%.aar}
    extract "$aar" "$d"
    if [ $scope = main ]; then
      classes_into "$d" "$OUT/classes"
      LIB_MANIFESTS+=("$d/AndroidManifest.xml")
      if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        RES_ARGS+=(-S "$d/res"); PKGS+=("$(manifest_package "$d/AndroidManifest.xml")")
      fi
    else
      classes_into "$d" "$OUT/test-classes"
    fi
  done < <(find "$OUT/aars/$scope" -name '*.aar' | sort)
done

"$JAVA" "$BASE/src/build/ManifestMerge.java" "$MERGED/AndroidManifest.xml" \
  "$BASE/src/main/AndroidManifest.xml" "${LIB_MANIFESTS[@]}"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" \
  -I "$ANDROID_JAR" -J "$GEN" --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -F "$OUT/resources.ap_"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MERGED/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS
