#!/usr/bin/env bash
# Installs from Debian what the build needs beside Maven and the JDK: aapt, the framework
# resources it links against, and gcc for the native stand-in.
set -euo pipefail
if ! command -v aapt >/dev/null || [ ! -e /usr/share/android-framework-res/framework-res.apk ] \
    || ! command -v gcc >/dev/null; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res gcc >/dev/null
fi
