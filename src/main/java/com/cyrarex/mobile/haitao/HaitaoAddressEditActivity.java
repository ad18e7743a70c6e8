/*
 * Form screen that edits or creates one shipping address and attaches front and back ID-card
 * photos to it. initViews loads the address held by HaitaoAddressDataModel, or a blank one, builds
 * one input view per data item, and requests area codes and, for an existing address, its stored
 * ID pictures. Saving validates each item in order, copies the values into the address and sends
 * an add or update through the data model; the result comes back as an AddressUpdateDataEvent on
 * the bus. Photos from the camera or album are uploaded with FileUploadMgr, and myHandler carries
 * progress and results to the UI. Each returned URL is posted with the address id to the
 * UPLOAD_ID_CARD request, and the photo URLs and mIsLeft are shared by these paths, so photos can
 * only be submitted once the address has an id.
 */
package com.cyrarex.mobile.haitao;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.event.SimpleEventHandler;
import com.cyrarex.mobile.common.otto.BusProvider;
import com.cyrarex.mobile.common.uicomponent.CommonAlertDialog;
import com.cyrarex.mobile.common.util.StringUtil;
import com.cyrarex.mobile.haitao.address.HaitaoAddressDataModel;
import com.cyrarex.mobile.haitao.address.HaitaoAddressListItem;
import com.cyrarex.mobile.haitao.address.checker.HaitaoAddressInputNotNullChecker;
import com.cyrarex.mobile.haitao.address.checker.HaitaoAddressIsNumericalChecker;
import com.cyrarex.mobile.haitao.address.input.HaitaoAddressInputBaseDataItem;
import com.cyrarex.mobile.haitao.address.input.HaitaoAddressInputBaseView;
import com.cyrarex.mobile.haitao.address.input.HaitaoAddressInputEditDataItem;
import com.cyrarex.mobile.haitao.address.input.HaitaoAddressInputEditView;
import com.cyrarex.mobile.haitao.address.input.HaitaoAddressInputPCASelectEditDataItem;
import com.cyrarex.mobile.haitao.address.input.HaitaoAddressInputPCASelectView;
import com.cyrarex.mobile.haitao.address.input.HaitaoAddressInputSwitchDataItem;
import com.cyrarex.mobile.haitao.address.input.HaitaoAddressInputSwitchView;
import com.cyrarex.mobile.haitao.dao.UpLoadIDCardResult;
import com.cyrarex.mobile.haitao.ui.IDCardPopupMenu;
import com.cyrarex.mobile.haitao.util.request.Request;
import com.cyrarex.mobile.haitao.util.request.event.RequestFailedEvent;
import com.cyrarex.mobile.haitao.util.request.event.RequestSuccessEvent;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.search.TitleBaseActivity;
import com.cyrarex.mobile.ut.AutoUserTrack;
import com.cyrarex.util.DensityUtil;
import com.cyrarex.util.ImageUpLoadUtil;
import com.cyrarex.util.ToastUtil;
import com.squareup.otto.Subscribe;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.upload.DefaultFileUploadListener;
import mtopsdk.mtop.upload.FileUploadMgr;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

public class HaitaoAddressEditActivity extends TitleBaseActivity {

    private ImageView mLeftImageView;
    private ImageView mRightImageView;
    /**
     * Side whose photo is being picked, set when an image is tapped and read when the picked image
     * is uploaded.
     */
    private boolean mIsLeft = true;
    /**
     * Camera output path kept between launching the camera and onActivityResult.
     */
    private String mCustomPhotoPath;
    private HaitaoAddressListItem mEditAddress;
    /**
     * URL of the uploaded front image; an empty string means there is nothing to submit for that
     * side.
     */
    private String mLeftTFSUrl = "";
    private String mRightTFSUrl = "";
    private EditText mIDNumEditText;
    private HaitaoAddressInputSwitchDataItem mDefaultAddressDataItem;
    /**
     * Form items in display order; the same order is used for validation and for change detection.
     */
    private ArrayList<HaitaoAddressInputBaseDataItem> mItemList = new ArrayList<HaitaoAddressInputBaseDataItem>();
    private int mContentViewHeight = 0;
    private TextView mLeftStatus;
    private TextView mRightStatue;
    private TextView mLeftTip;
    private TextView mRightTip;
    private IDCardPopupMenu mPopupMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_haitao_address_edit);
        setHeaderTitle("修改收货地址");
        setRightText("保存");
        // The save button hides the keyboard first, then validates and submits; the boolean from
        // tryToSave is ignored here.
        mTitleHeaderBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboardForCurrentFocus();
                tryToSave();
            }
        });
        initViews();
        findViewById(R.id.ht_address_edit_id_card_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IDCardUploadActivity.startForResult(mEditAddress);
            }
        });
        // Bus handler bound to this activity that receives the save result and the stored ID
        // pictures.
        BusProvider.bindContextAndHandler(this, new SimpleEventHandler() {
            @Subscribe
            public void onAddressUpdateDataEvent(HaitaoAddressDataModel.AddressUpdateDataEvent dataEvent) {
                hideLoading();
                // A failed event only hides the loading indicator and leaves the form open.
                if (!dataEvent.success) {
                    return;
                }
                // Reads data.plusResult: resultCode, the message resultInfo, and addressId, the id
                // returned for a saved address.
                JsonData data = dataEvent.jsonData.optJson("data");
                int resultCode = data.optJson("plusResult").optInt("resultCode");
                String resultInfo = data.optJson("plusResult").optString("resultInfo");
                String addressId = data.optJson("plusResult").optString("addressId");
                //保存失败
                if (resultCode >= 2000 && resultCode<=4000) {
                    ToastUtil.getInstance().showSimpleToast(resultInfo);
                } else if (!TextUtils.isEmpty(mLeftTFSUrl) || !TextUtils.isEmpty(mRightTFSUrl)) {
                    //没有拿到地址ID的单独传入addressID。
                    if (TextUtils.isEmpty(mEditAddress.getId())) {
                        mEditAddress.setId(addressId);
                        saveDataToMtop("true");
                    } else {
                        finish();
                    }
                } else if (TextUtils.isEmpty(mLeftTFSUrl) && TextUtils.isEmpty(mRightTFSUrl)) {
                    finish();
                }
            }

            @Subscribe
            public void onAddressIdentityPicDataEvent(HaitaoAddressDataModel.AddressIdentityPicDataEvent dataEvent) {
                if (dataEvent.success) {
                    // The tip under an image is shown only when that side's bitmap is non-null,
                    // but both image views are set even when a bitmap is null.
                    if (dataEvent.front != null) {
                        mLeftTip.setVisibility(View.VISIBLE);
                    }
                    if (dataEvent.back != null) {
                        mRightTip.setVisibility(View.VISIBLE);
                    }
                    mLeftImageView.setImageBitmap(dataEvent.front);
                    mRightImageView.setImageBitmap(dataEvent.back);
                }
            }
        });
        // The popup starts the camera with request code 1 and the album with request code 2, the
        // same codes onActivityResult dispatches on.
        mPopupMenu = new IDCardPopupMenu(this);
        mPopupMenu.getBtnCamara().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The camera path is saved here because the camera branch of onActivityResult does
                // not read the result Intent.
                mCustomPhotoPath = ImageUpLoadUtil.toCamara(getActivity(), 1);
            }
        });

        mPopupMenu.getBtnAlbum().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ImageUpLoadUtil.toAlbum(getActivity(), 2);
            }
        });
        AutoUserTrack.HTDaigouAddressEditPage.createForActivity(this);
    }

    /**
     * Stops at the first item whose checker returns a non-empty tip, toasts it and returns false
     * without touching mEditAddress; values already copied into data are dropped. Only when every
     * item passes are the values merged into the address and the add or update sent; the loading
     * indicator is hidden in onAddressUpdateDataEvent.
     */
    private boolean tryToSave() {
        String idNum = mIDNumEditText.getText().toString();
        // An empty ID field leaves the stored identity as it was.
        if (!TextUtils.isEmpty(idNum)) {
            mEditAddress.setIdentity(idNum);
        }
        JsonData data = JsonData.newMap();
        for (int i = 0; i < mItemList.size(); i++) {
            HaitaoAddressInputBaseDataItem item = mItemList.get(i);
            String errorTip = item.getCheckErrorTip();
            if (!TextUtils.isEmpty(errorTip)) {
                ToastUtil.showToast(this, errorTip);
                return false;
            }
            item.fillData(data);
        }
        mEditAddress.updateFromJson(data);
        showLoading();
        // isNew decides between add and update. The tracking flag is "1" when the default-address
        // switch is on and "0" otherwise.
        if (mEditAddress.isNew()) {
            HaitaoAddressDataModel.addAddress(mEditAddress);
        } else {
            HaitaoAddressDataModel.updateAddress(mEditAddress);
        }
        AutoUserTrack.HTDaigouAddressEditPage.triggerSave(mDefaultAddressDataItem.isChecked()?"1":"0");
        return true;
    }

    private void initViews() {
        // Takes the address chosen by the previous screen from the data model; null means a new,
        // blank address. onDestroy clears it again.
        mEditAddress = HaitaoAddressDataModel.getEditAddress();
        if (mEditAddress == null) {
            mEditAddress = new HaitaoAddressListItem();
        }
        mIDNumEditText = (EditText) findViewById(R.id.haitao_address_edit_id_num);
        mIDNumEditText.setText(mEditAddress.getIdentity());
        LinearLayout formItemContainer = (LinearLayout) findViewById(R.id.haitao_address_form_item_list);
        // The order items are added here sets both the on-screen order and the order of validation
        // in tryToSave.
        HaitaoAddressInputEditDataItem checkDataItem;
        //收货人姓名
        checkDataItem = new HaitaoAddressInputEditDataItem("name", "收货人姓名：", mEditAddress.getName(), "必填", false);
        checkDataItem.setInputChecker(new HaitaoAddressInputNotNullChecker("请填写“收货人姓名”"));
        mItemList.add(checkDataItem);

        //手机号码
        checkDataItem = new HaitaoAddressInputEditDataItem("mobilephone", "手机号码：", mEditAddress.getMobilePhone(), "必填", true);
        // Phone and postcode use the numerical checker instead of the not-null one, and they are
        // the only items given true as the last constructor argument.
        checkDataItem.setInputChecker(new HaitaoAddressIsNumericalChecker("请填写“手机号码”"));
        mItemList.add(checkDataItem);

        //地区
        HaitaoAddressInputPCASelectEditDataItem pcaDataItme = new HaitaoAddressInputPCASelectEditDataItem("pca", "所在地区：", mEditAddress, "必填");
        pcaDataItme.setInputChecker(new HaitaoAddressInputNotNullChecker("请填写“所在地区”"));
        mItemList.add(pcaDataItme);

        //详细
        checkDataItem = new HaitaoAddressInputEditDataItem("address", "详细地址：", mEditAddress.getAddress(), "必填", false);
        checkDataItem.setInputChecker(new HaitaoAddressInputNotNullChecker("请填写“详细地址”"));
        mItemList.add(checkDataItem);

        //邮编
        checkDataItem = new HaitaoAddressInputEditDataItem("postcode", "邮编：", mEditAddress.getPostCode(), "必填", true);
        checkDataItem.setInputChecker(new HaitaoAddressIsNumericalChecker("请填写“邮编”"));
        mItemList.add(checkDataItem);
        //默认地址
        mDefaultAddressDataItem = new HaitaoAddressInputSwitchDataItem("isDefaultInfo", "设为默认地址", mEditAddress.isDefault());
        // Kept in a field so tryToSave can read the switch state for tracking; this item has no
        // input checker.
        mItemList.add(mDefaultAddressDataItem);

        // Chooses the view class from the data item type and adds a 1px divider after each view.
        for (int i = 0; i < mItemList.size(); i++) {
            HaitaoAddressInputBaseDataItem item = mItemList.get(i);
            HaitaoAddressInputBaseView view;
            if (item instanceof HaitaoAddressInputSwitchDataItem) {
                view = new HaitaoAddressInputSwitchView(this);
            } else if (item instanceof HaitaoAddressInputPCASelectEditDataItem) {
                view = new HaitaoAddressInputPCASelectView(this);
            } else {
                view = new HaitaoAddressInputEditView(this);
            }
            View sp = new View(this);
            sp.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            sp.setBackgroundColor(getResources().getColor(R.color.dddddd));
            formItemContainer.addView(view);
            formItemContainer.addView(sp);
            // Each view is added to the container before it is bound to its item and drawn.
            view.setDataItem(item);
            view.updateDisplay();
        }

        mLeftImageView = (ImageView) findViewById(R.id.ht_address_edit_id_card_edit_left_icon);
        mRightImageView = (ImageView) findViewById(R.id.ht_address_edit_id_card_edit_right_icon);
        mLeftStatus = (TextView) findViewById(R.id.status_left);
        mRightStatue = (TextView) findViewById(R.id.status_right);
        mLeftTip = (TextView) findViewById(R.id.lef_tip);
        mRightTip = (TextView) findViewById(R.id.right_tip);
        // Each card image is a square of half the screen width minus 50dp; for example, a 1080px
        // screen where 50dp is 150px gives (1080 - 150) / 2 = 465px.
        int width = (TaoApplication.ScreenWidth - DensityUtil.dip2px(50.0F)) / 2;
        mLeftImageView.getLayoutParams().width = width;
        mLeftImageView.getLayoutParams().height = width;
        mRightImageView.getLayoutParams().width = width;
        mRightImageView.getLayoutParams().height = width;
        mLeftTip.getLayoutParams().width = width;
        mRightTip.getLayoutParams().width = width;
        mLeftImageView.setOnClickListener(new ImgClickListener(true));
        mRightImageView.setOnClickListener(new ImgClickListener(false));
        // Region codes are always requested; stored ID pictures are requested only for an existing
        // address, since a new one has no id to look up.
        HaitaoAddressDataModel.getAreaCodeInfo();
        if (!mEditAddress.isNew()) {
            HaitaoAddressDataModel.getIdentityPic(mEditAddress.getId());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the photo-source menu when the screen comes back, for example from the camera or
        // album.
        if (mPopupMenu != null) {
            mPopupMenu.closeMenu(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared edit address so the next time this screen opens it does not reuse this
        // one.
        HaitaoAddressDataModel.setEditAddress(null);
    }

    /**
     * 从相机或图库，返回本界面上传图片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 is the camera and reads the photo from the path saved at launch. Code 2 is the
        // album and needs a returned Intent for the image Uri. resultCode is not checked in either
        // branch.
        if (requestCode == 1) {
            ImageUpLoadUtil.UploadInfo info = ImageUpLoadUtil.image2thumb(mCustomPhotoPath);

            saveImageToMtop(info);
        } else if (requestCode == 2 && data != null) {
            Uri imgUri = data.getData();
            String imagePath = ImageUpLoadUtil.uriToPath(this, imgUri);
            ImageUpLoadUtil.UploadInfo info = ImageUpLoadUtil.image2thumb(imagePath);
            saveImageToMtop(info);
        }
    }

    @Override
    public int getPanelID() {
        return 114;
    }

    private class ImgClickListener implements View.OnClickListener {

        /**
         * true means the left, front image.
         */
        private boolean isFirst = true;

        public ImgClickListener(boolean first) {
            isFirst = first;
        }

        @Override
        public void onClick(View v) {
            // Stores the side before showing the menu, because the upload that follows
            // onActivityResult reads mIsLeft to pick the image view and URL to update.
            mIsLeft = isFirst;
            mPopupMenu.showMenu(getTopView());
            if (isFirst) {
                AutoUserTrack.HTDaigouAddressEditPage.triggerIdFront();
            } else {
                AutoUserTrack.HTDaigouAddressEditPage.triggerIdBack();
            }
        }
    }

    @Override
    protected boolean processClickBack() {
        backAndCheckCommit();
        return true;
    }

    /**
     * Returns true as soon as the ID field text differs from the stored identity, according to
     * StringUtil.isNotSame, or any item reports a change.
     */
    private boolean hasAnyChange() {// 检测进入后是否修改过内容
        //修改了身份证信息或者有任何其他修改
        String oldId = mEditAddress.getIdentity();
        String newId = mIDNumEditText.getText().toString();
        if (StringUtil.isNotSame(oldId, newId)) {
            return true;
        }
        for (int i = 0; i < mItemList.size(); i++) {
            if (mItemList.get(i).dataHasChanged()) {
                return true;
            }
        }
        return false;
    }

    private void backAndCheckCommit() {
        // With no changes the screen closes at once; otherwise the dialog's first listener
        // finishes the screen and the second does nothing.
        if (!hasAnyChange()) {
            finish();
            return;
        }
        // 显示dialog 确定退出 没有保存吗 取消 确定
        CommonAlertDialog commitDialog = new CommonAlertDialog(this, "提示",
                "您填写的信息没有保存, 确定离开？", "取消", "确定",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        commitDialog.show();
    }

    private void saveImageToMtop(ImageUpLoadUtil.UploadInfo info) {
        // Does nothing when info is null. Otherwise it shows the thumbnail on the side in mIsLeft
        // and queues the file upload.
        if (info != null) {
            UploadFileInfo uploadFileInfo = new UploadFileInfo();
            if (mIsLeft) {
                mLeftImageView.setImageBitmap(info.image);
                mLeftTip.setVisibility(View.VISIBLE);
            } else {
                mRightImageView.setImageBitmap(info.image);
                mRightTip.setVisibility(View.VISIBLE);
            }
            uploadFileInfo.setFilePath(info.path);
            uploadFileInfo.setBizCode("htaodaigou");
            // The listener copies mIsLeft when it is created, so tapping the other image later
            // does not redirect this upload's results.
            FileUploadListener fileUploadListener = new FileUploadListener(mIsLeft);
            FileUploadMgr.getInstance().addTask(uploadFileInfo, fileUploadListener);
        }
    }

    // 上传
    class FileUploadListener extends DefaultFileUploadListener {
        private boolean isLeft = true;
        public static final int SAVE_FIRST_SUCCESS = 10;// 保存成功
        public static final int SAVE_SEC_SUCCESS = 11;
        public static final int SAVE_FAILED_FIRST = 12;// 保存失败
        public static final int SAVE_FAILED_SEC = 13;
        public static final int PROCESS_ONE = 20;// 进度
        public static final int PROCESS_TWO = 21;

        public FileUploadListener(boolean isFirst) {
            isLeft = isFirst;
            // Clears only this side's URL. For the left side, mLeftTFSUrl becomes "" and
            // mRightTFSUrl is kept, so the old left URL is not submitted while the new upload
            // runs.
            mLeftTFSUrl = isFirst ? "" : mLeftTFSUrl;
            mRightTFSUrl = !isFirst ? "" : mRightTFSUrl;
            if (isFirst) {
                mLeftStatus.setVisibility(View.VISIBLE);
                mLeftStatus.setText("开始上传");
            } else {
                mRightStatue.setVisibility(View.VISIBLE);
                mRightStatue.setText("开始上传");
            }
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onProgress(int percentage) {
            super.onProgress(percentage);
            if (isLeft) {
                Message msg = Message.obtain();
                msg.what = PROCESS_ONE;
                // The percentage is passed as a boxed Integer in obj and unboxed by the handler.
                msg.obj = percentage;
                myHandler.sendMessage(msg);
            } else {
                Message msg = Message.obtain();
                msg.what = PROCESS_TWO;
                msg.obj = percentage;
                myHandler.sendMessage(msg);
            }
        }

        @Override
        public void onError(String errCode, String errMsg) {
            super.onError(errCode, errMsg);
            if (isLeft) {
                myHandler.sendEmptyMessage(SAVE_FAILED_FIRST);
            } else {
                myHandler.sendEmptyMessage(SAVE_FAILED_SEC);
            }
        }

        @Override
        public void onFinish(UploadFileInfo fileInfo, String urlLocation) {
            super.onFinish(fileInfo, urlLocation);
            final String s = urlLocation; // 上传后图片的地址
            Message msg = Message.obtain();
            // The uploaded file's URL travels in obj; the handler stores it as that side's URL.
            msg.obj = s;
            if (isLeft) {
                msg.what = SAVE_FIRST_SUCCESS;
            } else {
                msg.what = SAVE_SEC_SUCCESS;
            }
            myHandler.sendMessage(msg);
        }

    }

    /**
     * Created without a Looper argument, so messages run on the looper of the thread that
     * constructs the activity. All label and URL updates from upload callbacks go through this
     * handler.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FileUploadListener.SAVE_FIRST_SUCCESS) {
                String url = (String) msg.obj;
                mLeftTFSUrl = url;
                // Submits the photo URLs with sync "false" right away; saveDataToMtop returns
                // early while the address has no id.
                saveDataToMtop("false");
                mLeftStatus.setVisibility(View.VISIBLE);
                mLeftStatus.setText("上传成功");
            } else if (msg.what == FileUploadListener.SAVE_SEC_SUCCESS) {
                String url = (String) msg.obj;
                mRightTFSUrl = url;
                saveDataToMtop("false");
                mRightStatue.setVisibility(View.VISIBLE);
                mRightStatue.setText("上传成功");
            } else if (msg.what == FileUploadListener.PROCESS_ONE) {
                int percent = (Integer) msg.obj;
                mLeftStatus.setVisibility(View.VISIBLE);
                // For example, a progress value of 45 shows 正在保存:45%.
                mLeftStatus.setText("正在保存:" + String.valueOf(percent) + "%");

            } else if (msg.what == FileUploadListener.PROCESS_TWO) {
                int percent = (Integer) msg.obj;
                mRightStatue.setVisibility(View.VISIBLE);
                mRightStatue.setText("正在保存:" + String.valueOf(percent) + "%");
            }
            else if (msg.what == FileUploadListener.SAVE_FAILED_FIRST) {
                mLeftStatus.setVisibility(View.VISIBLE);
                mLeftStatus.setText("上传失败");
            } else if (msg.what == FileUploadListener.SAVE_FAILED_SEC) {
                mRightStatue.setVisibility(View.VISIBLE);
                mRightStatue.setText("上传失败");
            }
            super.handleMessage(msg);
        }

    };

    @Subscribe
    public void notifyDataCome(RequestSuccessEvent event) {
        // Handles only results of the ID-card request. A sync of "true" was sent by the post-save
        // submission in onAddressUpdateDataEvent, so success closes the screen.
        if (event.etaoMtopResult.getData() instanceof UpLoadIDCardResult) {
            UpLoadIDCardResult result = (UpLoadIDCardResult) event.etaoMtopResult.getData();
            Request.DataParam dataParam = event.dataParam;
            String leftUrl = dataParam.params.get("frontUrl");
            String rightUrl = dataParam.params.get("backUrl");
            String sync = dataParam.params.get("sync");
            if("true".equals(sync)){
                finish();
            } else if ("2".equals(result.resultCode)) {
                setLeftState(leftUrl,true);
                setRightState(rightUrl, true);
            }else if ("0".equals(result.resultCode)) {
                setLeftState(leftUrl,true);
                setRightState(rightUrl, false);
            }
            else if ("1".equals(result.resultCode)) {
                setLeftState(leftUrl,false);
                setRightState(rightUrl, true);
            }
            else if ("-1".equals(result.resultCode)) {
                setLeftState(leftUrl,false);
                setRightState(rightUrl, false);
            }
        }
    }

    private void setLeftState(String url,boolean isSuccess) {
        // Does nothing when url is empty, so a side that was not in this request keeps its label.
        if (!TextUtils.isEmpty(url)) {
            mLeftStatus.setVisibility(View.VISIBLE);
            if (isSuccess) {
                mLeftStatus.setText("保存成功");
            } else {
                mLeftStatus.setText("保持失败");
            }
        }
    }
    private void setRightState(String url,boolean isSuccess) {
        if (!TextUtils.isEmpty(url)) {
            if (isSuccess) {
                mRightStatue.setVisibility(View.VISIBLE);
                mRightStatue.setText("保存成功");
            } else {
                mRightStatue.setText("保存失败");
            }

        }
    }

    @Subscribe
    public void mtopError(RequestFailedEvent event) {
        // Marks each side whose URL was part of the failed request as failed; a null dataParam
        // changes nothing.
        if (event.dataParam != null && !TextUtils.isEmpty(event.dataParam.params.get("frontUrl"))) {
            mLeftStatus.setVisibility(View.VISIBLE);
            mLeftStatus.setText("保存失败");
        }
        if (event.dataParam != null && !TextUtils.isEmpty(event.dataParam.params.get("backUrl"))) {
            mRightStatue.setVisibility(View.VISIBLE);
            mRightStatue.setText("保存失败");
        }
    }

    // 提交身份证图片地址
    private void saveDataToMtop(String sync) {
        //如果没有地址ID则无法上传
        if (TextUtils.isEmpty(mEditAddress.getId())) {
            // Photos of a new address are held until the save returns an id;
            // onAddressUpdateDataEvent then calls this again.
            return;
        }

        //如果没有图片，不上传
        if (TextUtils.isEmpty(mLeftTFSUrl) && TextUtils.isEmpty(mRightTFSUrl)) {
            return;
        }

        //上传图片
        Map<String, String> params = new HashMap<String, String>();
        // Both URLs are always sent, so an empty string means that side is not part of this
        // request. sync is "true" only for the call made after a new address is saved.
        params.put("addressId", mEditAddress.getId());
        params.put("frontUrl", mLeftTFSUrl);
        params.put("backUrl", mRightTFSUrl);
        params.put("sync", sync);
        Request.mtopInstance(this, MtopApiInfo.UPLOAD_ID_CARD).loadParams(params).asyncRequest();
    }

}
