#!/bin/bash
# Build step run by Maven (antrun, generate-sources): unpacks the AARs that
# copy-dependencies put in target/aar-files, puts their classes on the class
# path (target/classes), runs Debian's aapt over the app's and the AARs'
# resources, writes R for the app and for every library package, and points
# Robolectric at the manifest and the resource apk.
set -e
BASE="$1"
TARGET="$2"
AAR="$TARGET/aar"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$AAR" "$TARGET/generated-sources/r" "$TARGET/aapt"
mkdir -p "$AAR" "$TARGET/classes" "$TARGET/generated-sources/r" "$TARGET/aapt"

RES_ARGS=()
for file in "$TARGET"/aar-files/*.aar; do
  name=$(basename "$file" .aar)
  dir="$AAR/$name"
  mkdir -p "$dir"
  unzip -q -o "$file" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then
      unzip -q -o "$jar" -x 'META-INF/*' -d "$TARGET/classes"
    fi
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt 1 reads API 29 resources: drop newer folders and rewrite what it rejects.
    rm -rf "$dir"/res/*-v3[0-9]*
    find "$dir/res" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"[^>]*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
      -e 's#(<attr )format="[^"]*" (name="android:[^"]*")#\1\2#g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen">\2</item>#g'
    find "$dir/res" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
    RES_ARGS+=(-S "$dir/res")
  fi
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  -A "$BASE/src/main/assets" -I "$FRAMEWORK" \
  -J "$TARGET/generated-sources/r" --output-text-symbols "$TARGET/aapt" \
  -F "$TARGET/aapt/resources.ap_"

# R of each library package: its own symbols, with the values of the app's R.txt.
for dir in "$AAR"/*/; do
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    cat "$dir/R.txt" >> "$TARGET/aapt/symbols-$pkg.txt"
  fi
done
for symbols in "$TARGET"/aapt/symbols-*.txt; do
  pkg=$(basename "$symbols" .txt)
  pkg=${pkg#symbols-}
  out="$TARGET/generated-sources/r/${pkg//.//}"
  mkdir -p "$out"
  sort -u "$symbols" | awk -v pkg="$pkg" '
    FNR == NR { key = $2 " " $3; $1 = $2 = $3 = ""; value[key] = substr($0, 4); next }
    {
      key = $2 " " $3
      if (!(key in value)) { print "warning: " pkg " " key " not merged" > "/dev/stderr" }
      v = (key in value) ? value[key] : ($1 == "int[]" ? "{ }" : "0")
      types[$2] = types[$2] "    public static " $1 " " $3 " = " v ";\n"
    }
    END {
      print "package " pkg ";\npublic final class R {"
      for (t in types) print "  public static final class " t " {\n" types[t] "  }"
      print "}"
    }' "$TARGET/aapt/R.txt" - > "$out/R.java" 2>>"$TARGET/aapt/r-warnings.txt"
done

CONFIG="$TARGET/test-classes/com/android/tools"
mkdir -p "$CONFIG"
cat > "$CONFIG/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/aapt/resources.ap_
android_custom_package=evvivel.adrianojpn.onibusbvroraima
PROPS
