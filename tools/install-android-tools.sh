#!/bin/sh
# Debian's aapt (v1), the API-29 framework-res.apk it links against, and ffmpeg/ffprobe (amd64 and arm64 alike).
set -e
if command -v aapt >/dev/null 2>&1 && command -v ffprobe >/dev/null 2>&1 \
    && [ -f /usr/share/android-framework-res/framework-res.apk ]; then exit 0; fi
apt-get update
DEBIAN_FRONTEND=noninteractive apt-get install -y --no-install-recommends aapt android-framework-res ffmpeg
