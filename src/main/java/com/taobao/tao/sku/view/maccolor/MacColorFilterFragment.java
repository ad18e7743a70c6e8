/*
 * Shows the color-series filter as a translucent DialogFragment containing a panel that slides in
 * from the top over a fading background. The series list arrives through the arguments bundle and
 * is read in onCreate. When the view is created, the list, the adapter and the close tap are wired
 * up and the show animations start. Hiding only animates the container away and sets it to GONE;
 * it does not dismiss the dialog. showFragment reuses the same views to show it again. The
 * visibility listener is told of each show and hide, and dialogHasShow follows the state.
 */
package com.taobao.tao.sku.view.maccolor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.sku.R;
import com.taobao.tao.sku.entity.model.ColorSeriesModel;
import com.taobao.tao.sku.util.MacColorUtils;

import java.util.ArrayList;
import java.util.List;

public class MacColorFilterFragment extends DialogFragment {
    public static transient volatile IpChange $ipChange;

    /**
     * The outer container; any tap on it closes the panel through closeListener.
     */
    public View llContainer;
    /**
     * Set to true as soon as the panel is shown. It returns to false only when the hide animation
     * ends, not when hideFragment is called.
     */
    public boolean dialogHasShow;

    // 可弹出动画的view
    private RelativeLayout rlPanel;


    private RecyclerView recyclerView;
    private List<ColorSeriesModel> colorSeriesList;
    private MacColorFilterAdapter adapter;
    /**
     * Copied into the adapter in setRecyclerViewAdapter, so it must be set before the view is
     * created to take effect.
     */
    private MacColorFilterAdapter.ColorFilterItemClickListener filterItemClickLitener;

    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideFragment();
        }
    };

    private onColorFilterVisibilityChangedListener visibilityChangedListener;

    /**
     * Attached only to the panel's move-out animation; when that animation ends, the container is
     * set to GONE and the shown flag is cleared.
     */
    private Animation.AnimationListener containerGoneListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            llContainer.setVisibility(View.GONE);
            dialogHasShow = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };


    /**
     * The list is stored under the key "allSeries", which initData reads back under the same key.
     */
    public static MacColorFilterFragment newInstance(ArrayList<ColorSeriesModel> allSeries) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("allSeries", allSeries);
        MacColorFilterFragment fragment = new MacColorFilterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent theme without a title bar lets the dimmed container and the sliding
        // panel supply the whole look of the dialog.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
        initData();
    }

    /**
     * Without arguments, colorSeriesList stays null; the adapter ignores null data, so the list
     * then shows no rows.
     */
    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            colorSeriesList = arguments.getParcelableArrayList("allSeries");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.btf_mac_color_filter_layout, container, false);
    }

    /**
     * The order matters: views are found first, then the adapter and the listeners are attached,
     * and only then do the 300 ms fade and slide-in start and the visibility listener get notified
     * with true.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setRecyclerViewAdapter();
        setViewListener();
        dialogHasShow = true;
        MacColorUtils.alphaValueUpAnimation(llContainer, 300, null);
        MacColorUtils.moveInAnimationFromTop(rlPanel, 300, null);
        if (visibilityChangedListener != null) {
            visibilityChangedListener.onColorFilterVisibilityChanged(true);
        }
    }

    private void initView(View view) {
        if (view == null) {
            return;
        }

        llContainer = view.findViewById(R.id.btf_ll_color_filter_container);
        rlPanel = view.findViewById(R.id.btf_rl_color_filter_panel_main);
        recyclerView = view.findViewById(R.id.btf_rv_color_filter_series);
    }

    /**
     * The adapter receives the listener held at this moment; a later
     * setColorFilterItemClickListener call only updates the fragment's field, not the adapter.
     */
    private void setRecyclerViewAdapter() {
        adapter = new MacColorFilterAdapter(getActivity(), colorSeriesList);
        adapter.setItemClickListener(filterItemClickLitener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void setViewListener() {
        llContainer.setOnClickListener(closeListener);
    }


    /**
     * The listener hears false right away, while the container's GONE state and the reset of
     * dialogHasShow wait for the 300 ms slide-out to finish.
     */
    public void hideFragment() {
        if (visibilityChangedListener != null) {
            visibilityChangedListener.onColorFilterVisibilityChanged(false);
        }
        MacColorUtils.alphaValueDownAnimation(llContainer, 300, null);
        MacColorUtils.moveOutAnimationToTop(rlPanel, 300, containerGoneListener);
    }

    /**
     * Needs a created view, since it uses llContainer and rlPanel. The container is made visible
     * before the fade-in so that the animation can be seen.
     */
    public void showFragment() {
        if (visibilityChangedListener != null) {
            visibilityChangedListener.onColorFilterVisibilityChanged(true);
        }
        llContainer.setVisibility(View.VISIBLE);
        MacColorUtils.alphaValueUpAnimation(llContainer, 300, null);
        MacColorUtils.moveInAnimationFromTop(rlPanel, 300, null);
        dialogHasShow = true;
    }


    /**
     * colorFilter的item的点击时间回调设置
     */
    public void setColorFilterItemClickListener(MacColorFilterAdapter.ColorFilterItemClickListener listener) {
        this.filterItemClickLitener = listener;
    }

    // 监听筛选view的隐藏，显示
    public void setVisibilityChangedListener(onColorFilterVisibilityChangedListener listener) {
        this.visibilityChangedListener = listener;
    }

    /**
     * This flag can still read true during the hide animation, until that animation ends.
     */
    public boolean isDialogHasShow() {
        return dialogHasShow;
    }

    public interface onColorFilterVisibilityChangedListener {
        void onColorFilterVisibilityChanged(boolean isShow);
    }
}
