#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes
# on the class path (target/classes; androidx.test's under target/test-classes for the
# tests), makes R for the app and every AAR with Debian's aapt, and tells Robolectric where
# the app's manifest and resources are.
set -euo pipefail
base="$(cd "$(dirname "$0")/.." && pwd)"
target="${1:-$base/target}"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
    name="$(basename "$aar" .aar)"
    dir="$target/aar-unpacked/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    dest="$target/classes"
    case "$name" in androidx.test.*) dest="$target/test-classes" ;; esac
    if [ -f "$dir/classes.jar" ]; then
        (cd "$dest" && unzip -q -o "$dir/classes.jar")
    fi
    # flexbox 3's layout manager and item decoration are built on AndroidX's RecyclerView, which
    # this support-library app doesn't have: stubs/src gives the layout manager for the support one.
    case "$name" in *flexbox) rm -f "$dest"/com/google/android/flexbox/FlexboxLayoutManager*.class \
        "$dest"/com/google/android/flexbox/FlexboxItemDecoration*.class ;; esac
    case "$name" in androidx.test.*) continue ;; esac
    # flexbox 3 calls androidx.core's view helpers: their classes, with an R of their package made
    # from the support library's same-named resources (their own attrs clash with support-compat's).
    case "$name" in androidx.core.*) packages+=(androidx.core); continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
        [ -n "$pkg" ] && packages+=("$pkg")
    fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra="$(IFS=:; echo "${packages[*]}")"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
    -I "$framework" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_" \
    --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.selsavex.zixun
PROPS
