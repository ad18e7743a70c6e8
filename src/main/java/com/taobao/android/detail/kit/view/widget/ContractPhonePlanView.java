/*
 * Shows a full-screen dialog in which the user picks a city, then a contract plan, then a phone
 * number, and reports the result to a callback. The constructor merges the node's component maps
 * into one FetchComponentData and indexes its plans by id. onCreate builds the three collapsible
 * sections from that data and restores an earlier selection if its version code matches. Picking a
 * city refills the plan list, and picking a plan fetches numbers over Mtop. Any change upstream
 * clears the choices below it. Confirming either reserves the chosen number first or returns
 * straight away, and detaching from the window always sends the current selection back again.
 */
package com.taobao.android.detail.kit.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.kit.R;
import com.taobao.android.detail.kit.model.contractphone.ContractCityInfo;
import com.taobao.android.detail.kit.profile.PathTracker;
import com.taobao.android.detail.kit.utils.StringUtils;
import com.taobao.android.detail.kit.view.adapter.contractphone.ContractCityAdapter;
import com.taobao.android.detail.kit.view.adapter.contractphone.ContractPhonePlanAdapter;
import com.taobao.android.detail.kit.view.adapter.contractphone.PhoneNumberGridViewAdapter;
import com.taobao.android.detail.kit.view.widget.base.uikit.view.TBCircularProgress;
import com.taobao.android.detail.protocol.utils.CommonUtils;
import com.taobao.android.detail.protocol.utils.TrackUtils;
import com.taobao.android.detail.sdk.model.network.contractphone.ContractSelectedRet;
import com.taobao.android.detail.sdk.model.network.contractphone.FetchComponentData;
import com.taobao.android.detail.sdk.model.node.ContractNode;
import com.taobao.android.detail.sdk.request.contractphone.PreholdingPhoneNumberClient;
import com.taobao.android.detail.sdk.request.contractphone.PreholdingPhoneNumberRequestParams;
import com.taobao.android.detail.sdk.request.contractphone.PreholdingPhoneNumberRequestResult;
import com.taobao.android.detail.sdk.request.contractphone.QueryContractPhoneNumberClient;
import com.taobao.android.detail.sdk.request.contractphone.QueryContractPhoneNumberRequestParams;
import com.taobao.android.detail.sdk.request.contractphone.QueryContractPhoneNumberRequestResult;
import com.taobao.android.detail.sdk.utils.ColorUtils;
import com.taobao.android.detail.sdk.utils.DetailModelUtils;
import com.taobao.android.detail.sdk.utils.EntryConverter;
import com.taobao.android.trade.boost.request.mtop.MtopRequestListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 预约选号赠话流程页面，包含选择城市、签约套餐、手机号码
 */
public class ContractPhonePlanView extends Dialog implements View.OnClickListener {

    /**
     * Separator inserted by PhoneNumberWatcher; together with the offsets 3 and 8 it produces the
     * "xxx xxxx xxxx" layout, 13 characters in total.
     */
    private static final char SEPARATOR = ' ';//号码分隔符
    private static final int FIRST_SEPARATOR_POSITION = 3;//号码中第一个分隔符的位置
    private static final int SECOND_SEPARATOR_POSITION = 7;

    private QueryContractPhoneNumberClient requestClient;//请求手机号的Mtop请求
    private MtopRequestListener<QueryContractPhoneNumberRequestResult> mtopRequestListener;//请求手机号的Mtop请求监听器

    private TextView mCityTitleTV;//城市-标题
    private TextView mPlanTitleTV;//套餐-标题
    private TextView mPhoneTitleTV;//手机号-标题
    private RelativeLayout mCityRL;//选择城市模块
    private RelativeLayout mPlanRL;//选择套餐模块
    private LinearLayout mPlanLL;//选择套餐展开条目
    private RelativeLayout mPhoneRL;//选择手机号模块
    private RelativeLayout mPhoneLL;//选择手机号展开条目
    private ContractPhonePlanAdapter planAdapter;//套餐条目
    private TextView planShowTV;//已选套餐名
    private ListView mContractPhonePlanLV;//套餐列表
    private PhoneNumberGridViewAdapter phoneNumberGridViewAdapter;//号码列表适配器

    private GridView phoneNumberGV;//号码列表

    private ImageView mCityIV;//城市展开与缩回标识
    private ImageView mPlanIV;//套餐展开与缩回标识
    private ImageView mPhoneIV;//手机号展开与缩回标识
    private TextView mRefushBtn;//刷新按钮
    private EditText mPhoneNumberET;//手机号码输入框
    private Button mSearchBtn;//查找按钮
    private TextView mPhoneNumber;//号码展示框
    private Button mClickSelectedBtn;//点击"选择赠话"
    private Activity mActivity;//宿主Activity
    private FetchComponentData mComponentData;//接口数据
    private TextView cityShowTV;//选择城市后，管理切换城市
    private ContractCityAdapter mCityAdapter;//城市列表适配器

    private ContractCityInfo mSelectedCity;//当前选中的城市
    private FetchComponentData.FetchModel.ComponentData.Plan mSelectedPlan;//当前选中的套餐
    private String mSelectedPhoneNumber;//当前预约的号码

    private ImageView mBack;//返回键
    private TextView mTitle;//标题
    private TextView mEmptyView;//查找条目的默认占位条目

    private List<ContractCityInfo> mCityList;//城市列表
    private PreholdingPhoneNumberClient mPreholdingPhoneNumberClient;//预约号码Mtop请求
    private MtopRequestListener<PreholdingPhoneNumberRequestResult> mPreholdingPhoneNumberRequestListener;//预约号码Mtop请求监听器
    private ContractPhonePlanCallBack mContractPhonePlanCallBack;//回调
    private ContractNode mContractNode;//预约Vo
    private ListView mCityListView;//城市列表
    private FrameLayout mCityFL;//所有城市列表容器
    private TextView mCityLetterDialog;//城市列表侧边提示
    private SideBar mSideBar;//城市检索侧边栏
    private ContractSelectedRet mLastRet;//之前保存的已选内容
    private boolean isSelectedComplete = false;//整个流程是否已完成，比如仅仅是改城市了是未完成的

    private TBCircularProgress mProgressBar;//Loading

    /**
     * Stays "0" whenever the constructor receives an empty or null skuId, so request params never
     * carry an empty sku.
     */
    private String mSkuID = "0";//skuID
    private String mItemID;//商品ID
    private TextView mPlanDescripTV;//套餐详情
    /**
     * Plans keyed by planId, built once in the constructor from plan or planLite; fillPlanData
     * looks up a city's planIds here. A duplicate planId keeps the later entry.
     */
    private HashMap<String,FetchComponentData.FetchModel.ComponentData.Plan> planCache;

    /**
     * 构造函数
     *
     * @param context                    Activity
     * @param contractPhonePlanCallBack  回调
     * @param contractNode               预约Vo
     * @param itemId                     商品Id
     * @param skuId                      skuID
     * @param lastRet                         上次选的回调信息
     */
    public ContractPhonePlanView(Activity context, ContractPhonePlanCallBack contractPhonePlanCallBack, ContractNode contractNode, String itemId, String skuId, ContractSelectedRet lastRet) {

        // Translucent, title-less theme so the dialog covers the host activity.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.mActivity = context;
        this.mContractPhonePlanCallBack = contractPhonePlanCallBack;
        this.mContractNode = contractNode;
        this.mItemID = itemId;
        if (!TextUtils.isEmpty(skuId)) {
            this.mSkuID = skuId;
        }
        this.mLastRet = lastRet;

        // Must run before the plan list is chosen below, because it is what creates
        // mComponentData; if the node has no component data, mComponentData stays null and
        // planCache is never built.
        assembleComponentData(mContractNode);//先处理componentData
        List<FetchComponentData.FetchModel.ComponentData.Plan> planList = null;

        //套餐可能Lite版的
        if(mComponentData!=null&&mComponentData.model!=null&&mComponentData.model.componentData!=null){
            // The full plan list wins over planLite; planLite is used only when plan is null or
            // empty. fillPlanData applies the same rule so the cache and the displayed list agree.
            if(mComponentData.model.componentData.plan!=null&&mComponentData.model.componentData.plan.size()>0){
                planList = mComponentData.model.componentData.plan;
            }else if(mComponentData.model.componentData.planLite!=null&&mComponentData.model.componentData.planLite.size()>0){
                planList = mComponentData.model.componentData.planLite;
            }
        }

        if(planList!=null&&planList.size()>0){
            planCache = new HashMap<>(planList.size());
            for(int i=0;i<planList.size();i++){
                planCache.put(planList.get(i).planId,planList.get(i));
            }
        }
    }

    /**
     * 处理上次的选择
     */
    private void dealLastRet(){

        // Restoring is skipped when there is no earlier result or when its versionCode differs
        // from the current node's, so stale selections from another configuration are never shown.
        if(mLastRet==null||!mLastRet.versionCode.equals(mContractNode.version.versionCode)){//无上次选择或版本不同时不恢复
            return;
        }

        if(!TextUtils.isEmpty(mLastRet.cityName)){
            cityShowTV.setText(mLastRet.cityName);
            cityShowTV.setTextColor(ColorUtils.parseColor("#000000"));
            // The city is restored from the JSON string saved by assembleSelectedRet, and the plan
            // list is refilled for it so the restored plan can be highlighted later by
            // dealLastPlan.
            mSelectedCity = JSON.parseObject(mLastRet.selectedCity,ContractCityInfo.class);
            fillPlanData(mSelectedCity);
        }
        if(!TextUtils.isEmpty(mLastRet.planName)){
            planShowTV.setText(mLastRet.planName);
            planShowTV.setTextColor(ColorUtils.parseColor("#000000"));
            mSelectedPlan = JSON.parseObject(mLastRet.selectedPlan, FetchComponentData.FetchModel.ComponentData.Plan.class);
        }
        if(!TextUtils.isEmpty(mLastRet.phoneNumber)){
            mPhoneNumber.setText(StringUtils.formatPhoneNum(mLastRet.phoneNumber));
            mPhoneNumber.setTextColor(ColorUtils.parseColor("#000000"));
            mSelectedPhoneNumber = mLastRet.phoneNumber;
        }

        // Restores the completion flag as it was saved, then re-evaluates whether the confirm
        // button is enabled for the restored fields.
        isSelectedComplete = mLastRet.isSelectedComplete;
        checkSelectedClickable();
    }

    //解析组件数据，把componentData列表中各项合并到mComponentData
    private void assembleComponentData(ContractNode contractVo) {

        // Leaves mComponentData null for a missing node or an empty componentData list; initView
        // checks for that and then skips all section setup.
        if (null == contractVo) {
            return;
        }
        if (null == contractVo.componentData || 0 >= contractVo.componentData.size()) {
            return;
        }

        mComponentData = new FetchComponentData(new FetchComponentData.FetchModel(new FetchComponentData.FetchModel.ComponentData()));

        List<Map<String, Object>> componentDataList = contractVo.componentData;
        // Each list entry is a map of key to raw value. All entries are merged into one
        // ComponentData, so when the same key appears in two maps, the later map's value
        // overwrites the earlier one.
        for (int i = 0; i < componentDataList.size(); i++) {
            Map<String, Object> map = componentDataList.get(i);
            Iterator iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String componentDataKey = (String) entry.getKey();
                Object componentData = entry.getValue();
                //从各自的集合中获取componentData并初始化当前的mComponentData
                dealMap(componentDataKey, componentData);
            }
        }
    }

    private void dealMap(String key, Object value) {

        // Each recognised key fills one ComponentData field; unknown keys are ignored. The checks
        // are independent ifs, but each key can match at most one of them.
        if ("area".equals(key)) {//开通省市
            // Area conversion is wrapped so that a malformed area array is swallowed and leaves
            // area as it was, which makes initView hide the city section.
            try {
                ArrayList<FetchComponentData.FetchModel.ComponentData.Area> areaList = DetailModelUtils.convertJSONArray((JSONArray) value, new EntryConverter<FetchComponentData.FetchModel.ComponentData.Area>() {
                    @Override
                    public FetchComponentData.FetchModel.ComponentData.Area convert(Object elemObj) {
                        return JSONObject.parseObject(elemObj.toString(), FetchComponentData.FetchModel.ComponentData.Area.class);
                    }
                });
                mComponentData.model.componentData.area = areaList;
            } catch (Throwable t) {
            }
        }
        if ("areaName".equals(key)) {
            mComponentData.model.componentData.areaName = (String) value;
        }
        if ("plan".equals(key)) {//全部套餐
            ArrayList<FetchComponentData.FetchModel.ComponentData.Plan> panalList = DetailModelUtils.convertJSONArray((JSONArray) value, new EntryConverter<FetchComponentData.FetchModel.ComponentData.Plan>() {
                @Override
                public FetchComponentData.FetchModel.ComponentData.Plan convert(Object elemObj) {
                    return JSONObject.parseObject(elemObj.toString(), FetchComponentData.FetchModel.ComponentData.Plan.class);
                }
            });
            mComponentData.model.componentData.plan = panalList;
        }
        if ("planLite".equals(key)) {//活动预约轻量套餐
            ArrayList<FetchComponentData.FetchModel.ComponentData.Plan> panalList = DetailModelUtils.convertJSONArray((JSONArray) value, new EntryConverter<FetchComponentData.FetchModel.ComponentData.Plan>() {
                @Override
                public FetchComponentData.FetchModel.ComponentData.Plan convert(Object elemObj) {
                    return JSONObject.parseObject(elemObj.toString(), FetchComponentData.FetchModel.ComponentData.Plan.class);
                }
            });
            mComponentData.model.componentData.planLite = panalList;
        }

        if ("planName".equals(key)) {//非Lite的预约套餐标题
            mComponentData.model.componentData.planName = (String) value;
        }
        if ("planLiteName".equals(key)) {//Lite预约套餐标题
            mComponentData.model.componentData.planLiteName = (String) value;
        }

        if ("phoneNumberName".equals(key)) {//号码标题
            mComponentData.model.componentData.phoneNumberName = (String) value;
        }
        if ("phoneNumber".equals(key)) {//号码
            // The value is serialised back to JSON and parsed again to turn the raw map into a
            // typed Number object.
            mComponentData.model.componentData.phoneNumber = JSON.parseObject(JSON.toJSONString(value), FetchComponentData.FetchModel.ComponentData.Number.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // ADJUST_PAN keeps the layout from resizing when the keyboard opens, and ALWAYS_HIDDEN
        // keeps the keyboard closed until the search box is tapped.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_contract_dialog);
        // initView must run before initListener because the listeners are attached to the views
        // that initView looks up.
        initView();
        initListener();
        // Tracks leaving the host page and entering the contract page; the reverse pair is
        // recorded when a reservation succeeds.
        TrackUtils.pageLeave(mActivity, mActivity.getClass().getName(), null);
        PathTracker.ContractPhoneViewEnter(mActivity, "Page_Contract", "Page_Contract", null);//页面进入埋点
    }

    //初始化视图
    private void initView() {
        mCityTitleTV = (TextView) findViewById(R.id.contract_phone_region_tv);
        mPlanTitleTV = (TextView) findViewById(R.id.contract_phone_plan_tite_tv);
        mPhoneTitleTV = (TextView) findViewById(R.id.contract_phone_number_title_tv);

        mCityRL = (RelativeLayout) findViewById(R.id.contract_phone_region_rl);//选择城市模块
        mPlanRL = (RelativeLayout) findViewById(R.id.contract_phone_plan_rl);//选择套餐模块
        mPlanLL = (LinearLayout) findViewById(R.id.contract_phone_plan_ll);//选择套餐展开条目
        mPhoneLL = (RelativeLayout) findViewById(R.id.contract_phone_ll);//选择手机号展开条目
        mPhoneRL = (RelativeLayout) findViewById(R.id.contract_phone_phone_rl);//选择手机号模块

        mContractPhonePlanLV = (ListView) findViewById(R.id.contract_phone_plan_list);//套餐列表
        planShowTV = (TextView) findViewById(R.id.contract_phone_plan_tv);//已选套餐
        phoneNumberGV = (GridView) findViewById(R.id.contract_phone_number_gv);//号码列表

        mCityIV = (ImageView) findViewById(R.id.open_region_iv);//城市展开与缩回标识
        mPlanIV = (ImageView) findViewById(R.id.open_plan_iv);//套餐展开与缩回标识
        mPhoneIV = (ImageView) findViewById(R.id.open_phone_iv);//手机号展开与缩回标识

        mRefushBtn = (TextView) findViewById(R.id.contract_phone_number_refush_btn);//刷新按钮
        mPhoneNumberET = (EditText) findViewById(R.id.contract_phone_number_ed);//手机号码输入框
        mSearchBtn = (Button) findViewById(R.id.contract_phone_number_search_bn);//查找按钮
        mPhoneNumber = (TextView) findViewById(R.id.contract_phone_number_tv);//号码展示
        mClickSelectedBtn = (Button) findViewById(R.id.contract_phone_plan_ok_btn);//选择赠话
        cityShowTV = (TextView) findViewById(R.id.contract_phone_city_tv);//切换城市

        mBack = (ImageView) findViewById(R.id.contract_phone_back_iv);//返回
        mTitle = (TextView) findViewById(R.id.contract_phone_title_tv);//标题

        mEmptyView = (TextView) findViewById(R.id.contract_phone_empty_tv);//空白

        mProgressBar = (TBCircularProgress) findViewById(R.id.query_progressBar);//Loading

        mCityFL = (FrameLayout) findViewById(R.id.contract_phone_city_fl);
        mSideBar = (SideBar) findViewById(R.id.city_sidrbar);
        mCityLetterDialog = (TextView) findViewById(R.id.city_letter_dialog);
        mCityListView = (ListView) findViewById(R.id.contract_phone_city_list);

        mPlanDescripTV = (TextView) findViewById(R.id.contract_phone_plan_descrip_tv);

        //号码列表适配器默认填充空
        phoneNumberGV.setEmptyView(mEmptyView);

        mSideBar.setTextView(mCityLetterDialog);

        if (null != mComponentData && null != mComponentData.model && null != mComponentData.model.componentData) {

            // A section is hidden when it has no data. checkSelectedClickable only demands a
            // choice for visible sections, so hiding a section also drops that requirement.
            if (null == mComponentData.model.componentData.area || 0 == mComponentData.model.componentData.area.size()) {
                mCityRL.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(mComponentData.model.componentData.areaName)) {
                    mCityTitleTV.setText(mComponentData.model.componentData.areaName);
                }
                // fillCityData may already set mSelectedCity from a city flagged "true";
                // dealLastRet below runs later and overrides it with the saved city.
                fillCityData();//初始化城市列表选择
            }

            if ((null == mComponentData.model.componentData.plan || 0 == mComponentData.model.componentData.plan.size()) && (null == mComponentData.model.componentData.planLite || 0 == mComponentData.model.componentData.planLite.size())) {//两个列表都为空
                mPlanRL.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(mComponentData.model.componentData.planName)) {
                    mPlanTitleTV.setText(mComponentData.model.componentData.planName);
                }
                // Applied after planName, so when both titles are present the Lite title is the
                // one shown.
                if (!TextUtils.isEmpty(mComponentData.model.componentData.planLiteName)) {
                    mPlanTitleTV.setText(mComponentData.model.componentData.planLiteName);
                }
            }
            // The number section is hidden when there is no phoneNumber config or when its
            // selectNumType is 2. In that case the confirm path returns without reserving a
            // number.
            if (null == mComponentData.model.componentData.phoneNumber || 2 == mComponentData.model.componentData.phoneNumber.selectNumType) {
                mPhoneRL.setVisibility(View.GONE);
            } else {
                mPhoneRL.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(mComponentData.model.componentData.phoneNumberName)){
                    mPhoneTitleTV.setText(mComponentData.model.componentData.phoneNumberName);
                }

            }
            if (!TextUtils.isEmpty(mContractNode.version.secondJumpTitle)) {
                mTitle.setText(mContractNode.version.secondJumpTitle);
            }
        }

        // Order matters: dealLastRet sets mSelectedCity from the saved JSON, and only afterwards
        // can dealLastCity find and highlight that city in the adapter built by fillCityData.
        dealLastRet();
        dealLastCity();

    }

    private void initListener() {
        mBack.setOnClickListener(this);
        mClickSelectedBtn.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);
        mRefushBtn.setOnClickListener(this);
        mCityRL.setOnClickListener(this);
        mPlanRL.setOnClickListener(this);
        mPhoneRL.setOnClickListener(this);
        mPhoneNumberET.addTextChangedListener(new PhoneNumberWatcher());

        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (null == mCityAdapter || TextUtils.isEmpty(s)) {
                    return;
                }
                // Maps the touched index letter to the first list position whose section matches
                // its first character. -1 means no city starts with that letter, and the list is
                // then left where it is.
                int position = mCityAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mCityListView.setSelection(position);
                }
            }
        });

        mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Resetting comes before assigning the new city, so a plan and number picked for
                // the previous city never survive a city change; both resets also clear
                // isSelectedComplete.
                reInitPlanTV();//当前城市与之前地址已经不相同，需将之前选的套餐清空
                reInitPhoenNmberTV();//当前城市与之前地址已经不相同，需将之前选的号码清空

                mSelectedCity =  mCityAdapter.getItem(position);
                view.setSelected(true);

                cityShowTV.setText(mSelectedCity.city.name);//title
                cityShowTV.setTextColor(ColorUtils.parseColor("#000000"));
                mCityFL.setVisibility(View.GONE);//区域listview隐藏
                mCityIV.setImageResource(R.drawable.detail_icon_expand);

                mCityAdapter.setSelectItem(position);
                mCityAdapter.notifyDataSetInvalidated();

                //初始化套餐列表
                fillPlanData(mSelectedCity);

                checkSelectedClickable();

            }
        });

        mContractPhonePlanLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new plan invalidates any number chosen under the old plan; numbers are then
                // fetched at once for the new city and plan pair.
                reInitPhoenNmberTV();//套餐与之前的套餐已经不相同，需将之前选的号码信息清除
                mSelectedPlan = planAdapter.getItem(position);
                planShowTV.setText(planAdapter.getItem(position).name);
                planShowTV.setTextColor(ColorUtils.parseColor("#000000"));
                mPlanLL.setVisibility(View.GONE);//套餐列表隐藏
                mPlanIV.setImageResource(R.drawable.detail_icon_expand);

                planAdapter.setSelectItem(position);
                planAdapter.notifyDataSetInvalidated();

                //获取手机号
                queryPhoneNumber();

                checkSelectedClickable();
            }
        });

        mContractPhonePlanLV.setChoiceMode(ListView.CHOICE_MODE_SINGLE);//设置list可选
    }

    /**
     * Classifies the current text for PhoneNumberWatcher. 1 means a space sits outside positions 3
     * and 8, 2 means position 3 is not a space, 3 means position 8 is not a space, 4 means longer
     * than 13 characters, and 0 means well formed. Checks run in that order, so only the first
     * problem is reported. Example: "1381" returns 2, and "138 12345" returns 3.
     */
    private int parsePhoneNumber(String tmpCorrectedNumber) {

        if (tmpCorrectedNumber == null) {
            return -1;
        }
        //判断分隔符位置以外是否有空格
        if (getOneInvalidSeparatorIndex(tmpCorrectedNumber) != -1) {
            return 1;
        }
        if (tmpCorrectedNumber.length() > FIRST_SEPARATOR_POSITION && tmpCorrectedNumber.charAt(FIRST_SEPARATOR_POSITION) != SEPARATOR) {
            return 2;
        }
        if (tmpCorrectedNumber.length() > 8 && tmpCorrectedNumber.charAt(8) != SEPARATOR) {
            return 3;
        }
        if (tmpCorrectedNumber.length() > 13) {
            return 4;
        }
        return 0;
    }

    /**
     * Returns the first index holding a space other than the allowed positions 3 and 8, or -1. For
     * example, "138 1 2" returns 5.
     */
    private int getOneInvalidSeparatorIndex(String tmpCorrectedNumber) {
        if (tmpCorrectedNumber == null) {
            return -1;
        }

        for (int i = 0; i < tmpCorrectedNumber.length(); i++) {
            if (i == FIRST_SEPARATOR_POSITION || i == 8) {
                continue;
            }
            if (tmpCorrectedNumber.charAt(i) == SEPARATOR) {
                return i;
            }
        }

        return -1;
    }

    //把输入的号码格式化为"xxx xxxx xxxx"
    private class PhoneNumberWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Each call fixes at most one problem, and the edit it makes changes the text again and so
         * re-enters this watcher until parsePhoneNumber returns 0. Typing "13812" becomes "138
         * 12", and a 14th character is removed.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            Editable editable = mPhoneNumberET.getEditableText();

            // When a single character was removed at a separator position, reformatting is skipped
            // so the backspace is not undone at once. Later typing re-inserts the separator
            // because position 3 or 8 is then no longer a space.
            if (before == 1) {//如果删除了一个字符
                if (start == FIRST_SEPARATOR_POSITION || start == 8) {//删除的是分隔符，返回
                    return;
                }
            }
            int parseResult = parsePhoneNumber(editable.toString());

            switch (parseResult) {
                case 1:
                    int nextCharIndex = getOneInvalidSeparatorIndex(editable.toString());
                    editable.delete(nextCharIndex, nextCharIndex + 1);
                    break;
                case 2:
                    editable.insert(FIRST_SEPARATOR_POSITION, String.valueOf(SEPARATOR));
                    break;
                case 3:
                    editable.insert(8, String.valueOf(SEPARATOR));
                    break;
                case 4:
                    editable.delete(editable.length() - 1, editable.length());
                    break;
                case 0:
        /* do nothing */
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    //重置套餐
    private void reInitPlanTV() {
        // Plan UI is reset only if a plan was chosen, but the completion flag is always cleared,
        // so any city change forces confirmation again.
        if (mSelectedPlan != null) {
            mSelectedPlan = null;
            planShowTV.setText("请选择");
            planShowTV.setTextColor(ColorUtils.parseColor("#cccccc"));
            mPlanLL.setVisibility(View.GONE);
            mPlanIV.setImageResource(R.drawable.detail_icon_expand);
        }
        isSelectedComplete = false;
    }

    //重置手机号
    private void reInitPhoenNmberTV() {
        mSelectedPhoneNumber = null;
        mPhoneNumber.setText("请选择");
        mPhoneNumber.setTextColor(ColorUtils.parseColor("#cccccc"));
        // Clearing the search box also drops the filter that queryPhoneNumber sends, so the next
        // query lists numbers without a filter.
        mPhoneNumberET.setText("");
        mPhoneLL.setVisibility(View.GONE);
        mPhoneIV.setImageResource(R.drawable.detail_icon_expand);
        isSelectedComplete = false;
    }

    private void showLoading() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void closeLoading() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    //填入套餐数据,city，即换城市时，需重新加载套餐列表
    private void fillPlanData(ContractCityInfo city) {

        // Uses the same plan-over-planLite precedence as the constructor, so planList and
        // planCache describe the same list.
        List<FetchComponentData.FetchModel.ComponentData.Plan> planList = null;
        if(null != mComponentData && null != mComponentData.model && null != mComponentData.model.componentData){
            if (null != mComponentData.model.componentData.plan && 0 < mComponentData.model.componentData.plan.size()) {//全部套餐
                planList = mComponentData.model.componentData.plan;
            } else if (null != mComponentData.model.componentData.planLite && 0 < mComponentData.model.componentData.planLite.size()) {
                planList = mComponentData.model.componentData.planLite;
            }
        }
        if(city!=null){
            if (null != planList && 0 < planList.size()) {
                List<FetchComponentData.FetchModel.ComponentData.Plan> currentPlanList = new ArrayList<>();
                FetchComponentData.FetchModel.ComponentData.Plan tempPlan;
                // Builds the city's plan list in the order of its planIds, looking each one up in
                // planCache and skipping ids with no matching plan. Example: planIds ["a","c"]
                // with cached plans a and b gives [a].
                for(int i=0;i<city.city.planIds.size();i++){
                    tempPlan = planCache.get(city.city.planIds.get(i));
                    if(tempPlan!=null){
                        currentPlanList.add(tempPlan);
                    }
                }
                planAdapter = new ContractPhonePlanAdapter(currentPlanList, getContext());//设置数据适配器
                mContractPhonePlanLV.setAdapter(planAdapter);
                planAdapter.notifyDataSetInvalidated();
                if(planAdapter!=null&&planAdapter.getItem(0)!=null){
                    // The hint text shows the first plan's contract description, whichever plan
                    // the user later selects.
                    mPlanDescripTV.setText("温馨提示："+planAdapter.getItem(0).contractDesc);
                }

            }
        }else {
            // Without a city, for example when the city section is hidden, the full plan list is
            // shown unfiltered.
            planAdapter = new ContractPhonePlanAdapter(planList, getContext());//设置数据适配器
            mContractPhonePlanLV.setAdapter(planAdapter);
            planAdapter.notifyDataSetInvalidated();
            if(planAdapter!=null&&planAdapter.getItem(0)!=null){
                mPlanDescripTV.setText("温馨提示："+planAdapter.getItem(0).contractDesc);
            }
        }

    }

    private void fillCityData() {
        mCityList = filledData();
        // Sorts by sortLetters using PinyinComparator before the adapter is built, so the
        // adapter's section positions follow the sorted order.
        Collections.sort(mCityList, new PinyinComparator());
        mCityAdapter = new ContractCityAdapter(getContext(), mCityList);
        mCityListView.setAdapter(mCityAdapter);
    }

    //在城市列表中恢复已选城市的选中状态
    private void dealLastCity(){

        // Highlights the city only if the adapter has no selection yet (-1), matching on city
        // code. It relies on fillCityData having created mCityAdapter.
        if(mSelectedCity!=null&&(mCityAdapter.getSelectItem() == -1)){
            for(int i=0;i<mCityAdapter.getCount();i++){
                if(mSelectedCity.city.code.equals(mCityAdapter.getItem(i).city.code)){
                    mCityAdapter.setSelectItem(i);
                    mCityAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }


    /**
     * Flattens every area's cities into one list, copying the area code into provinceCode on each
     * entry. A city flagged "true" becomes the current city and fills the plan list; if several
     * are flagged, the last one wins. Only initials that are a single uppercase letter A to Z set
     * sortLetters and are added to the sorted side-bar index.
     */
    private List<ContractCityInfo> filledData() {
        List<ContractCityInfo> viewCityList = new ArrayList<>();
        ArrayList<String> indexCityList = new ArrayList<>();
        for (int i = 0; i < mComponentData.model.componentData.area.size(); i++) {
            for (int j = 0; j < mComponentData.model.componentData.area.get(i).city.size(); j++) {

                ContractCityInfo tempCity = new ContractCityInfo();
                tempCity.city = mComponentData.model.componentData.area.get(i).city.get(j);
                tempCity.provinceCode = mComponentData.model.componentData.area.get(i).code;
                if ("true".equals(tempCity.city.selected)) {
                    mSelectedCity = tempCity;
                    cityShowTV.setText(tempCity.city.name);
                    cityShowTV.setTextColor(ColorUtils.parseColor("#000000"));
                    fillPlanData(mSelectedCity);//初始化套餐列表
                }

                String pinyin = mComponentData.model.componentData.area.get(i).city.get(j).cityInitial;

                if (pinyin.matches("[A-Z]")) {
                    tempCity.sortLetters = pinyin;
                    if (!indexCityList.contains(pinyin)) {
                        indexCityList.add(pinyin);
                    }
                }
                viewCityList.add(tempCity);
            }
        }
        Collections.sort(indexCityList);
        mSideBar.setIndexText(indexCityList);

        return viewCityList;
    }


    public class PinyinComparator implements Comparator<ContractCityInfo> {

        public int compare(ContractCityInfo o1, ContractCityInfo o2) {

            // Natural order would put "定" after every Latin letter, so whenever either side is "定"
            // the comparison is reversed. That moves "定" entries to the top: "定" against "A"
            // returns a negative value.
            if (o1.sortLetters.equals("定") || o2.sortLetters.equals("定")) {
                return o2.sortLetters.compareTo(o1.sortLetters);

            }
            return o1.sortLetters.compareTo(o2.sortLetters);//排序比较
        }

    }

    //检查当前的选中情况，决定"选择上述赠话"是否可点击
    private boolean checkSelectedClickable() {
        // Each visible section must have a choice: a city, a plan, or a non-empty number. Hidden
        // sections are ignored. The boolean result lets the confirm handler refuse to proceed,
        // since the button's state alone may not stop a click.
        if ((mCityRL.getVisibility() == View.VISIBLE && mSelectedCity == null) || (mPlanRL.getVisibility() == View.VISIBLE && mSelectedPlan == null) || (mPhoneRL.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mSelectedPhoneNumber))) {
            mClickSelectedBtn.setClickable(false);
            mClickSelectedBtn.setBackgroundResource(R.drawable.gray_corners_bg);
            return false;
        } else {
            mClickSelectedBtn.setClickable(true);
            mClickSelectedBtn.setBackgroundResource(R.drawable.red_corners_bg);
            return true;
        }
    }

    //查询手机号码
    private void queryPhoneNumber() {
        // Needs both a city and a plan. Otherwise it returns silently without showing loading.
        // This also covers setups where the city or plan section is hidden and nothing was picked.
        if (mSelectedCity == null || mSelectedPlan == null) {
            return;
        }
        // The search box text is sent with its formatting spaces removed, so "138 1234" queries
        // "1381234". An empty box sends an empty filter.
        QueryContractPhoneNumberRequestParams requestParams = new QueryContractPhoneNumberRequestParams(mPhoneNumberET.getText().toString().replaceAll(" ", ""), mSelectedCity.city.code, mSelectedCity.provinceCode, mSkuID, mSelectedPlan.planId, mItemID, "20", "WCDMA");

        // The listener is created once and reused for every query, while a new client is created
        // per request.
        if (null == mtopRequestListener) {
            mtopRequestListener = new MtopRequestListener<QueryContractPhoneNumberRequestResult>() {
                @Override
                public void onSuccess(QueryContractPhoneNumberRequestResult requestResult) {
                    closeLoading();
                    if (requestResult == null) {
                        return;
                    }

                    // An empty result clears the grid so its empty view shows. The message comes
                    // from the server errorMsg if present, then a no-match text if a search filter
                    // was typed, and otherwise a sold-out text.
                    if (requestResult.module == null || requestResult.module.size() <= 0 || TextUtils.isEmpty(requestResult.module.get(0).phoneNum)) {//没有可用号码
                        phoneNumberGridViewAdapter = null;
                        phoneNumberGV.setAdapter(null);
                        if (!TextUtils.isEmpty(requestResult.errorMsg)) {
                            mEmptyView.setText(requestResult.errorMsg);
                        } else if (!TextUtils.isEmpty(mPhoneNumberET.getText().toString())) {
                            mEmptyView.setText("亲！好可惜，没有找到匹配的号码噢");
                        } else {
                            mEmptyView.setText("号码被抢光了，请尝试更换套餐或者地区再查找号码吧。");
                        }
                        return;
                    }

                    // The refresh button is shown only when a full batch of at least 20 numbers
                    // came back, and is hidden for smaller batches.
                    if (requestResult.module.size() < 20) {
                        mRefushBtn.setVisibility(View.GONE);
                    } else {
                        mRefushBtn.setVisibility(View.VISIBLE);//显示更多按钮
                    }

                    phoneNumberGridViewAdapter = new PhoneNumberGridViewAdapter(getContext(), requestResult.module);//设置数据适配器
                    phoneNumberGV.setAdapter(phoneNumberGridViewAdapter);
                    phoneNumberGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Picking a number does not complete the flow; isSelectedComplete
                            // becomes true only when the user confirms and, if needed, the
                            // reservation succeeds.
                            isSelectedComplete = false;//未点击"选择上述赠话"
                            closeInputMethod();//关闭键盘
                            mSelectedPhoneNumber = phoneNumberGridViewAdapter.getItem(position).phoneNum;
                            mPhoneNumber.setText(StringUtils.formatPhoneNum(phoneNumberGridViewAdapter.getItem(position).phoneNum));
                            mPhoneNumber.setTextColor(ColorUtils.parseColor("#000000"));
                            mPhoneLL.setVisibility(View.GONE);
                            mPhoneIV.setImageResource(R.drawable.detail_icon_expand);

                            phoneNumberGridViewAdapter.setSelectItem(position);
                            phoneNumberGridViewAdapter.notifyDataSetInvalidated();

                            checkSelectedClickable();
                        }
                    });

                }

                @Override
                public void onFailure(MtopResponse mtopResponse) {
                    closeLoading();
                    Toast.makeText(getContext(), "网络异常，请稍后重试~", Toast.LENGTH_SHORT).show();
                    return;
                }

                @Override
                public void onSystemFailure(MtopResponse mtopResponse) {
                    onFailure(mtopResponse);
                }

            };
        }
        requestClient = new QueryContractPhoneNumberClient();
        showLoading();
        requestClient.execute(requestParams, mtopRequestListener, CommonUtils.getTTID());
    }




    private void preholdingPhoneNumber() {
        // Reserving needs a city, a plan and a number; without any of them nothing is sent and
        // loading is not shown.
        if (mSelectedCity == null || mSelectedPlan == null || TextUtils.isEmpty(mSelectedPhoneNumber)) {
            return;
        }

        PreholdingPhoneNumberRequestParams requestParams = new PreholdingPhoneNumberRequestParams(mSelectedPhoneNumber, mSelectedCity.city.code, mSelectedCity.provinceCode, mSkuID, mSelectedPlan.planId, mItemID, mContractNode.version.versionCode);

        if (null == mPreholdingPhoneNumberRequestListener) {
            mPreholdingPhoneNumberRequestListener = new MtopRequestListener<PreholdingPhoneNumberRequestResult>() {
                @Override
                public void onSuccess(PreholdingPhoneNumberRequestResult requestResult) {
                    closeLoading();
                    if (requestResult == null) {
                        return;
                    }
                    // Only errorCode "0000" counts as success. The flow is marked complete before
                    // assembleSelectedRet runs, so the callback receives isSelectedComplete true;
                    // then the dialog closes and the tracking returns to the host page.
                    if ("0000".equals(requestResult.errorCode)) {//预占号成功
                        isSelectedComplete = true;//点击"选择上述赠话"
                        mContractPhonePlanCallBack.refreshSkuActivity(assembleSelectedRet());

                        dismiss();

                        PathTracker.ContractPhoneViewLeave(mActivity, "Page_Contract", null);
                        TrackUtils.pageEnter(mActivity, mActivity.getClass().getName(), mActivity.getClass().getName(), null);
                    } else {
                        // Any other code keeps the dialog open with the server's errorMsg, so the
                        // user can pick another number.
                        Toast.makeText(getContext(), requestResult.errorMsg, Toast.LENGTH_SHORT).show();//错误原因
                    }

                }

                @Override
                public void onFailure(MtopResponse mtopResponse) {
                    closeLoading();
                    try {
                        // Tries to show the server's errorMsg from the failed response body. If
                        // data is null no toast appears, and if parsing throws a generic network
                        // message is shown instead.
                        org.json.JSONObject data = mtopResponse.getDataJsonObject();
                        if (data != null) {
                            PreholdingPhoneNumberRequestResult errData = JSON.parseObject(data.toString(), PreholdingPhoneNumberRequestResult.class);
                            Toast.makeText(getContext(), errData.errorMsg, Toast.LENGTH_SHORT).show();//错误原因
                        }
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "网络异常，请稍后重试~", Toast.LENGTH_SHORT).show();//错误原因
                    }
                }

                @Override
                public void onSystemFailure(MtopResponse mtopResponse) {
                    onFailure(mtopResponse);
                }

            };
        }
        mPreholdingPhoneNumberClient = new PreholdingPhoneNumberClient();
        showLoading();
        mPreholdingPhoneNumberClient.execute(requestParams, mPreholdingPhoneNumberRequestListener, CommonUtils.getTTID());
    }

    //组装回调数据
    private ContractSelectedRet assembleSelectedRet() {
        // Packs the current choices into the callback result. The plan and city are also stored as
        // JSON so that dealLastRet can rebuild them on the next open.
        ContractSelectedRet selectedRet = new ContractSelectedRet();
        selectedRet.isSelectedComplete = isSelectedComplete;//流程是否完成
        selectedRet.versionCode = mContractNode.version.versionCode;//版本号
        selectedRet.selectedRetMap = new HashMap<>();
        String currentData;
        String selectedPlanId = "0";
        if (null != mSelectedPlan) {
            selectedPlanId = mSelectedPlan.planId;
            selectedRet.selectedPlan = JSON.toJSONString(mSelectedPlan);//存JSON，做恢复时用
            selectedRet.planName = mSelectedPlan.name;
        }

        if (null != mSelectedCity) {
            // Missing parts become "0". The param string is plan_province_city_number_0_0_version;
            // for example plan "P1", province "11", city "110", number "13800000000", version "v2"
            // give "P1_11_110_13800000000_0_0_v2", and with nothing chosen it reads
            // "0_0_0_0_0_0_v2".
            currentData = selectedPlanId + "_" + mSelectedCity.provinceCode + "_" + mSelectedCity.city.code;
            selectedRet.cityName = mSelectedCity.city.name;
            selectedRet.selectedCity = JSON.toJSONString(mSelectedCity);
        } else {
            currentData = selectedPlanId + "_" + "0" + "_" + "0";
        }
        if (null != mSelectedPhoneNumber) {
            currentData += "_" + mSelectedPhoneNumber;
            selectedRet.phoneNumber = mSelectedPhoneNumber;
        } else {
            currentData += "_" + "0";
        }
        currentData += "_" + "0" + "_" + "0" + "_" + mContractNode.version.versionCode;

        selectedRet.selectedRetMap.put("alicom_wtt_param", currentData);
        // The cart flag is "0" when the node's version sets noShopCart and "1" otherwise.
        if (mContractNode.version.noShopCart) {
            selectedRet.selectedRetMap.put("alicom_wtt_cart", "0");
        } else {
            selectedRet.selectedRetMap.put("alicom_wtt_cart", "1");
        }

        return selectedRet;
    }

    private void closeInputMethod() {

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.hideSoftInputFromWindow(mPhoneNumberET.getWindowToken(), 0);
        }
    }

    private void dealLastPlan(){


        // Highlights the saved plan in the adapter only when nothing is selected yet, matching on
        // planId. The caller ensures planAdapter exists first.
        if(mSelectedPlan!=null&&(planAdapter.getSelectItem() == -1)){
            for(int i=0;i<planAdapter.getCount();i++){
                if(mSelectedPlan.planId.equals(planAdapter.getItem(i).planId)){
                    planAdapter.setSelectItem(i);
                    planAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.contract_phone_region_rl) {//选择城市点击事件

            PathTracker.trackClickContractPhoneCity(mActivity);
            // Toggles the city list container and its arrow icon. Closing the keyboard and
            // rechecking the button keep the form consistent after the toggle.
            if (mCityFL.getVisibility() == View.GONE) {
                mCityFL.setVisibility(View.VISIBLE);
                mCityIV.setImageResource(R.drawable.detail_icon_collapse);
            } else {
                mCityFL.setVisibility(View.GONE);
                mCityIV.setImageResource(R.drawable.detail_icon_expand);
            }

            closeInputMethod();
            checkSelectedClickable();

        } else if (v.getId() == R.id.contract_phone_plan_rl) {//选择套餐点击事件

            PathTracker.trackClickContractPhoneOffer(mActivity);
            // A plan cannot be opened before a city is chosen when the city section is shown,
            // because the plan list depends on the city.
            if (mCityRL.getVisibility() == View.VISIBLE && mSelectedCity == null) {
                Toast.makeText(getContext(), "亲，请先选择城市~", Toast.LENGTH_SHORT).show();
                return;
            }
            if (mPlanLL.getVisibility() == View.GONE) {
                // Builds the plan list lazily when it was never filled, for example when no city
                // was preselected or restored.
                if (null == planAdapter) {//套餐列表尚未初始化
                    fillPlanData(mSelectedCity);
                }
                dealLastPlan();
                mPlanLL.setVisibility(View.VISIBLE);
                mPlanIV.setImageResource(R.drawable.detail_icon_collapse);
            } else {
                mPlanLL.setVisibility(View.GONE);
                mPlanIV.setImageResource(R.drawable.detail_icon_expand);
            }

            closeInputMethod();
            checkSelectedClickable();

        } else if (v.getId() == R.id.contract_phone_phone_rl) {//选择手机号码点击事件

            PathTracker.trackClickContractPhoneNumber(mActivity);
            // Numbers need a city and a plan whenever those sections are visible, because both are
            // query parameters.
            if (mCityRL.getVisibility() == View.VISIBLE && mSelectedCity == null) {
                Toast.makeText(getContext(), "亲，请先选择城市~", Toast.LENGTH_SHORT).show();
                return;
            }
            if (mPlanRL.getVisibility() == View.VISIBLE && mSelectedPlan == null) {
                Toast.makeText(getContext(), "亲，请先选择套餐~", Toast.LENGTH_SHORT).show();
                return;
            }

            if (mPhoneLL.getVisibility() == View.GONE) {
                // Fetches numbers when the section opens only if none are loaded yet, so reopening
                // keeps the current batch.
                if (null == phoneNumberGridViewAdapter || 0 == phoneNumberGridViewAdapter.getCount()) {//没有号码数据时重新获取
                    queryPhoneNumber();
                }
                mPhoneLL.setVisibility(View.VISIBLE);//显示号码更多
                mPhoneIV.setImageResource(R.drawable.detail_icon_collapse);
            } else {
                // On collapse, the display shows the adapter's highlighted number if there is one.
                if (null != phoneNumberGridViewAdapter && null != phoneNumberGridViewAdapter.getSelectItem()) {
                    mPhoneNumber.setText(StringUtils.formatPhoneNum(phoneNumberGridViewAdapter.getSelectItem().phoneNum));
                    mPhoneNumber.setTextColor(ColorUtils.parseColor("#000000"));
                }

                mPhoneLL.setVisibility(View.GONE);
                mPhoneIV.setImageResource(R.drawable.detail_icon_expand);
            }
            closeInputMethod();
            checkSelectedClickable();

        } else if (v.getId() == R.id.contract_phone_number_refush_btn) {//刷新按钮点击事件
            // Re-runs the same query with the current search text to fetch another batch.
            queryPhoneNumber();

        } else if (v.getId() == R.id.contract_phone_number_search_bn) {//查找按钮点击事件
            closeInputMethod();
            queryPhoneNumber();
            checkSelectedClickable();

        } else if (v.getId() == R.id.contract_phone_plan_ok_btn) {//选择上述赠话点击事件
            // Stops here if any visible section still lacks a choice, regardless of the button's
            // appearance.
            if (!checkSelectedClickable()) {
                return;
            }

            PathTracker.trackClickContractPhoneConfirm(mActivity);
            // An empty number means the number section is hidden, because checkSelectedClickable
            // passed. The result is then complete without reserving anything; otherwise completion
            // waits for preholdingPhoneNumber's success.
            if (TextUtils.isEmpty(mSelectedPhoneNumber)) {//不需要预占号，直接生成回调数据
                isSelectedComplete = true;
                PathTracker.ContractPhoneViewLeave(mActivity, "Page_Contract", null);
                mContractPhonePlanCallBack.refreshSkuActivity(assembleSelectedRet());
                dismiss();
            } else {
                preholdingPhoneNumber();
            }

        } else if (v.getId() == R.id.contract_phone_back_iv) {//返回按钮点击事件

            // Back closes the dialog without marking completion. The current selection still
            // reaches the callback through onDetachedFromWindow.
            PathTracker.trackClickContractPhoneReturn(mActivity);
            PathTracker.ContractPhoneViewLeave(mActivity, "Page_Contract", null);
            dismiss();

        }
    }

    @Override
    public void onDetachedFromWindow() {

        // Runs on every close, so the callback also fires here after a confirm that already called
        // it, each time with the current state. A cancelled flow reports isSelectedComplete false.
        mContractPhonePlanCallBack.refreshSkuActivity(assembleSelectedRet());//关闭时回传当前选择
        super.onDetachedFromWindow();

    }
}
