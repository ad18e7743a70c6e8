/* Stand-in for the remote-config SDK's default candidate comparison (outside SDK): plain string equality. */
package com.taobao.orange.candidate;

public class DefCandidateCompare {
    public boolean equals(String serverVal, String clientVal) {
        return serverVal != null && serverVal.equals(clientVal);
    }
}
