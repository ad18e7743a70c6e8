/*
 * Shows a list of color property values, lets the user narrow it to one color series through a
 * filter panel, and tracks which color is currently checked. onCreate reads the values, the series
 * names and a property id from the arguments. It groups the values into colorSeriesMap and builds
 * the presenter. onCreateView then inflates the views and registers that presenter as the click
 * listener for the title bar, the list adapter and the bottom bar; the presenter calls back into
 * the handle* methods. When the static $ipChange field is non-null, each method hands its call to
 * that object instead of running its own body.
 */
package com.taobao.tao.sku.view.maccolor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.detail.sdk.model.node.SkuBaseNode;
import com.taobao.tao.sku.R;
import com.taobao.tao.sku.entity.model.ColorSeriesModel;
import com.taobao.tao.sku.util.MacColorUtils;
import com.taobao.tao.sku.widget.maccolor.DividerItemDecoration;
import com.taobao.tao.sku.widget.maccolor.MacColorSelectTitleBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 颜色选择界面
 */

public class MacColorSelectFragment extends Fragment implements IMacColorSelectView {

    public MacColorSelectTitleBar titleBar;
    public RelativeLayout colorSeriesFilterContainer;
    private RecyclerView recyclerView;

    private String propertyPid;

    public MacColorSelectAdapter adapter;
    /**
     * Keyed first by the localized all-colors label, then by each series name in allSeries order;
     * the insertion order of this LinkedHashMap is the order shown in the filter list. Stays null
     * when the arguments lack the values or the series.
     */
    public LinkedHashMap<String, ArrayList<SkuBaseNode.SkuPropertyValue>> colorSeriesMap;

    private ArrayList<SkuBaseNode.SkuPropertyValue> defaultAllPropertyValues;
    private ArrayList<String> allSeries;

    private MacColorSelectPresenter presenter;

    /**
     * Created on the first title click and reused afterwards; it stays null until then.
     */
    private MacColorFilterFragment filterFragment;

    private RelativeLayout rlBottomBarContainer;
    private MacColorBottomBar bottomBar;

    /**
     * The value whose hasChecked flag this fragment last set or found, so that the flag can be
     * cleared when another value is picked or on back.
     */
    private SkuBaseNode.SkuPropertyValue lastCheckedProperty;

    public MacColorSelectFragment() {

    }

    /**
     * The data is read and grouped here, before onCreateView, so the presenter and colorSeriesMap
     * exist once the views are wired.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
        } else {
            super.onCreate(savedInstanceState);
            initData();
            convertToColorSeriesMap();
        }
    }

    /**
     * 获取Activity传递的数据
     */
    private void initData() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("initData.()V", new Object[]{this});
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                try {
                    // Any exception here is swallowed, so fields after the failing read stay
                    // unset. The presenter below is still built, possibly with a null pid.
                    defaultAllPropertyValues = (ArrayList<SkuBaseNode.SkuPropertyValue>) bundle.getSerializable("propertyValues");
                    allSeries = (ArrayList<String>) bundle.getSerializable("colorSeries");
                    propertyPid = bundle.getString("propertyPid");
                } catch (Exception e) {

                }
            }
            presenter = new MacColorSelectPresenter(this, propertyPid);
        }
    }

    /**
     * 将所有颜色属性，按系列分类生成一个Map集合
     */
    private void convertToColorSeriesMap() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("convertToColorSeriesMap.()V", new Object[]{this});
        } else {
            // With either list missing, no map is built, and getAllColorSeries has nothing to
            // read.
            if (defaultAllPropertyValues != null && allSeries != null) {
                colorSeriesMap = new LinkedHashMap<>();
                //1、添加所有颜色
                String allColorStr = getActivity().getString(R.string.sku_all_color);
                // The all-colors entry holds the very list the adapter is first given, not a copy.
                colorSeriesMap.put(allColorStr, defaultAllPropertyValues);
                //2、再按颜色系列添加属性
                for (String seriesStr : allSeries) {
                    for (SkuBaseNode.SkuPropertyValue property : defaultAllPropertyValues) {
                        if (TextUtils.equals(seriesStr, property.colorSeries)) {
                            if (colorSeriesMap.containsKey(seriesStr)) {
                                ArrayList<SkuBaseNode.SkuPropertyValue> properties = colorSeriesMap.get(seriesStr);
                                properties.add(property);
                            } else {
                                ArrayList<SkuBaseNode.SkuPropertyValue> properties = new ArrayList<>();
                                properties.add(property);
                                colorSeriesMap.put(seriesStr, properties);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (change != null) {
            return (View) change.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
        } else {
            // Order matters: initView finds the views the later steps use, setRecyclerView creates
            // the adapter that setViewListener registers on, and setBottomBarTipsInfo needs the
            // bottom bar from initView.
            View view = inflater.inflate(R.layout.sku_fragment_mac_color_select, container, false);
            initView(view);
            setRecyclerView();
            setViewListener();
            setBottomBarTipsInfo();
            return view;
        }
    }

    /**
     * 初始化视图
     */
    private void initView(View view) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("initView.(Landroid/view/View;)V", new Object[]{this, view});
        } else {
            titleBar = (MacColorSelectTitleBar) view.findViewById(R.id.mac_color_title_bar);
            colorSeriesFilterContainer = (RelativeLayout) view.findViewById(R.id.fragment_container);
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            rlBottomBarContainer = (RelativeLayout) view.findViewById(R.id.rl_bottom_bar_container);
            bottomBar = new MacColorBottomBar(rlBottomBarContainer, getActivity());
        }
    }

    private void setRecyclerView() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setRecyclerView.()V", new Object[]{this});
        } else {
            // The list starts with every value, matching the all-colors entry of the map.
            adapter = new MacColorSelectAdapter(getActivity(), recyclerView, defaultAllPropertyValues);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }
    }

    private void setViewListener() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setViewListener.()V", new Object[]{this});
        } else {
            titleBar.setTitleBarClickListener(presenter);
            adapter.setOnItemClickListener(presenter);
            bottomBar.setConfirmClickListener(presenter);
        }
    }

    /**
     * Finds the first value already flagged hasChecked, remembers it and shows the bottom bar for
     * it. If none is flagged, the bar keeps its layout visibility.
     */
    private void setBottomBarTipsInfo() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setBottomBarTipsInfo.()V", new Object[]{this});
        } else {
            if (defaultAllPropertyValues == null) {
                return;
            }
            int size = defaultAllPropertyValues.size();
            for (int i = 0; i < size; i++) {
                SkuBaseNode.SkuPropertyValue defaultProperty = defaultAllPropertyValues.get(i);
                if (defaultProperty.hasChecked) {
                    lastCheckedProperty = defaultProperty;
                    setBottomBarVisible(lastCheckedProperty);
                    break;
                }
            }
        }
    }

    /**
     * The first click only creates and shows the filter panel; later clicks toggle it, using the
     * fragment's own shown state.
     */
    private void handleTitleBarClick() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("handleTitleBarClick.()V", new Object[]{this});
        } else {
            if (filterFragment == null) {
                createFilterFragment();
            } else {
                if (filterFragment.isDialogHasShow()) {
                    hideFilterFragment();
                } else {
                    showFilterFragment();
                }
            }
        }
    }

    private void createFilterFragment() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("createFilterFragment.()V", new Object[]{this});
        } else {
            if (getActivity() == null) {
                return;
            }
            filterFragment = MacColorFilterFragment.newInstance(getAllColorSeries());
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // commitAllowingStateLoss does not throw if the activity state is already saved, but
            // such a commit can be lost when that state is restored.
            transaction.replace(R.id.fragment_container, filterFragment, null);
            transaction.commitAllowingStateLoss();
            colorSeriesFilterContainer.setVisibility(View.VISIBLE);
            setColorFilterItemClickListener();
            // The presenter receives visibility changes and passes them back to
            // handleColorFilterVisibilityChanged, which turns the title arrow.
            filterFragment.setVisibilityChangedListener(presenter);
        }
    }

    /**
     * 获取所有颜色系列的集合
     *
     * @return ArrayList<ColorSeriesModel>
     */
    private ArrayList<ColorSeriesModel> getAllColorSeries() {
        // Builds one ColorSeriesModel per map entry, with its key and value count, in map order,
        // so the all-colors entry comes first. Example: {all:[A,B,C], Red:[A,C]} gives (all,3),
        // (Red,2).
        IpChange change = $ipChange;
        if (change != null) {
            return (ArrayList<ColorSeriesModel>) change.ipc$dispatch("getAllColorSeries.()Ljava/util/ArrayList;", new Object[]{this});
        } else {
            ArrayList<ColorSeriesModel> seriesList = new ArrayList<>();
            Set<Map.Entry<String, ArrayList<SkuBaseNode.SkuPropertyValue>>> set = colorSeriesMap.entrySet();
            for (Map.Entry<String, ArrayList<SkuBaseNode.SkuPropertyValue>> entry : set) {
                String key = entry.getKey();
                int colorCount = entry.getValue().size();
                ColorSeriesModel model = new ColorSeriesModel(key, colorCount);
                seriesList.add(model);
            }
            return seriesList;
        }
    }

    /**
     * 颜色系列列表点击回调
     */
    private void setColorFilterItemClickListener() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setColorFilterItemClickListener.()V", new Object[]{this});
        } else {
            filterFragment.setColorFilterItemClickListener(new MacColorFilterAdapter.ColorFilterItemClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onItemClick(String colorSeries) {
                    IpChange change = $ipChange;
                    if (change != null) {
                        change.ipc$dispatch("onItemClick.(Ljava/lang/String;)V", new Object[]{this, colorSeries});
                    } else {
                        // Picking a series closes the panel, swaps the list to that series' values
                        // and shows the series name as the title.
                        hideFilterFragment();
                        adapter.setData(colorSeriesMap.get(colorSeries));
                        if (titleBar != null) {
                            titleBar.setTitle(colorSeries);
                        }
                    }
                }
            });
        }
    }

    private void showFilterFragment() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("showFilterFragment.()V", new Object[]{this});
        } else {
            if (getActivity() == null) {
                return;
            }
            colorSeriesFilterContainer.setVisibility(View.VISIBLE);
            filterFragment.showFragment();
        }
    }

    /**
     * Calls hideFragment on the filter fragment, then fades the container by passing 300 to
     * alphaValueDownAnimation. The container is set to GONE only when the animation ends, so it
     * stays on screen while fading.
     */
    public void hideFilterFragment() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("hideFilterFragment.()V", new Object[]{this});
        } else {
            if (getActivity() == null) {
                return;
            }

            filterFragment.hideFragment();
            MacColorUtils.alphaValueDownAnimation(colorSeriesFilterContainer, 300, new Animation.AnimationListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onAnimationStart(Animation animation) {
                    IpChange change = $ipChange;
                    if (change != null) {
                        change.ipc$dispatch("onAnimationStart.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    IpChange change = $ipChange;
                    if (change != null) {
                        change.ipc$dispatch("onAnimationEnd.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                    } else {
                        // Hiding the container here, rather than before the fade, lets the fade be
                        // seen.
                        colorSeriesFilterContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    IpChange change = $ipChange;
                    if (change != null) {
                        change.ipc$dispatch("onAnimationRepeat.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                    }
                }
            });
        }
    }

    @Override
    public void handleColorFilterVisibilityChanged(boolean isVisible) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("handleColorFilterVisibilityChanged.(Z)V", new Object[]{this, new Boolean(isVisible)});
        } else {
            if (titleBar != null) {
                titleBar.titleArrowChanged(isVisible);
            }
        }
    }

    /**
     * Only clears the flag; lastCheckedProperty still points to the same value afterwards.
     */
    private void cancelLastCheckedProperty() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("cancelLastCheckedProperty.()V", new Object[]{this});
        } else {
            if (lastCheckedProperty != null) {
                lastCheckedProperty.hasChecked = false;
            }
        }
    }

    @Override
    public void handleColorItemClick(View view, int position, SkuBaseNode.SkuPropertyValue property) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("handleColorItemClick.(Landroid/view/View;ILcom/taobao/android/detail/sdk/model/node/SkuBaseNode$SkuPropertyValue;)V", new Object[]{this, view, new Integer(position), property});
        } else {
            // The bar shows the new value first, then the old value's flag is cleared and the new
            // one is recorded. If the same value is clicked again, its own flag is cleared by this
            // step.
            setBottomBarVisible(property);
            cancelLastCheckedProperty();
            lastCheckedProperty = property;
        }
    }

    private void setBottomBarVisible(SkuBaseNode.SkuPropertyValue property) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setBottomBarVisible.(Lcom/taobao/android/detail/sdk/model/node/SkuBaseNode$SkuPropertyValue;)V", new Object[]{this, property});
        } else {
            // The bar starts hidden until some value is checked or picked.
            if (rlBottomBarContainer.getVisibility() == View.GONE) {
                rlBottomBarContainer.setVisibility(View.VISIBLE);
            }
            bottomBar.setSelectedColorDesc(property);
        }
    }

    @Override
    public void handleTitleClick() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("handleTitleClick.()V", new Object[]{this});
        } else {
            handleTitleBarClick();
        }
    }

    /**
     * Always clears the last checked flag. It returns true when it closed an open filter panel, so
     * the caller should consume the back press, and false otherwise.
     */
    public boolean onBackPressed() {
        IpChange change = $ipChange;
        if (change != null) {
            return (boolean) change.ipc$dispatch("onBackPressed.()Z", new Object[]{this});
        } else {
            cancelLastCheckedProperty();
            if (filterFragment != null && filterFragment.isDialogHasShow()) {
                hideFilterFragment();
                return true;
            }
            return false;
        }
    }

    /**
     * Returns the hosting activity, which the presenter casts to Activity to set the result or to
     * go back.
     */
    @Override
    public Context getContext() {
        IpChange change = $ipChange;
        if (change != null) {
            return (Context) change.ipc$dispatch("getContext.()Landroid/content/Context;", new Object[]{this});
        } else {
            return this.getActivity();
        }
    }

    public static transient volatile IpChange $ipChange;

    // 供热修复运行时调用父类方法
    public static Object ipc$super(MacColorSelectFragment macColorSelectFragment, String methodName, Object... args) {
        // Dispatches on the hash of methodName. The single known case runs the superclass
        // onCreate; any other name throws InstantReloadException.
        switch (methodName.hashCode()) {
            case -641568046:
                macColorSelectFragment.super$onCreate((Bundle) args[0]);
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/tao/sku/view/maccolor/MacColorSelectFragment"));
        }
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
