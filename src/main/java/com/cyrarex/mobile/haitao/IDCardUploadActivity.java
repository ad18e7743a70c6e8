/*
 * Lets the user edit the ID-card number stored for an address and upload photos of the card's
 * front and back. On create it reads a params map from the intent, sizes two square image slots
 * and asks the server for any pictures already stored for the address id. Tapping a slot records
 * the side in isLeft and opens a camera/album menu. The picked image comes back through
 * onActivityResult, is shrunk to a thumbnail and queued with FileUploadMgr, whose listener posts
 * progress and results to myHandler. Each finished upload sends both current URLs in one request,
 * and the @Subscribe methods turn the server's answer into per-side status text.
 */
package com.cyrarex.mobile.haitao;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.mobile.common.activity.BaseActivity;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.common.uicomponent.CommonAlertDialog;
import com.cyrarex.mobile.haitao.address.HaitaoAddressDataModel;
import com.cyrarex.mobile.haitao.address.HaitaoAddressListItem;
import com.cyrarex.mobile.haitao.dao.MiniImgParser;
import com.cyrarex.mobile.haitao.dao.UpLoadIDCardResult;
import com.cyrarex.mobile.haitao.dao.UpdateUserInfo;
import com.cyrarex.mobile.haitao.dao.UpdateUserInfoParser;
import com.cyrarex.mobile.haitao.ui.IDCardPopupMenu;
import com.cyrarex.mobile.haitao.util.request.Request;
import com.cyrarex.mobile.haitao.util.request.event.RequestFailedEvent;
import com.cyrarex.mobile.haitao.util.request.event.RequestSuccessEvent;
import com.cyrarex.mobile.jump.JumpModule;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.ut.AutoUserTrack;
import com.cyrarex.util.DensityUtil;
import com.cyrarex.util.ImageUpLoadUtil;
import com.cyrarex.util.ToastUtil;
import com.squareup.otto.Subscribe;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.upload.DefaultFileUploadListener;
import mtopsdk.mtop.upload.FileUploadMgr;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

public class IDCardUploadActivity extends BaseActivity {
    private IDCardPopupMenu mPopupMenu;
    private TextView mStatus1;
    private TextView mStatus2;
    private TextView mTip1;
    private TextView mTip2;
    private TextView mDone;
    private EditText mIDCard;
    private ImageView mImage1;
    private ImageView mImage2;
    private Map<String, String> mParams;
    /**
     * Side the next picked image belongs to: true for the front slot (mImage1). Set by mListener
     * and read later by saveDataToMtop(info), so it must still hold the tapped side when the
     * camera or album returns.
     */
    private boolean isLeft = false;
    /**
     * File path the camera writes to, kept between the camera launch and onActivityResult for
     * request code 1.
     */
    private String customePhotoPath;
    /**
     * Uploaded URLs per side. Empty means no finished upload for that side, and saveDataToMtop()
     * sends nothing while both are empty.
     */
    private String mFrontURL = "";
    private String mBackURL = "";
    private String mAddressId;

    public static void start(String name, String idCard, final String addressId) {
        String url = "etao://idCardEdit?name=" + name + "&idCard=" + idCard + "&addressId=" + addressId;
        JumpModule.jumpToPageByEtaoSchema(url);
    }

    /**
     * Packs the values under the keys initView reads back; note the number goes under "identity",
     * not "idCard".
     */
    public static void startForResult(String name, String idCard, final String addressId) {
        Bundle arg1 = new Bundle();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("name", name);
        params.put("identity", idCard);
        params.put("addressId", addressId);
        arg1.putSerializable("params", params);
        PanelManager.getInstance().switchPanelForResult(null, 106, arg1, 3000);
    }

    /**
     * Passes the item's own param map unchanged, so it must use the same keys ("name", "identity",
     * "addressId") that initView reads.
     */
    public static void startForResult(HaitaoAddressListItem item) {
        Bundle arg1 = new Bundle();
        arg1.putSerializable("params", item.getParam());
        PanelManager.getInstance().switchPanelForResult(null, 106, arg1, 3000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AutoUserTrack.HTDaigouAddressEditPage.createForActivity(this);
        setContentView(R.layout.id_card_upload_activity);
        initView();
    }

    private void initView() {
        // With no "params" extra it falls back to an empty map, so later get and put calls still
        // work and every field starts as null.
        mParams = (Map) getIntent().getSerializableExtra("params");
        mParams = mParams != null ? mParams : new HashMap<String, String>();

        mAddressId = mParams.get("addressId");
        TextView name = (TextView) findViewById(R.id.name);
        name.setText(mParams.get("name"));

        mPopupMenu = new IDCardPopupMenu(this);
        mDone = (TextView) findViewById(R.id.done);
        mIDCard = (EditText) findViewById(R.id.id_card);
        String idCard = mParams.get("identity");
        mIDCard.setText(idCard);
        mIDCard.setTag(idCard);
        mIDCard.setSelectAllOnFocus(true);
        mImage1 = (ImageView) findViewById(R.id.image1);
        mImage2 = (ImageView) findViewById(R.id.image2);
        mStatus1 = (TextView) findViewById(R.id.status1);
        mStatus2 = (TextView) findViewById(R.id.status2);

        // Each slot is a square of half the screen width after 50dp is removed; e.g. a 1080px
        // screen where dip2px(50) returns 150 gives (1080 - 150) / 2 = 465px.
        int width = (TaoApplication.ScreenWidth - DensityUtil.dip2px(50)) / 2;
        mTip1 = (TextView) findViewById(R.id.tip1);
        mTip2 = (TextView) findViewById(R.id.tip2);
        mImage1.getLayoutParams().width = width;
        mImage1.getLayoutParams().height = width;
        mImage2.getLayoutParams().width = width;
        mImage2.getLayoutParams().height = width;
        mTip1.getLayoutParams().width = width;
        mTip2.getLayoutParams().width = width;

        mImage1.setOnClickListener(mListener);
        mImage2.setOnClickListener(mListener);

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeHandler();
            }
        });

        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String temp = mIDCard.getText().toString().trim();
                // Only the trimmed length is checked: 15 or 18 characters of any kind pass, while
                // 17 characters or blank input only shows a toast and sends no request.
                if(TextUtils.isEmpty(temp)||(temp.length()!=15&&temp.length()!=18)){
                    ToastUtil.getInstance().showSimpleToast("您输入的身份证不合法，请重新输入");
                }else {
                    // Writing into mParams means the edit request carries the new number together
                    // with the name and addressId received from the intent.
                    mParams.put("identity", temp);
                    Request.mtopInstance(IDCardUploadActivity.this, MtopApiInfo.HAITAO_ADDRESS_EDIT).loadParams(mParams).withMtopDataParser(new UpdateUserInfoParser()).asyncRequest();
                }
            }
        });

        // Fetches any stored card pictures for this address; the answer arrives in notifyDataCome
        // as an AddressIdentityPicDataEvent.
        Map<String, String> temp = new HashMap<String, String>();
        temp.put("addressId", mAddressId);
        Request.mtopInstance(this, MtopApiInfo.HAITAO_ADDRESS_GET_IDENTITY_PIC).loadParams(temp).withMtopDataParser(new MiniImgParser()).asyncRequest();
        mPopupMenu.getBtnCamara().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Request code 1 returns no image data, so onActivityResult reads the photo back
                // from the path kept here.
                customePhotoPath = ImageUpLoadUtil.toCamara(getActivity(), 1);
            }
        });
        mPopupMenu.getBtnAlbum().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Request code 2; the chosen image's Uri comes back in the result Intent.
                ImageUpLoadUtil.toAlbum(getActivity(), 2);
            }
        });
    }

    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any view other than mImage1 is treated as the back slot.
            if (v.equals(mImage1)) {
                isLeft = true;
                AutoUserTrack.HTDaigouAddressEditPage.triggerIdFront();
            } else {
                isLeft = false;
                AutoUserTrack.HTDaigouAddressEditPage.triggerIdFront();
            }
            mPopupMenu.showMenu(getTopView());
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the same exit check as the back button and is consumed; all
        // other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeHandler();
            return true;
        }
        return false;
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks change nothing. An album result without data is ignored, but the done
        // button has already been disabled by then.
        if (resultCode == RESULT_OK) {
            disableDoneButton();
            if (requestCode == 1) {
                ImageUpLoadUtil.UploadInfo info = ImageUpLoadUtil.image2thumb(customePhotoPath);
                saveDataToMtop(info);
            } else if (requestCode == 2 && data != null) {
                Uri imgUri = data.getData();
                String imagePath = ImageUpLoadUtil.uriToPath(IDCardUploadActivity.this, imgUri);
                ImageUpLoadUtil.UploadInfo info = ImageUpLoadUtil.image2thumb(imagePath);
                saveDataToMtop(info);
            }
        }
    }

    /**
     * Clears the target side's URL before uploading, so a combined save triggered by the other
     * side meanwhile sends an empty URL for this side. If info is null the URL stays cleared and
     * no upload starts. The listener copies isLeft now, so a later tap on the other slot cannot
     * redirect this upload's callbacks.
     */
    private void saveDataToMtop(ImageUpLoadUtil.UploadInfo info) {
        if (isLeft) {
            mFrontURL = "";
        } else {
            mBackURL = "";
        }
        if (info != null) {
            if (isLeft) {
                mImage1.setImageBitmap(info.image);
                mTip1.setVisibility(View.VISIBLE);
            } else {
                mImage2.setImageBitmap(info.image);
                mTip2.setVisibility(View.VISIBLE);
            }
            UploadFileInfo uploadFileInfo = new UploadFileInfo();
            uploadFileInfo.setFilePath(info.path);
            uploadFileInfo.setBizCode("htaodaigou");
            FileUploadMgr.getInstance().addTask(uploadFileInfo, new FileUploadListener(isLeft));
        }
    }

    private void closeHandler() {
        // The text is not trimmed here, so whitespace-only input counts as filled and the screen
        // closes without asking.
        final String idCard = mIDCard.getText().toString();
        if (TextUtils.isEmpty(idCard)) {
            // Only an empty number asks for confirmation. The first listener closes the screen and
            // the second does nothing.
            CommonAlertDialog commitDialog = new CommonAlertDialog(
                    this, "提示", "你尚未填写身份证信息,确定退出", "取消", "确定", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            commitDialog.show();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the popup menu when the user returns from the camera or album.
        if (mPopupMenu != null) {
            mPopupMenu.closeMenu(false);
        }
    }

    @Override
    public int getPanelID() {
        return 0;
    }

    /**
     * Sends both sides in one request even if only one changed. E.g. front finished and back not
     * yet uploaded gives frontUrl=<url>, backUrl="".
     */
    private void saveDataToMtop() {
        if (!TextUtils.isEmpty(mFrontURL) || !TextUtils.isEmpty(mBackURL)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("addressId", mAddressId);
            params.put("frontUrl", mFrontURL);
            params.put("backUrl", mBackURL);
            Request.mtopInstance(this, MtopApiInfo.UPLOAD_ID_CARD).loadParams(params).asyncRequest();
        }
    }

    /**
     * Per-upload callback bound to one side through isFirst. The constructor sets the status text
     * directly, while the upload callbacks reach the views only through messages to myHandler.
     */
    class FileUploadListener extends DefaultFileUploadListener {
        private boolean isFirst = true;
        /**
         * Message codes for myHandler: 10/11 are success, 12/13 failure and 20/21 progress, for
         * front and back respectively.
         */
        public static final int SAVE_FAILED_FIRST = 12;
        public static final int SAVE_FAILED_SEC = 13;
        public static final int SAVE_FIRST_SUCCESS = 10;
        public static final int SAVE_SEC_SUCCESS = 11;
        public static final int PROCESS_ONE = 20;
        public static final int PROCESS_TWO = 21;

        public FileUploadListener(boolean isFirst) {
            this.isFirst = isFirst;
            if (isFirst) {
                mStatus1.setVisibility(View.VISIBLE);
                mStatus1.setText("开始上传");
            } else {
                mStatus2.setVisibility(View.VISIBLE);
                mStatus2.setText("开始上传");
            }
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onProgress(int percentage) {
            super.onProgress(percentage);
            if (isFirst) {
                Message msg = Message.obtain();
                msg.what = PROCESS_ONE;
                // The percentage is boxed into msg.obj, and myHandler unboxes it with an Integer
                // cast.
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
            if (isFirst) {
                myHandler.sendEmptyMessage(SAVE_FAILED_FIRST);
            } else {
                myHandler.sendEmptyMessage(SAVE_FAILED_SEC);
            }
        }

        @Override
        public void onFinish(UploadFileInfo fileInfo, String urlLocation) {
            super.onFinish(fileInfo, urlLocation);
            Message msg = Message.obtain();
            msg.obj = urlLocation;
            if (isFirst) {
                // The URL field is set before the message is posted, so the saveDataToMtop() that
                // the handler runs already sees it.
                mFrontURL = urlLocation;
                msg.what = SAVE_FIRST_SUCCESS;
            } else {
                mBackURL = urlLocation;
                msg.what = SAVE_SEC_SUCCESS;
            }
            myHandler.sendMessage(msg);
        }
    }

    /**
     * Created as an activity field, so it is bound to the main thread's looper and handleMessage
     * may update views.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FileUploadListener.SAVE_FIRST_SUCCESS) {
                // Either side finishing triggers a combined save of whatever URLs are currently
                // known.
                saveDataToMtop();
            } else if (msg.what == FileUploadListener.SAVE_SEC_SUCCESS) {
                saveDataToMtop();
            } else if (msg.what == FileUploadListener.PROCESS_ONE) {
                int process = (Integer) msg.obj;
                mStatus1.setVisibility(View.VISIBLE);
                mStatus1.setText("正在保存:" + String.valueOf(process) + "%");
            } else if (msg.what == FileUploadListener.PROCESS_TWO) {
                int process = (Integer) msg.obj;
                // Only the back side hides 100%: that status keeps its last value below 100 until
                // the server answer replaces it, while the front shows every value.
                if (process < 100) {
                    mStatus2.setVisibility(View.VISIBLE);
                    mStatus2.setText("正在保存:" + String.valueOf(process) + "%");
                }
            } else if (msg.what == FileUploadListener.SAVE_FAILED_FIRST) {
                mStatus1.setVisibility(View.VISIBLE);
                mStatus1.setText("上传失败");
            } else if (msg.what == FileUploadListener.SAVE_FAILED_SEC) {
                mStatus2.setVisibility(View.VISIBLE);
                mStatus2.setText("上传失败");
            }
            super.handleMessage(msg);
        }
    };

    @Subscribe
    public void notifyDataCome(RequestSuccessEvent event) {
        // The side URLs come from the params of the request being answered rather than the fields,
        // so the status matches what was actually sent. Result code "2" marks both sides saved,
        // "0" the front only, "1" the back only and "-1" neither. A side with an empty URL in the
        // request keeps its status text.
        if (event.etaoMtopResult.getData() instanceof UpLoadIDCardResult) {
            UpLoadIDCardResult result = (UpLoadIDCardResult) event.etaoMtopResult.getData();
            Request.DataParam dataParam = event.dataParam;
            String leftUrl = dataParam.params.get("frontUrl");
            String rightUrl = dataParam.params.get("backUrl");
            if ("2".equals(result.resultCode)) {
                setLeftState(leftUrl, true);
                setRightState(rightUrl, true);
                enableDoneButton();
            } else if ("0".equals(result.resultCode)) {
                setLeftState(leftUrl, true);
                setRightState(rightUrl, false);
                disableDoneButton();
            } else if ("1".equals(result.resultCode)) {
                setLeftState(leftUrl, false);
                setRightState(rightUrl, true);
                disableDoneButton();
            } else if ("-1".equals(result.resultCode)) {
                setLeftState(leftUrl, false);
                setRightState(rightUrl, false);
                disableDoneButton();
            }
        } else if (event.etaoMtopResult.getData() instanceof UpdateUserInfo) {
            UpdateUserInfo result = (UpdateUserInfo) event.etaoMtopResult.getData();
            // Codes 2000 to 4000 inclusive are treated as errors: resultInfo is shown and the
            // screen stays open. Any other code closes it, e.g. 3000 shows a toast while 200
            // finishes.
            if (result.resultCode >= 2000 && result.resultCode <= 4000) {
                ToastUtil.getInstance().showSimpleToast(result.resultInfo);
            } else {
                finish();
            }
        } else if (event.etaoMtopResult.getData() instanceof HaitaoAddressDataModel.AddressIdentityPicDataEvent) {
            HaitaoAddressDataModel.AddressIdentityPicDataEvent result = (HaitaoAddressDataModel.AddressIdentityPicDataEvent) event.etaoMtopResult.getData();
            // A side with no stored picture keeps its placeholder and its tip stays as it was.
            if (result.front != null) {
                mImage1.setImageBitmap(result.front);
                mTip1.setVisibility(View.VISIBLE);
            }
            if (result.back != null) {
                mImage2.setImageBitmap(result.back);
                mTip2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs for any failed request on this screen, including the picture fetch and the number edit,
     * but marks a side failed only when the request carried a non-empty URL for it.
     */
    @Subscribe
    public void errorDataCome(RequestFailedEvent event) {
        disableDoneButton();
        if (event.dataParam != null && !TextUtils.isEmpty(event.dataParam.params.get("frontUrl"))) {
            mStatus1.setVisibility(View.VISIBLE);
            mStatus1.setText("上传失败");
        }
        if (event.dataParam != null && !TextUtils.isEmpty(event.dataParam.params.get("backUrl"))) {
            mStatus2.setVisibility(View.VISIBLE);
            mStatus2.setText("上传失败");
        }
    }

    /**
     * A null or empty url leaves the front status untouched, so a side left out of the save keeps
     * its current text.
     */
    private void setLeftState(String url, boolean isSuccess) {
        if (!TextUtils.isEmpty(url)) {
            mStatus1.setVisibility(View.VISIBLE);
            if (isSuccess)
                mStatus1.setText("保存成功");
            else
                mStatus1.setText("保存失败");
        }
    }

    /**
     * Same as setLeftState but for the back side's status view.
     */
    private void setRightState(String url, boolean isSuccess) {
        if (!TextUtils.isEmpty(url)) {
            mStatus2.setVisibility(View.VISIBLE);
            if (isSuccess)
                mStatus2.setText("保存成功");
            else
                mStatus2.setText("保存失败");
        }
    }

    private void enableDoneButton() {
    }

    private void disableDoneButton() {
    }

}
