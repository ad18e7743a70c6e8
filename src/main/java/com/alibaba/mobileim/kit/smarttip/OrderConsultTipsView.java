/*
 * Shows a menu of three canned consultation tips above the chat input, built locally from string
 * resources with the tip passed in the bundle under "orderConsultTip" reordered into it. The
 * constructor does all the work: it resolves the main account, reads the bundle tip and at once
 * builds the menu and attaches it to the container. Tapping an item hides the container and sends
 * that item's text as a text message through the fragment's presenter. Closing the menu empties
 * and hides the container.
 */
package com.alibaba.mobileim.kit.smarttip;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.lib.model.associatinginput.ISmartNotify;
import com.alibaba.mobileim.lib.model.associatinginput.ISmartNotifyItem;
import com.alibaba.mobileim.lib.model.smarttip.orderconsult.OrderConsultTipBean;
import com.alibaba.mobileim.ui.selfhelpmenu.AssociatingMenu;
import com.alibaba.mobileim.utility.DensityUtil;
import com.alibaba.mobileim.utility.ServiceMenuBuilder;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 咨询主账号带过来的订单提示语输入框
 */
public class OrderConsultTipsView {
    public final ChattingFragment chattingFragment;
    public final LinearLayout tipsViewContainer;

    private final UserContext userContext;
    private final String mainAccountToChat;
    private final String orderConsultTipFromTB;

    /**
     * Three tips resolved from the application context for each instance; reorderTipStrList needs
     * this list to be non-empty.
     */
    private final List<String> tipStrList = Arrays.asList(
            SysUtil.getApplication().getString(R.string.aliwx_orderconsulttips_1),
            SysUtil.getApplication().getString(R.string.aliwx_orderconsulttips_2),
            SysUtil.getApplication().getString(R.string.aliwx_orderconsulttips_3)
    );

    public OrderConsultTipsView(final ChattingFragment chattingFragment, final View view,
                                UserContext userContext,
                                String accountToChat,
                                Bundle bundle) {
        this.chattingFragment = chattingFragment;
        this.tipsViewContainer = (LinearLayout) view.findViewById(R.id.j3);
        this.userContext = userContext;
        // Tips are tagged with the main account derived from the chat target, not the raw id
        // passed in.
        this.mainAccountToChat = AccountUtils.getMainAccouintId(accountToChat);
        // A missing key gives null, which is not in tipStrList, so reorderTipStrList puts it last
        // in place of the third tip.
        this.orderConsultTipFromTB = bundle.getString("orderConsultTip");

        // Runs inside the constructor, so the passed view must already hold the container and the
        // fragment must have a context.
        requestOrderConsultTips();
    }

    /**
     * 本地拼装tips并展示为联想菜单
     */
    private void requestOrderConsultTips() {

        OrderConsultTipBean tips = buildOrderConsultTipLocal();
        // Both branches of reorderTipStrList keep three items, so with the current data this early
        // return does not fire.
        if (tips == null || tips.getSmartNotifyList() == null || tips.getSmartNotifyList().size() == 0) return;

        // Left indent of the divider lines, 10 dp converted to pixels.
        int itemMarginLeft = DensityUtil.dip2px(chattingFragment.getContext(), 10);

        //ServiceMenuBuilder。。。 统一封装菜单构建
        AssociatingMenu menu = ServiceMenuBuilder.buildAssociatingMenu(chattingFragment.getContext(), tips, true);
        menu.setOnMenuCloseListener(new AssociatingMenu.OnMenuCloseListener() {
            @Override
            public void onMenuClose() {
                // Clearing the children as well as hiding means a closed menu holds no views.
                tipsViewContainer.removeAllViews();
                tipsViewContainer.setVisibility(View.GONE);
            }
        });
        menu.setOnMenuItemClickListener(new AssociatingMenu.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(View view, ISmartNotify smartNotify, int index) {
                tipsViewContainer.setVisibility(View.GONE);
                //生成文本消息
                YWMessage textMessage = YWMessageChannel.createTextMessage(smartNotify.getSmartNotifyList().get(index).getContent());
                chattingFragment.getPresenter().sendMessage(textMessage);
            }
        });
        menu.setDividerLineMarginLeft(itemMarginLeft);
        menu.setMenuTitleText(chattingFragment.getString(R.string.aliwx_i_need_consulation));
        menu.setMenuTitleTextColor(chattingFragment.getResources().getColor(R.color.k7));

        // Earlier children are cleared first, so the container holds just this one menu.
        tipsViewContainer.removeAllViews();
        tipsViewContainer.setBackgroundColor(Color.TRANSPARENT);
        tipsViewContainer.addView(menu);
        tipsViewContainer.setVisibility(View.VISIBLE);
    }

    private OrderConsultTipBean buildOrderConsultTipLocal() {
            List<OrderConsultTipBean.OrderConsultTipItem> itemList;
    		List<String> tipsToShow=reorderTipStrList();
            itemList = new ArrayList<OrderConsultTipBean.OrderConsultTipItem>(tipsToShow.size());
            for (String tipStr : tipsToShow) {
                itemList.add(new OrderConsultTipBean.OrderConsultTipItem(tipStr,0));
            }
            return new OrderConsultTipBean(mainAccountToChat, itemList);
    }
    

	/**
	 * Puts the bundle tip first if it matches a built-in tip, otherwise swaps it in for the last
	 * one. Example with [A,B,C]: tip B gives [B,A,B,C], then the later B is removed, leaving
	 * [B,A,C]. Tip X gives [A,B] and then [A,B,X].
	 */
	private List<String> reorderTipStrList() {
		// A copy is needed because Arrays.asList has a fixed size and would throw
		// UnsupportedOperationException on add or remove.
		List<String> tipsToShow=new ArrayList<String>(tipStrList);
		if(tipsToShow.contains(orderConsultTipFromTB)){
			tipsToShow.add(0, orderConsultTipFromTB);
			// lastIndexOf finds the original position rather than the copy just put at index 0,
			// and an int argument picks remove(int index).
			tipsToShow.remove(tipsToShow.lastIndexOf(orderConsultTipFromTB));
		}else{
			tipsToShow.remove(tipsToShow.size()-1);
			tipsToShow.add(orderConsultTipFromTB);
		}
		return tipsToShow;
	}

}
