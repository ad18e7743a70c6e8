package com.taobao.message.kit.apmmonitor.business.base.net;

import androidx.annotation.Nullable;

import com.taobao.message.kit.apmmonitor.toolbox.UserUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.tao.remotebusiness.MtopBusiness;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.intf.Mtop;

/**
 * An MtopBusiness of the message SDK that, like CMMtopBuilder, sends the request as the given user
 * in the seller app.
 */
public class CMMtopBusiness extends MtopBusiness {

    public CMMtopBusiness(Mtop mtop, IMTOPDataObject input, String ttid) {
        super(mtop, input, ttid);
    }

    public static CMMtopBusiness build(Mtop mtop, IMTOPDataObject input, String ttid, @Nullable Long userId) {
        CMMtopBusiness business = new CMMtopBusiness(mtop, input, ttid);
        if (userId != null && Env.isSellerApp()) {
            business.setUserInfo(UserUtil.longUserId2StringUserId(userId));
        }
        return business;
    }
}
