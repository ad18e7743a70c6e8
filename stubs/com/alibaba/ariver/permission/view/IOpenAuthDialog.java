/* Stand-in for the mini-program container's IOpenAuthDialog (outside SDK): asks the user to authorize a mini app
 * to use their account data, with the texts and agreements the server gives. */
package com.alibaba.ariver.permission.view;

import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.permission.model.AuthProtocol;

import java.util.List;

public interface IOpenAuthDialog {

    void setContent(String appName, String appLogo, Page page, List<String> scopeNicks, List<String> authTexts,
                    List<AuthProtocol> protocols, String isvAgentDesc);

    void setOnCloseClickListener(View.OnClickListener cancelListener);

    void setOnConfirmClickListener(View.OnClickListener confirmListener);

    void show();

    void cancel();
}
