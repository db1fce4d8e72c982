#!/usr/bin/env bash
# Build step run by Maven at generate-sources: puts the AAR libraries' classes on the class path,
# makes R for the app and the libraries with Debian's aapt, and builds the native stand-in.
# Arguments: the build directory, framework-res.apk, java.home.
set -euo pipefail
out=$1; fw=$2; jhome=$3
base=$(cd "$(dirname "$0")/.." && pwd)
jar="$jhome/bin/jar"

unpack() { # unpack <aar folder> <classes folder>
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    if [ ! -e "$aar" ]; then continue; fi
    dir="$out/aar-x/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"
      (cd "$dir" && "$jar" xf "$aar")
      for f in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -e "$f" ]; then (cd "$2" && "$jar" xf "$f"); fi
      done
      rm -rf "$2/META-INF"
      # aapt 1 does not know aapt2's <id name=".."/> shorthand
      if [ -d "$dir/res/values" ]; then
        sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' "$dir"/res/values/*.xml
      fi
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
}

res_args=(); pkgs=()
unpack "$out/aars" "$out/classes"
lib_res=("${res_args[@]}"); lib_pkgs=("${pkgs[@]}")
unpack "$out/test-aars" "$out/test-classes"

mkdir -p "$out/generated-sources/r"
extra=$(IFS=:; echo "${lib_pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${lib_res[@]}" \
  -I "$fw" --extra-packages "$extra" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"

mkdir -p "$out/native"
gcc -shared -fPIC -I"$jhome/include" -I"$jhome/include/linux" \
  -o "$out/native/libglobaltv.so" "$base/stubs/native/globaltv.c"
