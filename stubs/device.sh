#!/bin/sh
# Stand-in for the phone: lays on this machine what VAMain expects of its device,
# /system/bin/chmod, sync and rm (links to this machine's own), the app's data folder
# and /sdcard. Run it once as root.
set -e
mkdir -p /system/bin /data/data/info.ralvabex.prod /sdcard
for tool in chmod sync rm; do
	ln -sf "$(command -v $tool)" /system/bin/$tool
done
