#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/dependency (classes into target/classes), runs
# Debian's aapt over the app's resources and theirs (R.java, target/res.ap_) and adds stubs/.
set -e
cd "$(dirname "$0")"
D=target/dependency R=target/generated-sources/r
mkdir -p target/classes $R
cp -r stubs/. $R
res=(-S src/main/res) packages=()
for aar in $D/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -s "$dir/R.txt" ] && packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
# aapt v1 does not know three aapt2-only forms that these AARs use.
sed -i -E -e 's/<id name=/<item type="id" name=/g' -e 's/"@id\//"@+id\//g' \
  -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
  $D/*/res/*/*.xml
aapt p -fm --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -J $R -F target/res.ap_ \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${packages[*]}")"
