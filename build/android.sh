#!/usr/bin/env bash
# Does for Maven what Android's Gradle plugin would: unpacks the AAR dependencies' classes (copied to
# target/aar by pom.xml), makes R.java and the resources apk with Debian's aapt, and writes
# BuildConfig.java. Argument: true for the Galaxy Store build.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
generated=$target/generated-sources/android
mkdir -p "$generated/my/game" $target/classes $target/test-classes
res=() packages=()
declare -A seen
for aar in $target/aar/main/*.aar $target/aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    [ -n "${seen[$name]:-}" ] && continue   # the test copy of a main AAR
    seen[$name]=1
    dir=$target/aar/unpacked/$name
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [[ $aar == */main/* ]] && out=$target/classes || out=$target/test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    if [[ $aar == */main/* ]] && [ -d "$dir/res" ]; then
        # aapt 1 reads neither aapt2's <id/> items nor android:lStar (newer than its framework).
        find "$dir/res" -name '*.xml' -path '*values*' -exec \
            sed -i 's#<id name="\([^"]*\)"[^>]*/>#<item type="id" name="\1"/>#g; /android:lStar/d' {} +
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J "$generated" -F $target/resources.ap_
cat > "$generated/my/game/BuildConfig.java" <<JAVA
package my.game;

public final class BuildConfig {
    public static final boolean IS_SAMSUNG = $1;
}
JAVA
