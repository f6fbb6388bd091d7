# Unpacks the AARs' classes into target/classes and makes R with aapt.
set -e
cd target
mkdir -p classes gen aar
S= P=
for a in aars/*.aar; do
  d=aar/$(basename $a .aar)
  unzip -qo $a -d $d
  [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d classes
  [ ! -d $d/res ] || { S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"; }
done
aapt p -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk -M ../src/main/AndroidManifest.xml \
  -A ../src/main/assets -S ../src/main/res $S --extra-packages ${P#:} -J gen -F res.apk
