/*
 * Shows the user's profile settings as three rows (avatar, nickname and registration time) and
 * lets the user change the avatar and nickname. updateList reads the current UserInfo from
 * UserDataModel and renders the rows into mMenuListContainer. It runs at creation, on resume and
 * after a UserInfoDataEvent or ErrorMessageDataEvent. A new avatar goes from SelectPhotoManager's
 * cropped result to updateUserAvatar, and a new nickname goes from a dialog to updateUserInfo.
 * Both show a progress dialog, which the event handler hides when a result or upload-failure event
 * arrives.
 */
package com.taobao.sns.app.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.etao.R;
import com.taobao.sns.activity.ISTitleBaseActivity;
import com.taobao.sns.app.setting.event.UploadErrorEvent;
import com.taobao.sns.app.setting.event.UserInfoDataEvent;
import com.taobao.sns.app.setting.item.BasicItem;
import com.taobao.sns.app.setting.item.RightAvatarItem;
import com.taobao.sns.app.setting.item.RightOnlyDisplayItem;
import com.taobao.sns.app.setting.item.SettingItem;
import com.taobao.sns.app.uc.data.UserInfo;
import com.taobao.sns.event.ErrorMessageDataEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.event.SimpleEventHandler;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.moreAction.MoreActionItemFactory;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.util.UiUtils;
import com.taobao.sns.views.dialog.ISMaterialDialog;

import in.srain.cube.image.ImageLoader;
import in.srain.cube.image.ImageLoaderFactory;
import in.srain.cube.photos.CropOption;
import in.srain.cube.photos.PhotoReadyHandler;
import in.srain.cube.photos.SelectPhotoManager;

import java.util.ArrayList;

public class UserInfoEditActivity extends ISTitleBaseActivity {

    private ImageLoader mImageLoader;

    private LinearLayout mMenuListContainer;
    private SelectPhotoManager mSelectPhotoManager;
    /**
     * Holds the open nickname dialog so the event handlers can dismiss it; it is null when no
     * dialog is tracked.
     */
    private Dialog mEditNickNameDialog = null;

    @Override
    public MoreActionItemFactory getMoreActionItemFactory() {
        return null;
    }

    @Override
    public View createContentView(Bundle savedInstanceState) {
        mSelectPhotoManager = SelectPhotoManager.getInstance();
        final CropOption cropOption = new CropOption();
        // Chosen photos are cropped to a 640 by 640 output before onPhotoReady receives the path.
        cropOption.outputX = 640;
        cropOption.outputY = 640;
        mSelectPhotoManager.setCropOption(cropOption);
        mSelectPhotoManager.setPhotoReadyHandler(new PhotoReadyHandler() {
            @Override
            public void onPhotoReady(final int from, final String imgPath) {
                // The progress dialog stays up until one of the events handled below reports the
                // outcome.
                UserInfoEditActivity.this.tryToShowProcessDialog();
                UserDataModel.getInstance().updateUserAvatar(imgPath);
            }
        });
        this.mImageLoader = ImageLoaderFactory.createStableImageLoader(this).tryToAttachToContainer(this);
        this.setHeaderTitle(R.string.is_title_user_info_edit);
        final LayoutInflater inflater = this.getLayoutInflater();
        final View view = inflater.inflate(R.layout.activity_user_info_edit, null);
        this.mMenuListContainer = (LinearLayout)view.findViewById(R.id.setting_user_info_edit_list);

        // The handler is bound with this activity as its container; each onEvent overload receives
        // one event type.
        EventCenter.bindContainerAndHandler(this, new SimpleEventHandler() {

            // An upload failure hides the progress dialog and shows the message, but leaves the
            // list and any nickname dialog unchanged.
            @SuppressWarnings("unused")
            public void onEvent(UploadErrorEvent event) {
                UserInfoEditActivity.this.unlockLoadingLock();
                UserInfoEditActivity.this.tryToHideProcessDialog();
                Toast.makeText(UserInfoEditActivity.this.getISActivity(), event.errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onEvent(ErrorMessageDataEvent e) {
                // The error is shown as a centered toast. The screen is then reset as it is on
                // success: list refreshed, keyboard hidden and nickname dialog dismissed.
                Toast toast = Toast.makeText(UserInfoEditActivity.this.getISActivity(), e.message, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                UserInfoEditActivity.this.unlockLoadingLock();
                UserInfoEditActivity.this.tryToHideProcessDialog();
                UserInfoEditActivity.this.updateList();
                UserInfoEditActivity.this.hideKeyboardForCurrentFocus();
                if(UserInfoEditActivity.this.mEditNickNameDialog != null) {
                    UserInfoEditActivity.this.mEditNickNameDialog.dismiss();
                    UserInfoEditActivity.this.mEditNickNameDialog = null;
                }

            }

            @SuppressWarnings("unused")
            public void onEvent(UserInfoDataEvent event) {
                UserInfoEditActivity.this.unlockLoadingLock();
                UserInfoEditActivity.this.tryToHideProcessDialog();
                UserInfoEditActivity.this.updateList();
                UserInfoEditActivity.this.hideKeyboardForCurrentFocus();
                if(UserInfoEditActivity.this.mEditNickNameDialog != null) {
                    UserInfoEditActivity.this.mEditNickNameDialog.dismiss();
                    UserInfoEditActivity.this.mEditNickNameDialog = null;
                }

            }
        });

        // The first render happens before the view is returned, so the list is filled when the
        // activity first appears.
        this.updateList();
        AutoUserTrack.MyAccountUpdatePage.createForActivity(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads UserDataModel each time the activity returns to the foreground, such as after
        // the photo picker closes.
        this.updateList();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to SelectPhotoManager, which started the picker from this
        // activity.
        this.mSelectPhotoManager.onActivityResult(requestCode, resultCode, data);
    }

    private void showNickInput() {
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.is_dialog_edit_nickname, null);
        final ISMaterialDialog dialog = new ISMaterialDialog(this.getISActivity());
        final EditText editText = (EditText)dialogView.findViewById(R.id.update_user_setting_nick_name_input);
        TextView titleTextView = (TextView)dialogView.findViewById(R.id.is_edit_nick_name_title);
        TextView desTextView = (TextView)dialogView.findViewById(R.id.is_edit_nick_name_des);
        titleTextView.setText(DocModel.getInstance().getString("update_nick_name_tip"));
        desTextView.setText(DocModel.getInstance().getString("update_nick_name_des"));

        dialog.setView(dialogView);
        // show returns the Dialog, which is kept so the event handlers can dismiss it once the
        // update result arrives.
        this.mEditNickNameDialog = dialog.show();
        final View viewCopy = dialog.getDialogView();
        // Both the soft input mode and forceShowKeyboard are applied so the keyboard opens along
        // with the dialog.
        this.mEditNickNameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        this.forceShowKeyboard();

        dialog.setNegativeButton(DocModel.getInstance().getString("update_nick_name_no"), new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(DocModel.getInstance().getString("update_nick_name_yes"), new OnClickListener() {
            @Override
            public void onClick(View view) {
                String nickName = editText.getText().toString();
                // An empty nickname shakes the dialog and keeps it open. Otherwise the update is
                // sent and the dialog is dismissed without waiting for the result.
                if(TextUtils.isEmpty(nickName)) {
                    UiUtils.shakeView(viewCopy);
                } else {
                    UserInfoEditActivity.this.tryToShowProcessDialog();
                    UserDataModel.getInstance().updateUserInfo(nickName, (String)null);
                    UserInfoEditActivity.this.hideKeyboardForCurrentFocus();
                    dialog.dismiss();
                }
            }
        });
    }

    private void updateList() {
        ArrayList<SettingItem[]> data = new ArrayList<>();
        // The rows are rebuilt from the current user info on every call, and renderList draws them
        // into the container.
        UserInfo userInfo = UserDataModel.getInstance().getIsUserInfo();
        String logo = userInfo.getAvatar();
        String nickName = userInfo.getNickName();
        // The registration-time row always shows this empty string.
        String regTime = "";

        final SelectPhotoManager.SelectClickHandler clickHandler = new SelectPhotoManager.SelectClickHandler() {

            @Override
            public void onClick(int action) {
                switch (action) {
                    default:
                        return;
                }
            }
        };
        SettingItem[] item1 = new SettingItem[]{RightAvatarItem.create(R.string.is_user_info_edit_logo, DocModel.getInstance().getString("user_setting_avatar_des"), logo, this.mImageLoader, new SettingItem.ClickHandler() {
            @Override
            public void onClick(SettingItem view) {
                // Tapping the avatar row starts the photo picker; its result comes back through
                // onActivityResult.
                UserInfoEditActivity.this.mSelectPhotoManager.start(UserInfoEditActivity.this.getISActivity(), clickHandler);
            }
        })};
        SettingItem[] item2 = new SettingItem[]{BasicItem.createRightEdit(R.string.is_user_info_edit_nick_name, nickName, new SettingItem.ClickHandler() {
            @Override
            public void onClick(SettingItem view) {
                UserInfoEditActivity.this.showNickInput();
            }
        })};
        SettingItem[] item3 = new SettingItem[]{RightOnlyDisplayItem.create(R.string.is_user_info_edit_reg_time, regTime, R.color.is_text_light_more)};
        // Rows are added in display order (avatar, nickname, registration time), with one item per
        // group array.
        data.clear();
        data.add(item1);
        data.add(item2);
        data.add(item3);
        SettingItem.renderList(this, this.mMenuListContainer, data);
    }
}
