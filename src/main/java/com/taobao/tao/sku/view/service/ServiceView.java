/*
 * Builds the service-options section of a SKU panel inside a vertical LinearLayout and passes taps
 * on service items to the presenter. setServiceList rebuilds the whole section in order: a title,
 * then the service units, then a divider. A config flag chooses between a flat list of old-style
 * units and groups of new-style units in two columns, one group per entry of the presenter's
 * service map. Every unit created is kept in mServiceUnitViewList, which updateCheckStatus walks
 * to set each unit's checked state. onClick only asks the presenter to flip a selectable unit.
 */
package com.taobao.tao.sku.view.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.detail.protocol.adapter.DetailAdapterManager;
import com.taobao.android.detail.protocol.utils.CommonUtils;
import com.taobao.android.detail.protocol.utils.LogUtils;
import com.taobao.android.detail.sdk.model.sku.ServiceItemVO;
import com.taobao.android.detail.sdk.utils.sku.CheckUtils;
import com.taobao.android.detail.sdk.utils.sku.ServiceUtils;
import com.taobao.tao.sku.entity.bean.ServiceUnitVO;
import com.taobao.tao.sku.presenter.service.IServicePresenter;
import com.taobao.tao.sku.presenter.service.ServicePresenter;
import com.taobao.tao.sku.view.base.BaseSkuView;
import com.taobao.tao.sku.view.service.widget.ServiceUnitView;
import com.taobao.tao.sku.view.service.widget.ServiceUnitViewNew;
import com.taobao.tao.sku.view.service.widget.ServiceUnitViewOld;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ServiceView extends BaseSkuView<IServicePresenter> implements View.OnClickListener, IServiceView {

    public static final String DETAIL_GROUP = "android_detail";
    public static final String USE_NEW_SERVICE = "user_new_service";
    /**
     * Used to create every child view in this section.
     */
    private Context mContext;

    private LinearLayout mLLayout;
    /**
     * Set to CommonUtils.SIZE_12 in the constructor; used as the space below the title and above
     * the divider.
     */
    private int dividerPadding = 0; //横线上下的padding

    /**
     * These tags mark the rows and headlines built by the new layout, so createNewSkuServiceUnits
     * can find them by tag and remove them.
     */
    private String SINGLE_ROW_TAG = "singleServiceContainer";
    private String SECONDARY_HEADLINE_TAG = "secondaryHeadlineTV";
    private static final int SERVICE_GROUP_TOP_MARGIN = 7;
    private static final int SERVICE_GROUP_BOTTOM_MARGIN = 16;
    private static final int SERVICE_UNIT_TOP_MARGIN = 8;
    private static final int SERVICE_COL_BETWEEN_MARGIN = 6;
    private static final int SECONDARY_HEADLINE_TEXT_SIZE_DP = 12;

    /**
     * Unit views from the last build with a non-empty list; updateCheckStatus reads it.
     */
    private List<ServiceUnitView> mServiceUnitViewList = new ArrayList<ServiceUnitView>();

    public ServiceView(Context context, ViewGroup root) {
        super();

        this.mContext = context;

        mLLayout = new LinearLayout(this.mContext);
        mLLayout.setOrientation(LinearLayout.VERTICAL);
        mLLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));

        // With a null root the layout stays unattached, and the caller can get it from
        // getRootView.
        if (root != null) {
            root.addView(mLLayout);
        }
        dividerPadding = CommonUtils.SIZE_12;
    }

    @Override
    public View getRootView() {
        return mLLayout;
    }

    @Override
    public void setServiceList(List<ServiceUnitVO> list) {
        // Old children are removed first. A null or empty list returns right after that, leaving
        // the section empty while mServiceUnitViewList and the visibility stay as they were.
        if (mLLayout.getChildCount() > 0) {
            mLLayout.removeAllViews();
        }
        if (CheckUtils.isEmpty(list)) {
            return;
        }
        if (mServiceUnitViewList != null) {
            mServiceUnitViewList.clear();
        }
        addServiceTitleView();

        if (useNewSkuService()) {
            createNewSkuServiceUnits(list);
        } else {
            createOldSkuServiceUnits(list);
        }

        addDividerLine();

        mLLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the flag with a default of "true". parseBoolean gives false for any text other than
     * "true" (ignoring case), and any exception or error falls back to the new layout.
     */
    private boolean useNewSkuService() {
        try {
            String value = DetailAdapterManager.getConfigAdapter().getConfig(DETAIL_GROUP, USE_NEW_SERVICE, "true");
            return Boolean.parseBoolean(value);
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
            return true;
        } catch (Throwable throwable) {
            return true;
        }
    }

    /**
     * One old-style unit per list entry, added in list order, each listening for clicks on this
     * view.
     */
    private void createOldSkuServiceUnits(List<ServiceUnitVO> list) {
        for (ServiceUnitVO unitVO : list) {
            ServiceUnitViewOld unitView = new ServiceUnitViewOld(mContext);
            unitView.displayData(unitVO);
            unitView.setTag(unitView);
            unitView.setOnClickListener(this);
            mServiceUnitViewList.add(unitView);
            mLLayout.addView(unitView);
        }
    }

    private void createNewSkuServiceUnits(List<ServiceUnitVO> list) {

        // The new layout needs the presenter's service map, so a presenter of any other type adds
        // no units, leaving only the title and the divider.
        if (!(mPresenter instanceof ServicePresenter)) {
            return;
        }

        //先删除之前存在的视图
        for (int i = 0; i < mLLayout.getChildCount(); i++) {
            View view = mLLayout.getChildAt(i);
            if (view != null && view.getTag() instanceof String) {
                Object tag = view.getTag();
                if ((tag instanceof String && SINGLE_ROW_TAG.equals(tag))
                || SECONDARY_HEADLINE_TAG.equals(tag)) {
                    mLLayout.removeView(view);
                }
            }
        }

        // Each map key is matched against the pid taken from a unit's serviceId. Each entry
        // produces a headline and one row with two columns, in the map's iteration order.
        Map<String, ServiceItemVO> serviceItemVOMap = ((ServicePresenter) mPresenter).mServiceItemVOMap;
        //保存已经加入布局的serviceId，防止重复加入
        List<String> createdServiceIdList = new ArrayList<>();

        //先添加二级标题和行
        if (serviceItemVOMap != null && serviceItemVOMap.entrySet() != null) {
            Set<Map.Entry<String, ServiceItemVO>> entries = serviceItemVOMap.entrySet();
            Iterator<Map.Entry<String, ServiceItemVO>> iterator = entries.iterator();
            while (iterator != null && iterator.hasNext()) {
                Map.Entry<String, ServiceItemVO> entry = iterator.next();
                String key = entry.getKey();
                ServiceItemVO itemVO = entry.getValue();

                //二级标题
                createSecondaryHeadline(itemVO.name);
                //横向整行容器
                LinearLayout singleServiceContainer = createSingleServiceContainer();
                //左右两列的容器
                LinearLayout leftColContainer = createLeftColContainer();
                LinearLayout rightColContainer = createRightColContainer();

                singleServiceContainer.addView(leftColContainer);
                singleServiceContainer.addView(rightColContainer);

                // Counts the units placed in this group and decides their column.
                int index = 0;
                for (ServiceUnitVO unitVO : list) {

                    if (unitVO != null && !TextUtils.isEmpty(unitVO.serviceId)) {

                        //判断是否能加入单行容器
                        String pid = ServiceUtils.extractServicePid(unitVO.serviceId);
                        // Only units whose extracted pid equals this entry's key join this group.
                        if (!pid.equals(key)) {
                            continue;
                        }

                        if (createdServiceIdList.contains(unitVO.serviceId)) {
                            continue;
                        }

                        //创建service item view
                        ServiceUnitViewNew unitView = new ServiceUnitViewNew(mContext);
                        unitView.displayData(unitVO);
                        unitView.setTag(unitView);
                        unitView.setOnClickListener(this);
                        unitView.invalidate();
                        LinearLayout.LayoutParams newUnitViewParam = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );

                        newUnitViewParam.setMargins(0, CommonUtils.getSize(SERVICE_UNIT_TOP_MARGIN), 0, 0);
                        // Even counts go to the left column and odd counts to the right. With
                        // three units, units 0 and 2 go left and unit 1 goes right.
                        if (index % 2 == 0) {
                            //添加到左侧列
                            leftColContainer.addView(unitView, newUnitViewParam);
                        } else {
                            //添加到右侧列
                            rightColContainer.addView(unitView, newUnitViewParam);
                        }

                        index ++;
                        mServiceUnitViewList.add(unitView);
                        createdServiceIdList.add(unitVO.serviceId);
                    }
                }

                // An odd count leaves the right column one item short, so an empty view is added
                // to match the left column. A group with no matching units still adds a row with
                // two empty columns.
                if (index % 2 != 0) {
                    //如果刚好又跑到了右侧列，右侧列添加一个空view占位
                    View view = new View(mContext);
                    LinearLayout.LayoutParams newUnitViewParam = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    rightColContainer.addView(view, newUnitViewParam);
                }
                //如果这行还没有加入父视图，则添加
                if (singleServiceContainer.getParent() == null) {
                    mLLayout.addView(singleServiceContainer);
                }
                singleServiceContainer.requestLayout();
            }
        }

    }

    /**
     * Row container with a top margin of 7 and a bottom margin of 16, both converted through
     * CommonUtils.getSize.
     */
    private LinearLayout createSingleServiceContainer() {
        LinearLayout singleContainer = new LinearLayout(mContext);
        singleContainer.setTag(SINGLE_ROW_TAG);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        containerParams.setMargins(0, CommonUtils.getSize(SERVICE_GROUP_TOP_MARGIN), 0, CommonUtils.getSize(SERVICE_GROUP_BOTTOM_MARGIN));
        singleContainer.setLayoutParams(containerParams);
        singleContainer.setOrientation(LinearLayout.HORIZONTAL);
        return singleContainer;
    }

    /**
     * Both columns have weight 1 and WRAP_CONTENT width, so they share the free width equally. The
     * two inner margins together make a gap of twice SERVICE_COL_BETWEEN_MARGIN.
     */
    private LinearLayout createLeftColContainer() {
        LinearLayout col = new LinearLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        params.rightMargin = CommonUtils.getSize(SERVICE_COL_BETWEEN_MARGIN);
        col.setLayoutParams(params);
        col.setOrientation(LinearLayout.VERTICAL);

        return col;
    }

    private LinearLayout createRightColContainer() {
        LinearLayout col = new LinearLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        params.leftMargin = CommonUtils.getSize(SERVICE_COL_BETWEEN_MARGIN);
        col.setLayoutParams(params);
        col.setOrientation(LinearLayout.VERTICAL);

        return col;
    }

    /**
     * An empty name adds no headline, but the row for that group is still created.
     */
    private void createSecondaryHeadline(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        TextView headlineTV = new TextView(mContext);
        headlineTV.setTag(SECONDARY_HEADLINE_TAG);
        headlineTV.setText(title);
        //字号12dp
        headlineTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SECONDARY_HEADLINE_TEXT_SIZE_DP);
        headlineTV.setTextColor(mContext.getResources().getColor(2131100990));

        mLLayout.addView(headlineTV);
    }

    /**
     * A unit is checked only if some selected id matches its serviceId by
     * ServiceUtils.isServiceIdEquals. A null list is treated as empty, which unchecks every unit.
     */
    @Override
    public void updateCheckStatus(List<String> selectedServiceIds) {
        if (CheckUtils.isEmpty(mServiceUnitViewList)) {
            return;
        }

        if (selectedServiceIds == null) {
            //保护处理
            selectedServiceIds = new ArrayList<String>(1);
        }
        for (ServiceUnitView unitView : mServiceUnitViewList) {

            String serviceId = unitView.getServiceId();
            boolean check = false;
            for (String id : selectedServiceIds) {
                if (!ServiceUtils.isServiceIdEquals(id, serviceId)) {
                    continue;
                }

                check = true;
                break;
            }

            unitView.setChecked(check);
        }
    }

    private void addServiceTitleView() {
        TextView titleTV = new TextView(mContext);
        titleTV.setText("特色服务");
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        titleTV.setTextColor(mContext.getResources().getColor(2131100986));
        // The bottom padding separates the title from the first unit or headline.
        titleTV.setPadding(0, 0, 0, dividerPadding);
        mLLayout.addView(titleTV);
    }

    /**
     * One pixel tall and full width, with dividerPadding above it, closing the section.
     */
    private void addDividerLine() {
        View line = new View(mContext);
        line.setBackgroundResource(2131101001);
        LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        lineLayoutParams.setMargins(0, dividerPadding, 0, 0);
        line.setLayoutParams(lineLayoutParams);
        mLLayout.addView(line);
    }

    /**
     * The unit's checked state is not changed here. The presenter receives the serviceId and the
     * opposite of the current checked state.
     */
    @Override
    public void onClick(View v) {
        if (mPresenter == null) {
            return;
        }

        if (!(v instanceof ServiceUnitView)) {
            return;
        }

        ServiceUnitView serviceUnitView = (ServiceUnitView) v;
        // Taps on units that cannot be selected are ignored.
        if (serviceUnitView.isCanSelect()) {
            mPresenter.onServiceItemClicked(serviceUnitView.getServiceId(), !serviceUnitView.isChecked());
        }

    }

}
