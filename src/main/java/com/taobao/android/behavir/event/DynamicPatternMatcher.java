/*
 * Matches user habit text against a pattern whose real value is read from the UPP feature store at
 * match time. The constructor keeps only the key taken from a "${key}" pattern. Each match reads
 * that feature, and when its string form differs from the cached one, builds a new
 * NormalPatternMatcher. Builder registers this class with PatternMatcherFactory and accepts only
 * patterns of that form.
 */
package com.taobao.android.behavir.event;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.android.behavix.behavixswitch.IPatternMatcher;
import com.taobao.android.behavix.behavixswitch.NormalPatternMatcher;
import com.taobao.android.behavix.behavixswitch.PatternMatcherFactory;
import com.taobao.android.upp.UppProtocolImpl;

/*
 * 动态匹配器：
 * 会每次匹配到都判断一次UPP中对应的值是否和缓存一致，不一致则更新
 */
public class DynamicPatternMatcher implements IPatternMatcher {

    private IPatternMatcher mPatternMatcher;
    private String mCacheString;
    private final String mKey;

    public DynamicPatternMatcher(String pattern) {
        // getKey drops two leading characters and one trailing one, so "${abc}" gives key "abc";
        // Builder creates instances only after checkAccept.
        mKey = getKey(pattern);
    }

    @Override
    public boolean match(String userHabit) {
        rebuild();

        // With an empty key no matcher is ever built, so match always returns false.
        return mPatternMatcher != null && mPatternMatcher.match(userHabit);
    }

    private void rebuild() {
        if (TextUtils.isEmpty(mKey)) {
            return;
        }
        Object newString = UppProtocolImpl.getInstanceImpl().getUppStore().getFeatureDataWithName(mKey);
        // 辅助检验是否要重新构建
        String newStringValue = String.valueOf(newString);
        if (!TextUtils.equals(mCacheString, newStringValue)) {
            mPatternMatcher = new NormalPatternMatcher(newStringValue);
            mCacheString = newStringValue;
        }
    }

    public static boolean checkDynamic(String pattern) {
        if (pattern == null) {
            return false;
        }
        // "${}" is accepted and yields an empty key, which later makes matching always fail.
        return pattern.endsWith("}") && pattern.startsWith("${");
    }

    public static boolean checkDynamic(Object pattern) {
        return (pattern instanceof String && checkDynamic((String) pattern));
    }

    public static String checkDynamicAndGetKey(Object pattern) {
        // Non-dynamic or non-String input gives an empty key.
        return checkDynamic(pattern) ? getKey((String)pattern) : "";
    }

    @NonNull private static String getKey(@NonNull String pattern) {
        return pattern.substring(2, pattern.length() - 1);
    }

    public static class Builder implements PatternMatcherFactory.PatternMatcherBuilder {

        @Override
        public IPatternMatcher create(String pattern) {
            return new DynamicPatternMatcher(pattern);
        }

        @Override
        public boolean checkAccept(String pattern) {
            return DynamicPatternMatcher.checkDynamic(pattern);
        }
    }

}
