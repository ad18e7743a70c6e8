/* Stand-in for the detail SDK's answer check result (outside SDK): whether the answer was right, whether the
 * server skips the check (degrade), and why a check failed. Parsed from the check answer's JSON. */
package com.taobao.android.detail.sdk.model.network.hot;

import java.io.Serializable;

public class HotAnswerCheckModel implements Serializable {
    public boolean answerRight;
    public boolean degrade;
    /** The failure's name as the server gives it: GAMEOVER, LIMIT, UNKNOWN, EANSWER; anything else is an error. */
    public String errType;

    public boolean isDegreade() {
        return degrade;
    }

    public ErrType getErrType() {
        if (errType != null) {
            for (ErrType type : ErrType.values()) {
                if (type.name().equalsIgnoreCase(errType)) {
                    return type;
                }
            }
        }
        return ErrType.ERROR;
    }

    public enum ErrType {
        /** The sale is over. */
        GAMEOVER,
        /** More than the buyer may buy. */
        LIMIT,
        /** Too late. */
        UNKNOWN,
        /** A wrong answer. */
        EANSWER,
        /** Any other failure (the server is busy). */
        ERROR
    }
}
