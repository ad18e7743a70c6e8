/* Stand-in for the detail SDK's flash-sale question (outside SDK): the question a buyer answers before buying, the
 * sign that the answer check sends back, and whether the server skips the question (degrade). Parsed from the
 * question answer's JSON. */
package com.taobao.android.detail.sdk.model.network.hot;

import java.io.Serializable;

public class HotAnswerModel implements Serializable {
    public String question;
    public String sign;
    public boolean degrade;

    /** True where the server skips the question and the buy goes on at once. */
    public boolean isDegreade() {
        return degrade;
    }
}
