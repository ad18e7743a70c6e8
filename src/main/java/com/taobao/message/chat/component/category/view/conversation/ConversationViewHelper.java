package com.taobao.message.chat.component.category.view.conversation;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.R;
import com.taobao.message.kit.ConfigManager;

/**
 * Description : Conversation ViewHelper
 */
public class ConversationViewHelper {


    /**
     * Removes the second child of the item's tip container when the remote switch allows it.
     * @param holder holder
     */
    public static void clearTips(RecyclerView.ViewHolder holder) {
        // The switch defaults to "1", so the child is removed unless the config returns another
        // value.
        String itemTypeBusinessSwitchResult = ConfigManager.getInstance().getConfigurableInfoProvider().
                getConfig("mpm_business_switch","removeRootSecondChild","1");
        if("1".equals(itemTypeBusinessSwitchResult)){
            FrameLayout frameLayout = holder.itemView.findViewById(R.id.auj);
            // Only index 1 is removed. A repeat call removes whichever child has shifted into that
            // slot.
            if(frameLayout != null && frameLayout.getChildCount() > 1){
                frameLayout.removeViewAt(1);
            }
        }
    }
}
