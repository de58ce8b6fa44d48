#!/bin/bash
# Android build step (run by Maven in generate-sources): unpacks the AARs that Maven copied to
# target/aars (classes into target/classes, test-only ones into target/test-classes), then runs
# Debian's aapt over src/main/res and the AARs' res to make the R classes and target/resources.ap_.
set -e
cd "$(dirname "$0")/.."
T=target
GEN=$T/generated-sources/r
rm -rf $GEN $T/main-src && mkdir -p $T/aar-res $GEN $T/classes $T/test-classes $T/generated-sources/none
RES_ARGS=() ; PKGS="com.talvovan.base:com.talvovan.login:com.talvovan.mine:com.talvovan.voice"
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar); dir=$T/aar-res/$name
  mkdir -p $dir && unzip -q -o "$aar" -d $dir
  out=$T/classes
  case $name in monitor-*|espresso-*) out=$T/test-classes ;; esac
  [ -f $dir/classes.jar ] && unzip -q -o $dir/classes.jar -d $out
  for j in $dir/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $out; done
  case $name in monitor-*|espresso-*) continue ;; esac
  if [ -s $dir/R.txt ]; then
    pkg=$(grep -o 'package="[^"]*"' $dir/AndroidManifest.xml | head -1 | cut -d'"' -f2)
    PKGS="$PKGS:$pkg"
  fi
  if [ -d $dir/res ]; then
    # aapt v1 rewrites: <id name=.../> and format= on re-declared android: attrs
    find $dir/res -name '*.xml' -path '*values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
    RES_ARGS+=(-S $dir/res)
  fi
done
ASSETS=() ; [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -J $GEN --extra-packages "$PKGS" -F $T/resources.ap_
