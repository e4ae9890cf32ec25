#!/usr/bin/env bash
# The Android part of the build, which Maven has no plug-in for here:
# 1. unpacks each AAR (and the one apklib, whose sources the build compiles) that Maven copied
#    to target/aar-files: its classes go into target/classes
#    (androidx.test's, which only the tests use, into target/test-classes), its res/ to step 2;
# 2. compiles src/main/res with the AARs' res/ through Debian's aapt against the framework
#    resources, giving R (final ids) for the app and for each library package with resources,
#    and target/resources.ap_, the resources APK that Robolectric loads, with src/main/assets.
#    As Gradle's application id suffix does, the manifest's package becomes BuildConfig's
#    APPLICATION_ID (the id the code names in its intents), while R and the resources keep the
#    manifest's own package.
set -euo pipefail
target=$1
aars=$target/aars
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
for aar in "$target"/aar-files/*.aar "$target"/aar-files/*.apklib; do
  dir=$aars/$(basename "${aar%.*}")
  [ -d "$dir" ] && continue
  mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
  case $(basename "$aar") in androidx.test*) classes=$target/test-classes;; *) classes=$target/classes;; esac
  # An apklib brings sources (compiled with the app) and an old support jar that is left out.
  [[ $aar == *.apklib ]] && continue
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$classes" && jar xf "$jar" && rm -rf META-INF)
  done
done

res=(-S src/main/res); packages=()
for dir in "$aars"/*/; do
  [ -s "$dir/R.txt" ] || [ -d "$dir/src" ] || continue
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
app_id=$(sed -n 's/.*APPLICATION_ID = "\([^"]*\)".*/\1/p' src/main/java/com/zalmeria/android/foodlerapp/BuildConfig.java)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  ${extra:+--extra-packages "$extra"} --rename-manifest-package "$app_id" \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
