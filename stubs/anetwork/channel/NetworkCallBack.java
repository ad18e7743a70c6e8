/* Stand-in for the network SDK's NetworkCallBack (outside SDK): the listeners of an asynchronous request. */
package anetwork.channel;

import anetwork.channel.aidl.ParcelableInputStream;

import java.util.List;
import java.util.Map;

public interface NetworkCallBack {

    interface FinishListener extends NetworkCallBack {
        void onFinished(NetworkEvent.FinishEvent event, Object context);
    }

    interface ResponseCodeListener extends NetworkCallBack {
        boolean onResponseCode(int code, Map<String, List<String>> headers, Object context);
    }

    interface InputStreamListener extends NetworkCallBack {
        void onInputStreamGet(ParcelableInputStream inputStream, Object context);
    }
}
