/*
 * Dispatches header actions to the bridged header component: each action method reads one field
 * from the action's data, turns it into the value the component expects, and forwards it to the
 * HeaderComponent setter of the same name. Item methods parse the "vo" field into a DynamicViewVO,
 * color methods prefix the "color" field with "#", and visibility passes the "visible" integer
 * through unchanged. Every method carries threadMode "main" on its ActionMethod annotation.
 */
package com.taobao.message.container.ui.component.header;

import com.alibaba.fastjson.JSON;
import com.taobao.message.container.annotation.annotaion.ActionMethod;
import com.taobao.message.container.common.action.ActionBridge4Component;
import com.taobao.message.container.common.action.ActionParam;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;
import com.taobao.message.kit.util.ValueUtil;

public class HeaderActionBridge extends ActionBridge4Component<HeaderComponent> {

    @ActionMethod(threadMode = "main")
    public void setTitle(ActionParam param){
        // The vo field is read as a string and parsed with fastjson into a DynamicViewVO; the four
        // item methods below repeat these steps and differ only in which component slot receives
        // the result.
        DynamicViewVO title = JSON.parseObject(ValueUtil.getString(param.getData(),"vo"),DynamicViewVO.class);
        mComponent.setTitle(title);
    }

    @ActionMethod(threadMode = "main")
    public void setSubTitle(ActionParam param){
        DynamicViewVO title = JSON.parseObject(ValueUtil.getString(param.getData(),"vo"),DynamicViewVO.class);
        mComponent.setSubTitle(title);
    }

    @ActionMethod(threadMode = "main")
    public void setLeftItem(ActionParam param){
        DynamicViewVO title = JSON.parseObject(ValueUtil.getString(param.getData(),"vo"),DynamicViewVO.class);
        mComponent.setLeftItem(title);
    }

    @ActionMethod(threadMode = "main")
    public void setRightItem(ActionParam param){
        DynamicViewVO title = JSON.parseObject(ValueUtil.getString(param.getData(),"vo"),DynamicViewVO.class);
        mComponent.setRightItem(title);
    }

    @ActionMethod(threadMode = "main")
    public void setMoreItem(ActionParam param){
        DynamicViewVO title = JSON.parseObject(ValueUtil.getString(param.getData(),"vo"),DynamicViewVO.class);
        mComponent.setMoreItem(title);
    }

    @ActionMethod(threadMode = "main")
    public void setBackgroundColor(ActionParam param){
        // The sender supplies the color without its hash, so a value of ff0000 reaches the
        // component as #ff0000.
        String color = "#"+ValueUtil.getString(param.getData(),"color");
        mComponent.setBackgroundColor(color);
    }


    @ActionMethod(threadMode = "main")
    public void setFontColor(ActionParam param){
        String color = "#"+ValueUtil.getString(param.getData(),"color");
        mComponent.setFontColor(color);
    }

    @ActionMethod(threadMode = "main")
    public void setVisibility(ActionParam param){
        mComponent.setVisibility(ValueUtil.getInteger(param.getData(),"visible"));
    }

}
