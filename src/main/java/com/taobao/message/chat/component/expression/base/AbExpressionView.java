/*
 * Abstract view contract for the expression panel, rendering ExpressionContract.State. It defines
 * string event names for opening the package manager, search, panel appearance, adding, item and
 * row control, and package-loaded notices. It also declares operations to reset or refresh the
 * panel, toggle the bar and GIF search button, select a bar tab and receive package data.
 */
package com.taobao.message.chat.component.expression.base;

import androidx.annotation.UiThread;

import com.taobao.message.chat.api.component.expression.ExpressionContract;
import com.taobao.message.container.common.mvp.BaseReactView;

import java.util.List;

public abstract class AbExpressionView extends BaseReactView<ExpressionContract.State> {
    /**
     * 表情进入表情包管理事件
     */
    public static final String EVENT_CLICK_EXPRESSION_PACKAGE_MANAGER = "click_expression_package_manager";

    /**
     * 进入搜好货搜索
     */
    public static final String EVENT_CLICK_EXPRESSION_SEARCH = "click_expression_search";
    /**
     * 表情部件出现
     */
    public static final String EVENT_CLICK_EXPRESSION = "click_expression";

    /**
     * 表情添加事件
     */
    public static final String EVENT_CLICK_EXPRESSION_PACKAGE_ADD = "click_expression_package_add";

    /**
     * 控制表情面板的item个数和row个数
     */
    public static final String EVENT_CLICK_EXPRESSION_PACKAGE_CTRL = "click_expression_package_ctrl";

    /**
     * 通知业务层，表情包已经加载好了
     */
    public static final String EVENT_INSTANTIATE_EXPRESSIONPKG = "instantiate_expressionpkg";

    /**
     * 重置表情面板
     */
    public abstract void resetExpressPanel();

    /**
     * 进入群聊会恢复表情面板
     */
    public abstract void refreshExpressPanel();


    /**
     * 隐藏左侧表情包的按钮
     */
    public abstract void enableBar(boolean barEnable);


    /**
     * 隐藏右侧gif搜索的按钮
     */
    public abstract void setGifSearchBtnVisibility(boolean visibility);

    /**
     *
     * @param index 0-可以使用tab
     */
    public abstract void setCurrentBarItem(int index);
    /**
     * Must run on the UI thread. Each ExpressionPackageVO supplies its own row and colunm counts,
     * bar icon and ExpressionVO items.
     */
    @UiThread
    public abstract void setExpressionData(List<ExpressionPackageVO> data);
}
