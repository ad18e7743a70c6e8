/* Stand-in for the remote-config SDK's candidate (outside SDK): a named client value that configs may be
   targeted at, with the comparison used to match it. */
package com.taobao.orange;

import com.taobao.orange.candidate.DefCandidateCompare;

public class OCandidate {
    private final String key;
    private final String clientVal;
    private final DefCandidateCompare compare;

    public OCandidate(String key, String clientVal, DefCandidateCompare compare) {
        this.key = key;
        this.clientVal = clientVal;
        this.compare = compare;
    }

    public String getKey() {
        return key;
    }

    public String getClientVal() {
        return clientVal;
    }

    public DefCandidateCompare getCompare() {
        return compare;
    }
}
