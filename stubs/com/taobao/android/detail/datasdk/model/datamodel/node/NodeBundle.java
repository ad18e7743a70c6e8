/* Stand-in for the detail SDK's node bundle (outside SDK): the parsed detail answer; its data status is 0 where the
   answer held no usable data, -1 where it was degraded. */
package com.taobao.android.detail.datasdk.model.datamodel.node;

public class NodeBundle {
    private int dataStatus;

    public int getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(int dataStatus) {
        this.dataStatus = dataStatus;
    }
}
