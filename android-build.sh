#!/usr/bin/env bash
# Run by exec-maven-plugin (generate-sources); inputs come from the pom as environment variables.
#  1. unpacks every AAR (SmartRefreshLayout jetified first: it is built against the support library),
#     rewrites its res/ for Debian's aapt (v1) and API-29 framework-res, extracts its jars into
#     target/aar/classes (main) or target/aar/test-classes (test only)
#  2. aapt: R.java for the app, the R packages the code imports and each AAR package, and the
#     resources apk (with the assets) that Robolectric loads through test_config.properties
#  3. android-all without its Kotlin 1.9 module files, which kotlinc 1.7 refuses
#  4. target/src-main: src/main/java and stubs/sdk together, and the argument files for kotlinc
#     and javac
set -euo pipefail
: "${BASEDIR:?}" "${TARGET:?}" "${M2:?}" "${APP_PACKAGE:?}" "${KOTLIN_VERSION:?}" "${ANDROID_ALL:?}"
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
EXPLODED=$TARGET/aar/exploded
GEN=$TARGET/generated-sources/r
OUT=$TARGET/android
BUILD=$TARGET/build
mkdir -p "$EXPLODED" "$OUT" "$BUILD" "$TARGET/aar/classes" "$TARGET/aar/test-classes" "$TARGET/test-classes/com/android/tools"

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install -y android-framework-res" >&2; exit 1; }

split() { tr ':' '\n' < "$1" | sed '/^$/d'; }
mapfile -t MAIN_AARS < <(split "$TARGET/aar/main-aars.txt")
mapfile -t ALL_AARS < <(split "$TARGET/aar/test-aars.txt")

# SmartRefreshLayout is served only built against the support library: jetify it
jetify() {
  local aar=$1 out=$TARGET/aar/jetified/$(basename "$1")
  if [ ! -f "$out" ] || [ "$aar" -nt "$out" ]; then
    mkdir -p "$(dirname "$out")"
    cat > "$BUILD/Jetify.java" <<'EOF'
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.Set;

class Jetify {
    public static void main(String[] args) {
        Processor p = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null);
        p.transform2(Set.of(new FileMapping(new File(args[0]), new File(args[1]))), true, false);
    }
}
EOF
    # the jars that the pom's maven-dependency-plugin copied (execution "jetifier")
    java -cp "$TARGET/jetifier/*" "$BUILD/Jetify.java" "$aar" "$out" >&2
  fi
  echo "$out"
}
for i in "${!MAIN_AARS[@]}"; do
  case ${MAIN_AARS[$i]} in */refresh-layout-kernel-*.aar) MAIN_AARS[$i]=$(jetify "${MAIN_AARS[$i]}") ;; esac
done

# AAR res/ is written for aapt2 and a newer framework; rewrite what aapt (v1) and API-29
# framework-res reject. android:X attributes that API 29 lacks become local attrs "android_X",
# so the R.styleable field names (Foo_android_lStar) stay the same.
FW_ATTRS=$TARGET/aar/framework-attrs.txt
COMPAT_RES=$TARGET/aar/compat-res
NEW_ATTRS=$TARGET/aar/missing-framework-attrs.txt
sanitize_res() {
  local res=$1
  [ -d "$res" ] || return 0
  find "$res" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended \
    -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?' -exec rm -rf {} +
  find "$res" -name '*.xml' -type f -print0 | FW_ATTRS=$FW_ATTRS NEW_ATTRS=$NEW_ATTRS \
    xargs -0 -r perl -0pi -e '
    BEGIN { local $/ = "\n"; open my $f, "<", $ENV{FW_ATTRS} or die; %fw = map { chomp; ($_ => 1) } <$f>;
            open $NEW, ">>", $ENV{NEW_ATTRS} or die; }
    my $values = ($ARGV =~ m{/values[^/]*/[^/]+$});
    if ($values) {
      s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
      s{<dimen\s+name="([^"]+)"\s*>\s*(-?[\d.]+%p?)\s*</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;
      s{<attr\b([^>]*?)\s+format="[^"]*"([^>]*?name="android:[^"]*")}{<attr$1$2}g;
      s{<attr\b([^>]*?name="android:[^"]*"[^>]*?)\s+format="[^"]*"}{<attr$1}g;
      s{<attr\s+name="android:(\w+)"\s*/>}{ $fw{$1} ? $& : do { print $NEW "$1\n"; qq(<attr name="android_$1"/>) } }ge;
      s{\s*<item\s+name="android:(\w+)"[^>]*?(?:/>|>.*?</item>)}{ $fw{$1} ? $& : "" }gse;
    } else {
      s{\s+android:(\w+)="[^"]*"}{ $fw{$1} ? $& : "" }ge;
      s{"\@id/}{"\@+id/}g;
    }
  '
}

explode() {
  local aar=$1 dir
  dir=$EXPLODED/$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")_$(basename "$aar" .aar)
  if [ ! -f "$dir/.stamp" ] || [ "$aar" -nt "$dir/.stamp" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    sanitize_res "$dir/res"
    touch "$dir/.stamp"
  fi
  echo "$dir"
}

extract_jars() {
  local dir=$1 dest=$2 jar m
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qqo "$jar" -d "$dest"
  done
  rm -rf "$dest/module-info.class" "$dest/META-INF/versions"
  # kotlinc 1.7 refuses a whole compilation on a .kotlin_module newer than metadata 1.8
  for m in "$dest"/META-INF/*.kotlin_module; do
    [ -f "$m" ] || continue
    read -r _ _ _ _ _ _ _ major _ _ _ minor _ < <(od -An -tu1 -N12 "$m")
    if [ "${major:-0}" -gt 1 ] || { [ "${major:-0}" -eq 1 ] && [ "${minor:-0}" -gt 8 ]; }; then rm -f "$m"; fi
  done
}

[ -s "$FW_ATTRS" ] || "$AAPT" dump resources "$FRAMEWORK_RES" 2>/dev/null |
  sed -n 's/.*spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\).*/\1/p' | sort -u > "$FW_ATTRS"
touch "$NEW_ATTRS"

declare -A IS_MAIN=()
RES_ARGS=()
PACKAGES=($(echo "${R_PACKAGES:-}" | tr ':' ' '))
for aar in "${MAIN_AARS[@]}"; do
  IS_MAIN[$aar]=1
  dir=$(explode "$aar")
  extract_jars "$dir" "$TARGET/aar/classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_ARGS+=(-S "$dir/res"); fi
  if [ -d "$dir/assets" ]; then RES_ARGS+=(-A "$dir/assets"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  if [ -n "$pkg" ]; then PACKAGES+=("$pkg"); fi
done
for aar in "${ALL_AARS[@]}"; do
  [ -n "${IS_MAIN[$aar]:-}" ] && continue
  case $aar in */refresh-layout-kernel-*.aar) continue ;; esac
  extract_jars "$(explode "$aar")" "$TARGET/aar/test-classes"
done

mkdir -p "$COMPAT_RES/values"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  sort -u "$NEW_ATTRS" | sed 's/.*/  <attr name="android_&" format="reference|string|color|dimension|boolean|integer|float|fraction"\/>/'
  echo '</resources>'; } > "$COMPAT_RES/values/framework-compat-attrs.xml"
RES_ARGS+=(-S "$COMPAT_RES")

EXTRA=$(printf '%s\n' "${PACKAGES[@]}" | sort -u | grep -vx "$APP_PACKAGE" | paste -sd: -)
APP_ARGS=()
[ -d "$BASEDIR/src/main/res" ] && APP_ARGS+=(-S "$BASEDIR/src/main/res")
[ -d "$BASEDIR/src/main/assets" ] && APP_ARGS+=(-A "$BASEDIR/src/main/assets")

rm -rf "$GEN"; mkdir -p "$GEN"
# the app's res first: with aapt v1 the left-most -S wins
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" \
  "${APP_ARGS[@]}" "${RES_ARGS[@]}" \
  --min-sdk-version 21 --target-sdk-version 34 \
  --extra-packages "$EXTRA" -J "$GEN" -F "$OUT/resources.ap_"

if [ ! -f "$OUT/android-all-for-kotlin.jar" ] || [ "$ANDROID_ALL" -nt "$OUT/android-all-for-kotlin.jar" ]; then
  cp "$ANDROID_ALL" "$OUT/android-all-for-kotlin.jar.tmp"
  zip -q -d "$OUT/android-all-for-kotlin.jar.tmp" 'META-INF/*.kotlin_module' >/dev/null
  mv "$OUT/android-all-for-kotlin.jar.tmp" "$OUT/android-all-for-kotlin.jar"
fi

cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PACKAGE
EOF

# the main sources, and the compilers' argument files
SRC=$TARGET/src-main
rm -rf "$SRC"; mkdir -p "$SRC"
cp -r "$BASEDIR/src/main/java/." "$SRC/"
[ -d "$BASEDIR/stubs/sdk" ] && cp -r "$BASEDIR/stubs/sdk/." "$SRC/"
JARS=$(cat "$TARGET/aar/main-jars.txt")
cat > "$BUILD/kotlinc-main.args" <<EOF
-no-stdlib
-no-reflect
-jvm-target
11
-module-name
superfarm
-Xnullability-annotations=@android.annotation:ignore
-d
$TARGET/classes
-classpath
$TARGET/aar/classes:$JARS:$OUT/android-all-for-kotlin.jar
-Xplugin=$M2/org/jetbrains/kotlin/kotlin-android-extensions/$KOTLIN_VERSION/kotlin-android-extensions-$KOTLIN_VERSION.jar
-P
plugin:org.jetbrains.kotlin.android:package=$APP_PACKAGE
-P
plugin:org.jetbrains.kotlin.android:variant=main;$BASEDIR/src/main/res
$SRC
$GEN
EOF
{ printf '%s\n' -d "$TARGET/classes" --release 11 -encoding UTF-8 -nowarn -proc:none -implicit:none \
    -classpath "$TARGET/classes:$TARGET/aar/classes:$JARS:$ANDROID_ALL"
  find "$SRC" "$GEN" -name '*.java'; } > "$BUILD/javac-main.args"
echo "android-build: R for $APP_PACKAGE + $(echo "$EXTRA" | tr ':' '\n' | wc -l) packages; $(find "$SRC" -name '*.kt' | wc -l) Kotlin and $(find "$SRC" -name '*.java' | wc -l) Java sources"
