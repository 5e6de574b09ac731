#!/usr/bin/env bash
# Build step (generate-sources): puts the AARs' classes on the class path, compiles the resources with
# Debian's aapt into target/resources.ap_ and the R classes, writes the view bindings from their layouts
# and the test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
t=target
aars=$t/aars
mkdir -p $aars $t/classes $t/aar-res $t/generated-sources/r $t/test-classes/com/android/tools

# 1. each AAR unpacked, its classes.jar (and libs/*.jar) into target/classes
for aar in $t/aar-files/*.aar; do
  dir=$aars/$(basename "$aar" .aar)
  [ -d "$dir" ] || unzip -qoDD "$aar" -d "$dir"
done
if [ ! -f $t/classes/.aars-unpacked ] || [ -n "$(find $aars -name classes.jar -newer $t/classes/.aars-unpacked)" ]; then
  for jar in $aars/*/classes.jar $aars/*/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d $t/classes
    [ -f "$jar" ] && { unzip -qo "$jar" 'META-INF/*.kotlin_module' -d $t/classes 2>/dev/null || true; }
  done
  touch $t/classes/.aars-unpacked
fi

# 2. library res/ folders, with the four rewrites aapt 1 needs
res_args=()
packages=()
for dir in $aars/*/; do
  name=$(basename "$dir")
  if [ -f "$dir/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
  [ -d "$dir/res" ] || continue
  out=$t/aar-res/$name/res
  if [ ! -d "$out" ]; then
    mkdir -p "$(dirname "$out")"
    cp -r "$dir/res" "$out"
    find "$out" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"\s*/>#<attr name="\1"/>#g' \
      -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
    find "$out" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  fi
  res_args+=(-S "$out")
done

# 3. view bindings from the app's layouts
rm -rf $t/generated-sources/bindings
python3 build/bindings.py src/main/res $t/generated-sources/bindings

# 4. resources.ap_ and R: the app's package, the R packages the code imports, and each library's
extra=$(printf '%s\n' "${packages[@]}" com.app.mobile.ui.core com.b.w.mob.ui.home com.b.w.mobile \
  com.mob.ui.brivelin com.b.w.mobile.ui.gchat neo.android.tjb com.luck.picture.lib com.app.mobile.ui.flop \
  com.b.w.mob.ui.musictimer app.mobile.infrastructure com.dravorio.mobile.ui.crossword com.dravorio.mobile.ui.core \
  com.quiz.mobile.ui.qa com.app.mobile.ui.pwheel | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) -I /usr/share/android-framework-res/framework-res.apk \
  -F $t/resources.ap_ -J $t/generated-sources/r --extra-packages "$extra"

# 5. Robolectric's test configuration
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$top/$t/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_custom_package=neo.android.ctscroge.tjb
EOF
