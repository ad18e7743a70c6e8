/*
 * Cart presenter that extends the base CartPresenter with extra image and icon-font widget
 * builders, its own native view holders and its own managers.
 */
package telnenor.com.unwcart;

import telnenor.com.unwcart.view.EtaoViewManager;

import androidx.fragment.app.Fragment;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.alicart.core.data.DataManager;
import com.alibaba.android.alicart.core.nativeview.BundleLineViewHolder;
import com.alibaba.android.alicart.core.nativeview.EmptyViewHolder;
import com.alibaba.android.alicart.core.view.ViewManager;
import com.taobao.android.dinamic.constructor.DImageViewConstructor;
import com.taobao.android.dinamicx.template.utils.DXHashUtil;
import com.taobao.android.dinamicx.widget.DXImageWidgetNode;
import com.taobao.android.dinamicx.widget.IconFontWidgetNode;

public class UNWCartPresenter extends CartPresenter {

    public static final long DX_EVENT_HANDLEDINAMICXEVENT = 1544903441687469454L;

    public UNWCartPresenter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void registerDinamicXView() {
        // Registers these after the base widgets, in addition to them.
        super.registerDinamicXView();
        mViewManager.v2registerDinamicXView("DImageView", new DImageViewConstructor());
        mViewManager.v3RegisterDinamicXView(DXHashUtil.hash("ImageView"), new DXImageWidgetNode.Builder());
        mViewManager.v3RegisterDinamicXView(-4224482009255257824L, new IconFontWidgetNode.Builder());

    }

    @Override
    public void initEventSubscriber() {
        super.initEventSubscriber();
    }

    @Override
    public void registerNativeViewHolder() {
        // Does not call super, so only these two holder types are registered by this presenter.
        registerViewHolderCreator("empty_holder", EmptyViewHolder.CREATOR);
        registerViewHolderCreator("bundleLine", BundleLineViewHolder.CREATOR);
    }


    @Override
    public ViewManager createViewManager() {
        // Supplies EtaoViewManager in place of the default view manager.
        return new EtaoViewManager(this);
    }

    @Override
    public DataManager createDataManager() {
        // Stores the new manager in mDataManager before returning it, so the field and the
        // returned value are the same object.
        mDataManager = new DataManager(this);
        return mDataManager;
    }
}
