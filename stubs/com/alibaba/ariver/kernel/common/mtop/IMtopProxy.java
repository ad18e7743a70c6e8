/* Stand-in for the mini-program kernel's gateway proxy (outside SDK), in the form of the kernel's common package: sends
 * a mini app's gateway call with the app's identity (requestSync/requestAsync) or as the container itself
 * (requestInnerSync/requestInnerAsync). */
package com.alibaba.ariver.kernel.common.mtop;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface IMtopProxy extends Proxiable {

    interface Callback {
        void onResult(SendMtopResponse response);
    }

    SendMtopResponse requestSync(SendMtopParams params);

    void requestAsync(SendMtopParams params, Callback callback);

    SendMtopResponse requestInnerSync(SendMtopParams params);

    void requestInnerAsync(SendMtopParams params, Callback callback);
}
