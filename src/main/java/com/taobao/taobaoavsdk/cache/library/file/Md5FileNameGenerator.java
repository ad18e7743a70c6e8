/*
 * Maps a media URL to a cache file name: a videoCacheId query parameter that is a plain file name
 * is used as is, and otherwise ProxyCacheUtils computes the MD5 of the whole URL.
 */
package com.taobao.taobaoavsdk.cache.library.file;

import android.net.Uri;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taobaoavsdk.cache.library.ProxyCacheUtils;

/**
 * A {@link com.taobao.taobaoavsdk.cache.library.file.FileNameGenerator}'s implementation that generate file name by hashing URL with MD5.
 *
 */
public class Md5FileNameGenerator implements FileNameGenerator {
    public static transient volatile IpChange $ipChange;
    @Override
    public String generate(String url) {
        //URL带有可用作单个文件名的videoCacheId时直接用它作为缓存文件名，否则使用URL的MD5。
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("generate.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, url});
        }
        Uri parse = Uri.parse(url);
        String videoCacheId = parse.getQueryParameter("videoCacheId");
        return TextUtils.isEmpty(videoCacheId) || !isPlainFileName(videoCacheId) ? ProxyCacheUtils.computeMD5(url) : videoCacheId;
    }

    /**
     * Rejects '/', '\\', NUL, "." and "..", so an accepted id always names a single entry in the
     * cache directory.
     */
    private static boolean isPlainFileName(String name) {
        return name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0
                && !".".equals(name) && !"..".equals(name);
    }
}
