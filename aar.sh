#!/bin/bash
# Unpacks the AARs that Maven copied into target/aar (classes into target/classes, resources
# beside them), then has Debian's aapt build R.java (target/gen) and the resource package
# target/res.apk that Robolectric loads.
set -e
cd "$(dirname "$0")/target"
res=(-S ../src/main/res)
packages=
for aar in aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d classes -x 'META-INF/*' '*/R.class' '*/R$*.class'
    fi
    if [ -d "$dir/res" ]; then
        # aapt v1 rejects <id name="x"/> in values: it takes <item type="id" name="x"/>.
        find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res+=(-S "$dir/res")
        packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    fi
done
mkdir -p gen
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${packages#:}" \
    -J gen -F res.apk
