/* Stand-in for the mini-program container's IMtopProxy (outside SDK): sends a mini app's gateway call, as the app
 * (requestSync) or as the container itself (requestInnerSync), and gives back the answer. */
package com.alibaba.ariver.app.api.mtop;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.Proxiable;

public interface IMtopProxy extends Proxiable {
    SendMtopResponse requestSync(App app, SendMtopParams params);

    SendMtopResponse requestInnerSync(SendMtopParams params);
}
