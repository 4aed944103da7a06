#!/usr/bin/env bash
# Build step run by pom.xml: unpacks each AAR that Maven copied into target/aar (its classes into
# target/classes, its res and package for aapt) and the apklib (its sources into target/apklib/src, a
# source root), then has aapt make R (final ids) and resources.ap_.
set -e
T=target
rm -rf $T/aar-x
mkdir -p $T/aar-x $T/classes $T/generated-sources/r
pkgs=()
res=()
for a in $T/aar/*.aar; do
    d=$T/aar-x/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*'
    done
    [ -d "$d/res" ] && res+=(-S "$d/res")
    [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
rm -rf $T/apklib
# only the indicator the app uses (IcsLinearLayout no longer compiles against current Android)
unzip -qo $T/aar/com.viewpagerindicator.library.apklib 'src/com/viewpagerindicator/CirclePageIndicator.java' \
    'src/com/viewpagerindicator/PageIndicator.java' 'res/*' -d $T/apklib
res+=(-S $T/apklib/res)
pkgs+=(com.viewpagerindicator)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
