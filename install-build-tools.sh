#!/bin/sh
# Installs the Debian packages that the build runs, where they are missing: aapt and the
# framework resources it links against (R and the resource apk), unzip (the AARs) and gcc
# (the tuner's stand-in library). The Maven build calls this first.
set -e
missing=""
command -v aapt >/dev/null 2>&1 || missing="$missing aapt"
[ -f /usr/share/android-framework-res/framework-res.apk ] || missing="$missing android-framework-res"
command -v unzip >/dev/null 2>&1 || missing="$missing unzip"
command -v gcc >/dev/null 2>&1 || missing="$missing gcc libc6-dev"
[ -z "$missing" ] && exit 0
sudo=""
[ "$(id -u)" = 0 ] || sudo=sudo
echo "installing:$missing"
$sudo apt-get update -qq
DEBIAN_FRONTEND=noninteractive $sudo apt-get install -y -qq $missing
