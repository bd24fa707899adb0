#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): unpacks the AARs that Maven copied, puts their
# classes on the class path, makes R and target/resources.ap_ with aapt, and makes the backend
# stand-in's certificate. Argument: the framework-res.apk that aapt links against.
set -euo pipefail
t=target
res=() pkgs=()
for aar in "$t"/aar/main/*.aar; do
  d=$t/aar/x/$(basename "$aar" .aar)
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
  done
  if [ -d "$d/res" ]; then
    # aapt v1 does not know the short form <id name="..."/>.
    { grep -rl '<id name=' "$d/res" || true; } | xargs -r sed -i 's/<id name=/<item type="id" name=/g'
    res+=(-S "$d/res")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
for aar in "$t"/aar/test/*.aar; do
  unzip -qo -p "$aar" classes.jar > "$t/test.jar" && unzip -qo "$t/test.jar" -d "$t/test-classes"
done
mkdir -p "$t/generated-sources/aapt"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$1" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$t/generated-sources/aapt" -F "$t/resources.ap_"
# The app's own R is src/main/java/com/dalroto/org/R.java, whose ids public.xml pins.
rm "$t/generated-sources/aapt/com/dalroto/org/R.java"
[ -f "$t/backend.p12" ] || keytool -genkeypair -alias backend -keyalg RSA -validity 3650 \
  -dname CN=backend-stand-in -storetype PKCS12 -keystore "$t/backend.p12" -storepass stand-in \
  -ext SAN=dns:app-settings.example,dns:backend.example,dns:servers-api.example,dns:settings-api.example
