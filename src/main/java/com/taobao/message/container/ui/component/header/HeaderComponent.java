/*
 * Creates the widget at mount and makes this component its dispatch parent. Each prop is applied
 * only when it is set, so missing props leave the widget as it is. After mount, every interface
 * call forwards straight to the widget. Only getUIView checks for a missing widget, so all the
 * other calls need componentWillMount to have run.
 */
package com.taobao.message.container.ui.component.header;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;

/**
 * The page header (component.key.base.naviBar): a HeaderWidget set up from the props (title, sub
 * title, left, right and more items, colors, visibility), placed in the page's action bar when the
 * props use it (the default); the interface calls go to the widget.
 */
public class HeaderComponent extends AbsComponent<HeaderContract.Props> implements HeaderContract.Interface {

    public static final String NAME = "component.key.base.naviBar";

    private HeaderWidget mWidget;

    @Override
    public void componentWillMount(HeaderContract.Props props) {
        super.componentWillMount(props);
        // The widget is created before the props check, so a header with null props still has a
        // view.
        mWidget = new HeaderWidget(getRuntimeContext().getContext());
        // The dispatch parent is set before init, so the widget already has this component to send
        // its events through when init runs.
        mWidget.setDispatchParent(this);
        mWidget.init(getRuntimeContext().getContext());
        if (props == null) {
            return;
        }
        // The cast needs the runtime context to be an AppCompatActivity. With any other context
        // this line throws ClassCastException whenever the props ask for the action bar.
        if (props.isUseActionBar()) {
            mWidget.setActionBar(((AppCompatActivity) getRuntimeContext().getContext()).getSupportActionBar());
        }
        // Each setter from here on is skipped for a null prop, so only the fields a page provides
        // override the widget's own look.
        if (props.getBgColor() != null) {
            mWidget.setBackgroundColor(props.getBgColor());
        }
        if (props.getFontColor() != null) {
            mWidget.setFontColor(props.getFontColor());
        }
        if (props.getTitle() != null) {
            mWidget.setTitle(props.getTitle());
        }
        if (props.getSubTitle() != null) {
            mWidget.setSubTitle(props.getSubTitle());
        }
        if (props.getLeft() != null) {
            mWidget.setLeftItem(props.getLeft());
        }
        if (props.getRight() != null) {
            mWidget.setRightItem(props.getRight());
        }
        if (props.getMore() != null) {
            mWidget.setMoreItem(props.getMore());
        }
        // A null visibility leaves the widget's current visibility unchanged.
        if (props.getVisible() != null) {
            mWidget.setVisibility(props.getVisible());
        }
    }

    @Override
    public View getUIView() {
        // Before mount this returns null instead of throwing, unlike the forwarding methods below.
        return mWidget != null ? mWidget.getCustomView() : null;
    }

    @Override
    public DynamicViewVO getItemVO(String key) {
        return mWidget.getItemVO(key);
    }

    @Override
    public View getItemView(String key) {
        return mWidget.getItemView(key);
    }

    @Override
    public void setTitle(DynamicViewVO vo) {
        mWidget.setTitle(vo);
    }

    @Override
    public void updateTitle(DynamicViewVO vo) {
        mWidget.updateTitle(vo);
    }

    @Override
    public void setSubTitle(DynamicViewVO vo) {
        mWidget.setSubTitle(vo);
    }

    @Override
    public void updateSubTitle(DynamicViewVO vo) {
        mWidget.updateSubTitle(vo);
    }

    @Override
    public void setLeftItem(DynamicViewVO vo) {
        mWidget.setLeftItem(vo);
    }

    @Override
    public void updateLeftItem(DynamicViewVO vo) {
        mWidget.updateLeftItem(vo);
    }

    @Override
    public void setRightItem(DynamicViewVO vo) {
        mWidget.setRightItem(vo);
    }

    @Override
    public void updateRightItem(DynamicViewVO vo) {
        mWidget.updateRightItem(vo);
    }

    @Override
    public void setMoreItem(DynamicViewVO vo) {
        mWidget.setMoreItem(vo);
    }

    @Override
    public void updateMoreItem(DynamicViewVO vo) {
        mWidget.updateMoreItem(vo);
    }

    @Override
    public void setBackgroundColor(String color) {
        mWidget.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundColorWithImmersive(String color) {
        mWidget.setBackgroundColorWithImmersive(color);
    }

    @Override
    public void setBackground(Drawable drawable) {
        mWidget.setBackground(drawable);
    }

    @Override
    public void setBackgroundWithImmersive(Drawable drawable) {
        mWidget.setBackgroundWithImmersive(drawable);
    }

    @Override
    public void setFontColor(String color) {
        mWidget.setFontColor(color);
    }

    @Override
    public void setStatusFontColor(String color) {
        mWidget.setStatusFontColor(color);
    }

    @Override
    public void setVisibility(int v) {
        mWidget.setVisibility(v);
    }

    @Override
    public boolean isActionBar() {
        return mWidget.isActionBar();
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
