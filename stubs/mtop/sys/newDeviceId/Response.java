/* Stand-in for the device-id API's answer object (outside SDK): the envelope with ret and data. */
package mtop.sys.newDeviceId;

import android.taobao.apirequest.BaseOutDo;

public class Response extends BaseOutDo {
    private Data data;

    @Override
    public Data getData() { return data; }

    public void setData(Data data) { this.data = data; }
}
