/* Stand-in for the mini-app kit's app-info answer item (outside SDK): one app's AppModel as the app-info request
 * answers it, with whether it may be used and, when not, the error and the texts the error page shows. */
package com.alibaba.triver.request.appinfo;

import com.alibaba.ariver.resource.api.models.AppModel;

public class TriverAppModel extends AppModel {

    public boolean success;
    public String errorCode;
    public String errorMsg;
    public String errorInfo;
    public String errorSubInfo;
    public String errorLogo;
    public String buttonText;
    public String buttonUrl;
    public String downgradeUrl;
}
