#!/bin/sh
# Turns the AAR dependencies copied by maven-dependency-plugin into something javac,
# aapt and Robolectric can use, then runs aapt (Debian's: apt-get install aapt android-framework-res).
#   usage: android-resources.sh BUILD_DIR MANIFEST RES_DIR FRAMEWORK_RES_APK
# Reads   BUILD_DIR/aar-main/*.aar  (compile scope)  and  BUILD_DIR/aar-test/*.aar  (test scope)
# Writes  BUILD_DIR/classes         (classes.jar of every main AAR, unpacked)
#         BUILD_DIR/test-classes    (classes.jar of every test AAR, unpacked)
#         BUILD_DIR/android/r/      (R.java for the app package and every AAR package with resources)
#         BUILD_DIR/android/resources.ap_  (binary resources + manifest, for Robolectric)
set -eu
BUILD=$1 MANIFEST=$2 RES=$3 FRAMEWORK=$4
command -v aapt >/dev/null 2>&1 || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install -y android-framework-res" >&2; exit 1; }
UNPACK=$BUILD/android/aar
rm -rf "$BUILD/android"
mkdir -p "$UNPACK" "$BUILD/android/r" "$BUILD/classes" "$BUILD/test-classes"

extract() { # extract <zip> <dir>   (unzip if present, else the JDK's jar tool)
  mkdir -p "$2"
  if command -v unzip >/dev/null 2>&1; then unzip -qo "$1" -d "$2"
  else (cd "$2" && "${JAR:-jar}" xf "$1"); fi
}

unpack() { # unpack <aar> <classes-dir>: whole AAR to $UNPACK/<name>, its jars' classes to <classes-dir>
  d=$UNPACK/$(basename "$1" .aar)
  extract "$1" "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then extract "$j" "$2"; fi
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}

for aar in "$BUILD"/aar-test/*.aar; do
  if [ -f "$aar" ]; then unpack "$aar" "$BUILD/test-classes"; fi
done
set -- -S "$RES"
pkgs=
for aar in "$BUILD"/aar-main/*.aar; do
  [ -f "$aar" ] || continue
  unpack "$aar" "$BUILD/classes"
  d=$UNPACK/$(basename "$aar" .aar)
  has_res=false
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then has_res=true; set -- "$@" -S "$d/res"; fi
  # AARs ship no R class: aapt writes one for every library package that has resources
  if $has_res || [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    case ":$pkgs:" in *":$pkg:"*) ;; *) pkgs=${pkgs:+$pkgs:}$pkg ;; esac
  fi
done
if [ -n "$pkgs" ]; then set -- "$@" --extra-packages "$pkgs"; fi
echo "aapt: $*"
aapt package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FRAMEWORK" \
  -J "$BUILD/android/r" -F "$BUILD/android/resources.ap_" "$@"
