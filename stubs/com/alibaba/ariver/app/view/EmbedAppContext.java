/* Stand-in for the mini-program container's EmbedAppContext (outside SDK): the app context of a mini app embedded
 * in a host view rather than running in its own container activity. */
package com.alibaba.ariver.app.view;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.BaseAppContext;
import com.alibaba.ariver.app.api.App;

public class EmbedAppContext extends BaseAppContext {

    public EmbedAppContext(App app, FragmentActivity activity) {
        super(app, activity);
    }
}
