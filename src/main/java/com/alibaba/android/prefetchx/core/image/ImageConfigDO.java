/*
 * Holds the settings for image prefetching as a serializable object: how many image-bearing
 * objects to keep, a denominator, key lists, per-key sizes and a viewport. Fields are public and
 * have defaults. Getters and setters read and write the fields directly, except that getCount and
 * getDenominator clamp the value they return. Every accessor first checks the static $ipChange.
 * When it is set, the call is passed to it as a method-signature string plus an argument array
 * with this first, and its result is used in place of the field.
 */
package com.alibaba.android.prefetchx.core.image;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageConfigDO implements Serializable {
    /**
     * Static, so one reference governs every instance; volatile, so a value set on one thread is
     * seen by accessors on other threads.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * A fixed serialVersionUID keeps serialized copies readable after fields change, as long as
     * this number stays the same.
     */
    private static final long serialVersionUID = 2364807330758417984L;

    /**
     * 请求完以后的最大的包含图片的对象的个数, default 5
     */
    public int count = 5;
    /**
     * 分母 default 1
     */
    public int denominator = 1;
    /**
     * 命中这个key的url下面一定有图片url
     */
    public List<String> keyList = new ArrayList<>();
    /**
     * 预请求的图片的key
     */
    public String urlKey;
    /**
     * 图片url字段中含有这个后缀的再进行预请求
     */
    public List<String> constantImageUrl = new ArrayList<>();
    /**
     * 命中各种 key,比如包含 height 就是用高度来算
     */
    public Map<String, Integer> keySize = new HashMap<>();

    /**
     * Unlike count and denominator, the viewport is returned without any bounds check.
     */
    public int viewport = 750;

    public String getUrlKey() {
        IpChange ipChange = $ipChange;
        // instanceof is false for null, so this test is the null check that decides whether the
        // call is passed on.
        if (ipChange instanceof IpChange) {
            // The string holds the method name and its JVM descriptor, so the receiver can tell
            // which accessor is calling.
            return (String) ipChange.ipc$dispatch("getUrlKey.()Ljava/lang/String;", new Object[]{this});
        }
        return urlKey;
    }

    public void setUrlKey(String urlKey) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setUrlKey.(Ljava/lang/String;)V", new Object[]{this, urlKey});
        } else {
            this.urlKey = urlKey;
        }
    }

    public int getCount() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getCount.()I", new Object[]{this})).intValue();
        }
        // Negative counts read as 0: a count of -3 gives 0, while the field itself still holds -3.
        return Math.max(count, 0);
    }

    public void setCount(int count) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The argument array holds objects, so the int parameter is boxed before it is passed
            // on.
            ipChange.ipc$dispatch("setCount.(I)V", new Object[]{this, new Integer(count)});
        } else {
            this.count = count;
        }
    }

    public int getDenominator() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getDenominator.()I", new Object[]{this})).intValue();
        }
        // The result is never below 1: a denominator of 0 or -2 reads as 1, so callers dividing by
        // it never divide by zero.
        return Math.max(denominator, 1);
    }

    public void setDenominator(int denominator) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setDenominator.(I)V", new Object[]{this, new Integer(denominator)});
        } else {
            this.denominator = denominator;
        }
    }

    public List<String> getKeyList() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getKeyList.()Ljava/util/List;", new Object[]{this});
        }
        // Returns the live list, not a copy, so changes made by callers change this config.
        return keyList;
    }

    public void setKeyList(List<String> keyList) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setKeyList.(Ljava/util/List;)V", new Object[]{this, keyList});
        } else {
            // The reference is stored as given, null included; getKeyList then returns that same
            // reference.
            this.keyList = keyList;
        }
    }

    public Map<String, Integer> getKeySize() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Map) ipChange.ipc$dispatch("getKeySize.()Ljava/util/Map;", new Object[]{this});
        }
        // Like keyList, this is the live map rather than a copy.
        return keySize;
    }

    public void setKeySize(Map<String, Integer> keySize) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setKeySize.(Ljava/util/Map;)V", new Object[]{this, keySize});
        } else {
            this.keySize = keySize;
        }
    }

    public List<String> getConstantImageUrl() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getConstantImageUrl.()Ljava/util/List;", new Object[]{this});
        }
        return constantImageUrl;
    }

    public void setConstantImageUrl(List<String> constantImageUrl) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setConstantImageUrl.(Ljava/util/List;)V", new Object[]{this, constantImageUrl});
        } else {
            this.constantImageUrl = constantImageUrl;
        }
    }

    public int getViewport() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getViewport.()I", new Object[]{this})).intValue();
        }
        return viewport;
    }

    public void setViewport(int viewport) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setViewport.(I)V", new Object[]{this, new Integer(viewport)});
        } else {
            this.viewport = viewport;
        }
    }
}
