/*
 * Wraps the state as is, with no conversion, into a ViewObject under the template id fixed at
 * construction.
 */
package com.taobao.message.lab.comfrm.support;

import com.taobao.message.lab.comfrm.core.State;
import com.taobao.message.lab.comfrm.core.ViewBuilder;
import com.taobao.message.lab.comfrm.core.ViewObject;

public class DirectViewBuilder<STATE extends State> implements ViewBuilder<STATE> {

    private String templateId;

    public DirectViewBuilder(String templateId){
        this.templateId = templateId;
    }

    @Override
    public ViewObject build(STATE state) {
        // The state instance itself is handed over; nothing is serialized here.
        return new ViewObject(templateId,state);
    }
}
