#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (classes onto the class paths, res/ for aapt), makes R with Debian's
# aapt for the app and every library with resources, packs the resource apk with the assets, and writes
# Robolectric's test_config.properties. Called by the pom at generate-sources: build/android.sh TARGET FRAMEWORK_RES
set -euo pipefail
target=$1; framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars; ex=$target/aar-extracted; gen=$target/generated-sources/r
mkdir -p "$ex" "$gen" "$target/classes" "$target/test-classes"

unpack() { # aar-file destination-classes-dir
  local name; name=$(basename "$1" .aar); local dir=$ex/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
    # SmartRefreshLayout's kernel is compiled against the old support library: map it to AndroidX (as Jetifier does)
    if [[ $name == refresh-layout-kernel-* ]]; then
      local t=$target/tools
      java -cp "$t/jarjar.jar:$t/asm.jar:$t/asm-commons.jar:$t/asm-tree.jar:$t/asm-analysis.jar" org.pantsbuild.jarjar.Main \
        process "$base/build/jetify.rules" "$dir/classes.jar" "$dir/classes-androidx.jar"
      mv "$dir/classes-androidx.jar" "$dir/classes.jar"
    fi
    # aapt 1 rejects <id name=".."/> and format= on android: attrs inside a styleable
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} + 2>/dev/null || true
  fi
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/*'
  done
  true
}

res=(); pkgs=()
for a in "$aars"/main/*.aar; do
  [ -f "$a" ] || continue
  unpack "$a" "$target/classes"
  d=$ex/$(basename "$a" .aar)
  if [ -d "$d/res" ] && [ -s "$d/R.txt" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  elif [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
done
for a in "$aars"/test/*.aar; do
  [ -f "$a" ] || continue
  [ -f "$aars/main/$(basename "$a")" ] && continue
  unpack "$a" "$target/test-classes"
done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -J "$gen" -F "$target/resources.ap_" -A "$base/src/main/assets" -S "$base/src/main/res" "${res[@]}" \
  ${extra:+--extra-packages "$extra"}

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.calvinia.face.app
PROPS
