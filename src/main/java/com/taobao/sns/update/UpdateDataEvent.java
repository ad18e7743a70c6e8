/*
 * Carries one update check result, which is null when the request failed.
 */
package com.taobao.sns.update;

public class UpdateDataEvent {
    public UpdateResult result;

    public UpdateDataEvent(UpdateResult result) {
        this.result = result;
    }
}
