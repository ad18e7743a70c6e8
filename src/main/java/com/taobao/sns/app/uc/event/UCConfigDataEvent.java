/*
 * Event object that only carries one UCConfigCenterModel in a public field.
 */
package com.taobao.sns.app.uc.event;

import com.taobao.sns.app.uc.dao.UCConfigCenterModel;

public class UCConfigDataEvent {

    public UCConfigCenterModel uCConfigCenterModel;

}
