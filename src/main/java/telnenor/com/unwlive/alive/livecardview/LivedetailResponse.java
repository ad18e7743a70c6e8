package telnenor.com.unwlive.alive.livecardview;

import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

/**
 * Answer of the live detail request: its data is the live room (a VideoInfo) as JSON text.
 */
public class LivedetailResponse extends NetBaseOutDo {
    private String data;

    @Override
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
