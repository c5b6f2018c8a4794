#!/bin/bash
# Installs the device stand-in where PlatformInfo loads it, and the folder above the data folder.
# Run as root.
set -e
cd "$(dirname "$0")"
JDK="$(dirname "$(dirname "$(readlink -f "$(which javac)")")")"
mkdir -p /usr/pub /mnt/iffs/data
gcc -shared -fPIC -I"$JDK/include" -I"$JDK/include/linux" libjni_bacnet.c -o /usr/pub/libjni_bacnet.so
