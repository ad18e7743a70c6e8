#!/bin/bash
# Generates R (target/generated-sources/r) with Debian's aapt and packages the resources into
# target/resources.ap_ for Robolectric: the app's src/main/res first, then the AndroidX AARs' resources.
# Every package whose R the code imports, and each AAR's own package, gets its R.
set -e
base="$1"; target="$2"
fw=/usr/share/android-framework-res/framework-res.apk
out="$target/generated-sources/r"
rm -rf "$out"; mkdir -p "$out"
packages="com.ali.user.mobile.security.ui com.alibaba.aliweex com.taobao.android.detail.kit com.taobao.android.interactive
com.taobao.android.tbabilitykit com.taobao.etao.app com.taobao.etao.base com.taobao.etao.cart com.taobao.etao.common
com.taobao.etao.detail com.taobao.etao.dynamic com.taobao.etao.search com.taobao.sns.share
com.taobao.tao.flexbox.layoutmanager com.taobao.tao.sku com.taobao.taobao mtopsdk.xstate com.alibaba.poplayer
com.alipay.mobile.verifyidentity.ui com.taobao.message.message_open_api"
res=(-S "$base/src/main/res")
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
for dir in "$target"/aars/*/; do
  name=$(basename "$dir")
  [ -f "$dir/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages="$packages $pkg"
  # the support library repeats AndroidX's resources under the same names: AndroidX's serve both
  case "$name" in com.android.support.*|android.arch.*) continue;; esac
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
extra=$(echo $packages | tr ' ' '\n' | grep -vx com.taobao.etao | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -I "$fw" -J "$out" --extra-packages "$extra" "${assets[@]}" -F "$target/resources.ap_"
