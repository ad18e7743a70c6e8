/*
 * Lays out a fixed-height two-column block, with one large image on the left and two stacked
 * containers on the right. The column height is derived from screen width at creation, and each
 * right-hand container gets half of it. Binding sends the first list entry to the left image and
 * passes the following entries in pairs to the right containers. Tapping the left image opens the
 * page whose address was stored in its tag. When the static $ipChange field is set, each method
 * forwards its call to ipc$dispatch.
 */
package com.taobao.etao.app.home.holder;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.app.home.item.HomeFixColumnItem;
import com.taobao.etao.app.home.view.HomeFixColumnImgContainer;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.image.EtaoDraweeView;

import java.util.List;

public class HomeFixColumnViewHolder implements View.OnClickListener, HomeBaseViewHolder<HomeFixColumnItem> {
    public static transient volatile /* synthetic */ IpChange $ipChange;
    private HomeFixColumnImgContainer mFirstContaner;
    private View mLeftContainer;
    private EtaoDraweeView mLeftImg;
    private View mRightContainer;
    private HomeFixColumnImgContainer mSecContaner;

    @Override // com.taobao.etao.app.home.holder.HomeBaseViewHolder
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            View inflate = layoutInflater.inflate(R.layout.p4, (ViewGroup) null);
            initView(inflate);
            return inflate;
        }
        return (View) ipChange.ipc$dispatch("createView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, layoutInflater, viewGroup});
    }

    private void initView(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mLeftContainer = view.findViewById(R.id.a52);
            this.mRightContainer = view.findViewById(R.id.a54);
            // Height scales with screen width at a 380:750 ratio. For example, a 1080px-wide
            // screen gives 1080*380/750 = 547 after integer division.
            int columnHeight = (LocalDisplay.SCREEN_WIDTH_PIXELS * 380) / 750;
            this.mLeftContainer.getLayoutParams().height = columnHeight;
            this.mRightContainer.getLayoutParams().height = columnHeight;
            this.mLeftImg = (EtaoDraweeView) view.findViewById(R.id.a53);
            this.mFirstContaner = (HomeFixColumnImgContainer) view.findViewById(R.id.a50);
            this.mSecContaner = (HomeFixColumnImgContainer) view.findViewById(R.id.a55);
            // Each right-hand container takes half the column height, for example 547 / 2 = 273
            // pixels.
            int halfHeight = columnHeight / 2;
            this.mFirstContaner.getLayoutParams().height = halfHeight;
            this.mSecContaner.getLayoutParams().height = halfHeight;
            return;
        }
        ipChange.ipc$dispatch("initView.(Landroid/view/View;)V", new Object[]{this, view});
    }

    @Override // com.taobao.etao.app.home.holder.HomeBaseViewHolder
    public void onBindViewHolder(int i, HomeFixColumnItem homeFixColumnItem) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // An empty imageList binds nothing and leaves the views as they were.
            if (homeFixColumnItem.imageList.size() > 0) {
                HomeFixColumnItem.Item item = homeFixColumnItem.imageList.get(0);
                // The tag carries the link address that onClick reads when the image is tapped.
                this.mLeftImg.setTag(item.src);
                this.mLeftImg.setAnyImageURI(Uri.parse(item.img));
                this.mLeftImg.setOnClickListener(this);
            }
            List<HomeFixColumnItem.Item> list = homeFixColumnItem.imageList;
            // The list is read in pairs from index 1. Entries 1 and 2 fill the first container,
            // and entries 3 and 4 fill the second. Any pair after that is visited but not shown.
            for (int index = 1; index < list.size(); index += 2) {
                HomeFixColumnItem.Item item2 = list.get(index);
                int nextIndex = index + 1;
                // An odd count leaves the last pair short. With four entries, for example, index 3
                // is paired with null.
                HomeFixColumnItem.Item item3 = nextIndex < list.size() ? list.get(nextIndex) : null;
                if (index == 1) {
                    this.mFirstContaner.notifyData(item2, item3);
                } else if (index == 3) {
                    this.mSecContaner.notifyData(item2, item3);
                }
            }
            return;
        }
        ipChange.ipc$dispatch("onBindViewHolder.(ILcom/taobao/etao/app/home/item/HomeFixColumnItem;)V", new Object[]{this, Integer.valueOf(i), homeFixColumnItem});
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The tag is cast to a String and routed as a page address; only the left image
            // registers this listener.
            EtaoComponentManager.getInstance().getPageRouter().gotoPage((String) view.getTag());
        } else {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
        }
    }
}
