/*
 * Decides whether two URIs count as the same page for JSAPI delay by first requiring equal URIs
 * once query and fragment are dropped, then scoring their query parameters either by shared keys
 * or by equal values under identical keys. The mode and the passing score for queries of four or
 * more keys are read once from the config service when the matcher is built, while shorter queries
 * need a score of 50. An empty mode string falls to key-and-value mode.
 */
package com.alibaba.ariver.tools.biz.jsapiexecutedelay;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.biz.RVToolsUrlHelper;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;

import java.util.Set;

@Keep
public class RVToolsJsApiDelayUriMatcher implements RVToolsUrlHelper.RVToolsUriMatcher {

    private static final String LOG_TAG = "RVTools_RVToolsJsApiDelayUriMatcher";
    private static final String WEAK_PATT_SCORE = "ta_rvtools_global_weak_pat_score";
    private static final String WEAK_PAT_MODE = "ta_rvtools_global_weak_pat_mode";

    /**
     * Passing percentage used only when the counted key set holds four or more keys; read from
     * config with 60 as the default value.
     */
    private int mMatchScore;
    private MatchMode mMatchMode;


    /**
     * Without a config service both fields keep their Java defaults: the mode stays null, which
     * isMatch treats as key-value mode, and the score stays 0.
     */
    public RVToolsJsApiDelayUriMatcher() {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        if (configService != null) {
            String matchMode = configService.getConfig(WEAK_PAT_MODE, "");
            mMatchMode = MatchMode.parseForm(matchMode);
            mMatchScore = RVToolsCommonUtil.safeParseInt(
                    configService.getConfig(WEAK_PATT_SCORE, "60"),60);
            RVLogger.d(LOG_TAG, "Match mode: " + mMatchMode.getMode() + ", match score: " + mMatchScore);
        }
    }

    @Override
    public boolean isMatch(Uri uri1, Uri uri2) {
        // What remains after dropping query and fragment must be equal before any query
        // comparison, and a mismatch ends the check in either mode.
        boolean urlBaseMatch = TextUtils.equals(RVToolsUrlHelper.getUriWithoutQueryAndFragment(uri1),
                RVToolsUrlHelper.getUriWithoutQueryAndFragment(uri2));
        if (!urlBaseMatch) {
            return false;
        }
        // Any mode other than MATCH_KEY, including null, takes the key-value path.
        return mMatchMode == MatchMode.MATCH_KEY ? matchUrlByKeyMode(uri1, uri2) : matchUrlByKeyValueMode(uri1, uri2);
    }


    /**
     * url匹配规则：
     * 1.两个url都没有query key时认为匹配
     * 2.按共同query key占较多一方key数的比例打分，key数不少于4时分数需达到配置分数，否则需达到50分
     */
    private boolean matchUrlByKeyMode(Uri uri1, Uri uri2) {
        Set<String> keyList1 = uri1.getQueryParameterNames();
        Set<String> keyList2 = uri2.getQueryParameterNames();
        // Both sides without keys match. If only one side has keys, the loop below finds none
        // shared and the score comes out 0.
        if (keyList1.size() == keyList2.size() && keyList1.size() == 0) {
            return true;
        }
        int matchedKeyCount = 0;
        for (String key1 : keyList1) {
            if (keyList2.contains(key1)) {
                matchedKeyCount += 1;
            }
        }
        // Dividing by the larger set lowers the score for extra keys on either side, e.g.
        // {a,b,c,d} vs {a,b,c,e,f} shares 3 of 5 for a score of 60, passing the default 60, while
        // {a,b} vs {a,c,d} shares 1 of 3 for 33, below 50.
        int queryKeyCount = keyList1.size() > keyList2.size() ? keyList1.size() : keyList2.size();
        int score = (int) Math.round((matchedKeyCount * 100.0 / queryKeyCount));
        RVLogger.d(LOG_TAG, "matchedQueryKeyCount=" + matchedKeyCount + ", queryKeyCount=" + queryKeyCount);
        if (queryKeyCount >= 4) {
            return score>= mMatchScore;
        } else {
            return score >= 50;
        }
    }

    /**
     * url匹配规则：
     * 1.query key必须完全相同，都没有key时认为匹配
     * 2.按value相同的key所占比例打分，key数不少于4时分数需达到配置分数，否则需达到50分
     */
    private boolean matchUrlByKeyValueMode(Uri uri1, Uri uri2) {
        Set<String> keyList1 = uri1.getQueryParameterNames();
        Set<String> keyList2 = uri2.getQueryParameterNames();
        // Unequal counts fail at once, so together with the containment check below the two key
        // sets must be identical.
        if (keyList1.size() != keyList2.size()) {
            return false;
        }
        if (keyList1.size() == 0) {
            return true;
        }
        //任一key不存在即不匹配，统计value相同的key数
        int matchedKeyCount = 0;
        for (String key1 : keyList1) {
            if (!keyList2.contains(key1)) {
                return false;
            } else {
                // For a repeated key getQueryParameter returns only its first value, so later
                // values are not compared.
                String value1 = uri1.getQueryParameter(key1);
                String value2 = uri2.getQueryParameter(key1);
                if (TextUtils.equals(value1, value2)) {
                    matchedKeyCount += 1;
                }
            }
        }
        int queryKeyCount = keyList1.size();
        // Example: {a=1,b=2} vs {a=1,b=3} has one equal value out of two keys, score 50, which
        // passes the under-four threshold.
        int score = (int) Math.round((matchedKeyCount * 100.0 / queryKeyCount));
        RVLogger.d(LOG_TAG, "matchedQueryKeyCount=" + matchedKeyCount + ", queryKeyCount=" + queryKeyCount);
        if (queryKeyCount >= 4) {
            return score >= mMatchScore;
        } else {
            return score >= 50;
        }
    }


    public enum MatchMode {
        MATCH_KEY("key"), MATCH_KEY_VALUE("keyAndValue");
        private String mode;

        MatchMode(String mode) {
            this.mode = mode;
        }

        public String getMode() {
            return mode;
        }

        /**
         * Case-insensitive, and accepts the full names or the short forms "k" and "kv". Any other
         * input, including empty or null, yields MATCH_KEY_VALUE.
         */
        public static MatchMode parseForm(String mode) {
            if ("key".equalsIgnoreCase(mode) || "k".equalsIgnoreCase(mode)) {
                return MATCH_KEY;
            }
            if ("keyAndValue".equalsIgnoreCase(mode) || "kv".equalsIgnoreCase(mode)) {
                return MATCH_KEY_VALUE;
            }
            return MATCH_KEY_VALUE;
        }
    }


}
