package com.telnenor.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.etao.R;
import com.telnenor.base.fragment.base.UNWGeneralDXFragment;
import com.telnenor.unwdinamicxcontainer.model.dxcengine.PageBackgroundModel;

/**
 * The general container that the route "generalContainer" opens (etao://generalContainer?pagename=Collect):
 * the page named by "pagename" comes from the global template, and its content is the DinamicX page of that
 * name, shown by the general DX fragment under the template's header.
 */
public class UNWGeneralContainerActivity extends UNWBaseActivity {
    private static final String FRAGMENT_TAG = "generalContainer";

    private UNWGeneralDXFragment mFragment;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // the base finishes the page when the template has no valid page of this name
        if (isFinishing()) {
            return;
        }
        initView(bundle);
        parseTheme();
    }

    @Override
    public View createContentView(Bundle savedInstanceState) {
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.unw_general_container);
        // a page restored after a restart gets its fragment back by itself
        Fragment restored = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (restored instanceof UNWGeneralDXFragment) {
            mFragment = (UNWGeneralDXFragment) restored;
        } else {
            mFragment = UNWGeneralDXFragment.newInstance(mPageName, mPageName, null, new PageBackgroundModel("#00000000"));
            getSupportFragmentManager().beginTransaction().add(R.id.unw_general_container, mFragment, FRAGMENT_TAG).commit();
        }
        return content;
    }
}
