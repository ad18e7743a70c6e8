/*
 * Shows new-user entries as equal-width columns, creating one HomeNewUserItem per entry on every
 * bind.
 */
package com.taobao.sns.app.home.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.etao.R;
import com.taobao.sns.app.home.items.ItemForNewUser;
import com.taobao.sns.app.home.items.ItemWrapper;
import com.taobao.sns.app.home.view.HomeNewUserItem;

import in.srain.cube.views.list.ViewHolderBase;

import java.util.List;

public class ViewForNewUser extends ViewHolderBase<ItemWrapper> {

  private LinearLayout mNewUserLayout;

  @Override
  public View createView(LayoutInflater layoutInflater) {
    View topView = layoutInflater.inflate(R.layout.home_item_for_newuser, null);
    mNewUserLayout = (LinearLayout) topView.findViewById(R.id.home_newuser_layout);
    return topView;
  }

  @Override
  public void showData(int position, ItemWrapper itemData) {

    ItemForNewUser newUser = (ItemForNewUser) itemData.item;
    List<ItemForNewUser.NewUserInfo> userInfoLists = newUser.userInfoLists;
    // Clearing first keeps a reused row from piling new columns onto old ones. An empty list
    // leaves the layout empty.
    mNewUserLayout.removeAllViews();

    int total = userInfoLists.size();

    for (int i = 0; i < total; i++) {
        HomeNewUserItem item = new HomeNewUserItem(mNewUserLayout.getContext());
        item.notifyData(i, userInfoLists.get(i));
        // Zero width with weight 1 splits the row evenly, so three entries each get a third of the
        // width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        mNewUserLayout.addView(item, params);
    }
  }
}
