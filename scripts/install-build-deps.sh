#!/bin/sh
# System packages the Maven build calls (everything else comes from Maven Central via mvn).
#   aapt                   -> /usr/bin/aapt (resource compiler: R.java + resource apk)
#   android-framework-res  -> /usr/share/android-framework-res/framework-res.apk (aapt -I)
#   unzip                  -> unpacks the .aar/.apklib files (already in the java-maven image)
set -e
if command -v aapt >/dev/null 2>&1 && [ -f /usr/share/android-framework-res/framework-res.apk ] \
   && command -v unzip >/dev/null 2>&1; then
  exit 0
fi
SUDO=
[ "$(id -u)" = 0 ] || SUDO=sudo
$SUDO apt-get update
$SUDO env DEBIAN_FRONTEND=noninteractive apt-get install -y --no-install-recommends aapt android-framework-res unzip
