#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that Maven resolved (lists written by
# maven-dependency-plugin), puts their classes on the class paths (test-only AARs on the test
# one), compiles the app's and the libraries' resources with Debian's aapt into R classes and the
# resources apk, and tells Robolectric where the manifest and that apk are.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
t=$top/target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

main=$(tr ':' '\n' < "$t/aars-main.txt")
res=()
packages=()
for aar in $(tr ':' ' ' < "$t/aars-test.txt"); do
    dir=$t/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    if ! grep -qxF "$aar" <<< "$main"; then
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$t/test-classes"
        continue
    fi
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$t/classes"
    if [ -d "$dir/res" ]; then
        # aapt v1 reads no aapt2-style <id name="x"/>.
        { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i 's/<id name="\([^"]*\)"[^>]*\/>/<item type="id" name="\1"\/>/g'
        res+=(-S "$dir/res")
    fi
    if [ -d "$dir/res" ] || [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.example.mammutqa
PROPS
