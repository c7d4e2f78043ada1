#!/usr/bin/env bash
# Run by the pom with the AARs: links all resources into target/Mahakal.apk (Robolectric reads
# it) and puts the AARs' classes and the R classes in target/classes.
set -e
cd "$(dirname "$0")/../.."
rm -rf target/aar target/r
mkdir -p target/aar target/r target/classes
n=0 res=() pkgs=()
for aar in "$@"; do
  n=$((n + 1)) d=target/aar/$n
  unzip -qo "$aar" -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d target/classes -x 'META-INF/*'
  if [ -d $d/res ]; then
    # aapt v1 rejects <id name=...>: it takes <item type="id" ...>
    find $d/res -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g; s/<\/id>/<\/item>/g' {} +
    res+=(-S $d/res)
  fi
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -n 1))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -A src/main/assets -J target/r -F target/Mahakal.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
javac -nowarn -d target/classes $(find target/r -name R.java)
