/*
 * Base cart screen that inflates a subclass layout, then sets up an UNWCartPresenter before views
 * and data are touched. onViewCreated runs init, initView and initData in that order, so
 * mPresenter exists when subclasses build views and when the cart page is queried.
 */
package telnenor.com.unwcart;

import telnenor.com.unwcart.event.IsWhiteParser;
import telnenor.com.unwcart.event.TDCartManageStateParser;
import telnenor.com.unwcart.event.TDTabbarVisibleParser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.android.dinamicx.template.utils.DXHashUtil;

public abstract class NewUltronCartFragment extends Fragment {

    public UNWCartPresenter mPresenter;
    public View mRootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayout(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        initView();
        initData();
    }

    public void init() {
        // getPresenter is an overridable factory, and it must run first because every later step
        // dereferences mPresenter.
        mPresenter = getPresenter();
        initConfiguration();
        initEventSubscriber();
        registerDinamicXEvent();
        registerDinamicXDataParse();
    }

    public UNWCartPresenter getPresenter() {
        return new UNWCartPresenter(this);
    }

    public abstract int getLayout();

    public abstract void initView();

    private void initConfiguration() {
        // Passes a null switch configuration to the presenter.
        mPresenter.setSwitchConfig(null);

    }

    private void registerDinamicXDataParse() {
        // Any failure while registering the three data parsers is swallowed, so the page still
        // loads without them.
        try {
            mPresenter.getViewManager().v3RegisterDinamicXParser(DXHashUtil.hash("isTabbarHidden"), new TDTabbarVisibleParser());
            mPresenter.getViewManager().v3RegisterDinamicXParser(DXHashUtil.hash("cartManageState"), new TDCartManageStateParser());
            mPresenter.getViewManager().v3RegisterDinamicXParser(DXHashUtil.hash("isWhiteNav"), new IsWhiteParser());
        } catch (Throwable e) {
        }
    }

    public void initEventSubscriber() {
        // Replaces the cartSubmit handler with TBCartSubmitSubscriber.
        mPresenter.getTradeEventHandler().replaceSubscriber("cartSubmit", new TBCartSubmitSubscriber());

    }

    private void registerDinamicXEvent(){
    }


    private void initData() {
        mPresenter.queryCartPage();
    }
}
