/*
 * Switches personalised requests on or off in both request managers and refreshes the list of APIs
 * that are exempt from that switch. The list is read from remote config when that service exists
 * and is stored in the local key-value store. The network layer then reloads its API list in every
 * case, even when the config service is missing or storing fails.
 */
package com.taobao.sns.request;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.ILSDB;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwbase.interfaces.IRxRequestManager;
import telnenor.com.unwbase.tools.UNWLog;

import com.ali.protodb.lsdb.Key;
import com.taobao.sns.request.rx.RxRequestManager;

public class PersonalRequestManager {
    public static final String PERSONAL_ORANGE_NAMESPACE_NAME = "mtop_personalizaion_config";

    // The white list is only refreshed when this is not the initial call
    public static void setIsPersonalClose(boolean isPersonalClose,boolean isInit) {
        RxRequestManager.getInstance().setIsPersonalClose(isPersonalClose);
        UNWManager.getInstance().getService(IRxRequestManager.class).setIsPersonalClose(isPersonalClose);
        if (!isInit) {
            updateWhiteList();
        }
    }

    public static void updateWhiteList() {

        IOrange iOrange = UNWManager.getInstance().getService(IOrange.class);
        if (iOrange != null) {
            try {
                // When the config has no value, the two home-page query and update APIs in this
                // default become the list.
                String value = iOrange.getConfig(PERSONAL_ORANGE_NAMESPACE_NAME, "whiteApis", "[\"mtop.etao.home.ulrton.query\",\"mtop.etao.home.ulrton.update\"]");
                UNWManager.getInstance().getService(ILSDB.class).insertString(new Key("mtop_white_list"), value);
            } catch (Exception e) {
                UNWLog.error("RxRequestManager",
                        "mtop_personalizaion_config parse failed");

            }
        }
        // This runs outside the try block, so a failed config read still lets the network layer
        // reload whatever list is stored.
        telnenor.com.unwnetwork.RxRequestManager.updateAPIs();
    }

}
