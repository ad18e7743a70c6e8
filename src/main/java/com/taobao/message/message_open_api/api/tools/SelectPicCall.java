/*
 * Handles the pic-select call. It checks bizType and targetId, then on the UI thread shows a
 * two-item dialog for choosing the gallery or the camera. The chosen item asks for the matching
 * runtime permission, and only when it is granted does getImage open a publish client set up for
 * one cropped, compressed picture. The picture from the remote callback is uploaded through the
 * file sync provider, and the returned URL is written as the avatar of the group identified by
 * targetId. Upload, group update and selection failures end in observer.onError with a toast. A
 * denied permission only shows a toast.
 */
package com.taobao.message.message_open_api.api.tools;

import android.Manifest;
import android.content.Context;
import android.os.RemoteException;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.interact.publish.service.BitmapSize;
import com.taobao.interact.publish.service.IPublish;
import com.taobao.interact.publish.service.IServiceCallBack;
import com.taobao.interact.publish.service.Image;
import com.taobao.interact.publish.service.PublishClient;
import com.taobao.interact.publish.service.PublishConfig;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.FileSyncProvider;
import com.taobao.message.kit.provider.listener.FileUpdateListener;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.api.data.param.JSBaseParams;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.runtimepermission.PermissionUtil;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;
import com.taobao.uikit.extend.component.unify.Dialog.TBSimpleListItem;
import com.taobao.uikit.extend.component.unify.Dialog.TBSimpleListItemType;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Call(name = "toolAPI.pic.select")
public class SelectPicCall implements ICall<JSONObject> {

    private static final String TAG = "SelectPicCall";

    /**
     * Type codes passed to getImage. Any other value still registers the result callback but opens
     * neither the camera nor the gallery.
     */
    private static final int CAMERA = 1;
    private static final int PHOTO = 2;

    @Override
    public void call(String s, final JSONObject param, Map<String, Object> assistMap, final IObserver<JSONObject> observer) {
        // The context is taken from assistMap and used for the dialog, the permission tasks, the
        // toasts and the PublishClient.
        final Context context = (Context) assistMap.get("context");

        // Both keys must be present and, as checked below, non-empty. For example, targetId ""
        // fails with the same message as a missing key.
        if(param.containsKey("bizType") && param.containsKey("targetId")){
            //获取数据
            final String bizType = param.getString("bizType");
            final String targetId = param.getString("targetId");

            if(TextUtils.isEmpty(bizType) || TextUtils.isEmpty(targetId)){
                observer.onError(new CallException("Param is invalid!!!"));
                return;
            }

            // Posted to the UI handler so the dialog is built and shown on the main thread. call
            // returns before the user picks anything, and results reach the observer later.
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    selectPic(context, bizType, targetId, param, observer);
                }
            });
        }else{
            observer.onError(new CallException("Param is invalid!!!"));
        }

    }

    public void selectPic(final Context context, final String bizType, final String targetId, final JSONObject param, final IObserver observer){
        TBSimpleListItem[] items = new TBSimpleListItem[2];
        // The array order fixes the dialog order. The label text is also compared in onSelection,
        // so renaming the second label changes which branch runs.
        String[] STRINGS = new String[] {"相册", "拍照"};

        for(int i=0;i<STRINGS.length;i++){
            items[i] = new TBSimpleListItem(STRINGS[i], TBSimpleListItemType.NORMAL);
        }
        new TBMaterialDialog.Builder(context)
                .items(items)
                .itemsCallback(new TBMaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(TBMaterialDialog dialog, View view, int which, TBSimpleListItem text) {
                        // The branch is chosen by matching the item text, not by the index in
                        // which. Any item other than the camera label, so the first one here,
                        // takes the gallery path.
                        if (text.getText().equals("拍照")) {

                            // Only the camera permission is requested. getImage runs solely in the
                            // granted task. On denial a toast appears and the observer is never
                            // called, so the caller gets no result or error.
                            PermissionUtil.buildPermissionTask(context, new String[]{Manifest.permission.CAMERA})
                                    .setRationalStr("当您拍照时需要系统授权摄像头权限")
                                    .setTaskOnPermissionGranted(new Runnable() {
                                        @Override
                                        public void run() {
                                            getImage(CAMERA, bizType, targetId, context, param, observer);
                                        }
                                    })
                                    .setTaskOnPermissionDenied(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(context, "请到设置中开启手机淘宝的摄像头权限", Toast.LENGTH_SHORT).show();
                                        }
                                    })
                                    .execute();
                        } else {
                            // The gallery path needs both read and write storage permission. On
                            // denial the observer is likewise left without a result.
                            PermissionUtil.buildPermissionTask(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
                                    .setRationalStr("当您选图片时需要系统授权存储访问权限")
                                    .setTaskOnPermissionGranted(new Runnable() {
                                        @Override
                                        public void run() {
                                            getImage(PHOTO, bizType, targetId, context, param, observer);
                                        }
                                    })
                                    .setTaskOnPermissionDenied(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(context, "请到设置中开启手机淘宝的存储访问权限", Toast.LENGTH_SHORT).show();
                                        }
                                    })
                                    .execute();
                        }
                    }
                })
                .show();
    }


    /**
     * JSBaseParams supplies identifier and dataSource. Both select the data SDK facade, and
     * identifier is also passed to the upload. type must be CAMERA or PHOTO to open a picker.
     */
    public static void getImage(final int type, final String bizType, final String targetId, final Context context, JSONObject param, final IObserver observer) {
        final JSBaseParams baseParams = JSBaseParams.obtain(param);
        // The config asks for one picture with crop, compression and a 128x128 thumbnail. This
        // matches onResult, which accepts a list of exactly one image.
        PublishConfig getPicturePubKatoConfig = new PublishConfig.Builder()
                .setMultiable(false)
                .setMaxMultiCount(1)
                .setRequestCrop(true)
                .setRequestCompress(true)
                .setRequestThumbnail(true)
                .setThumbSize(new BitmapSize(128, 128))
                .build();

        IPublish mPublish = null;
        // Any exception from the PublishClient constructor is only logged. mPublish then stays
        // null and the null check reports the error to the observer.
        try {
            mPublish = new PublishClient(context, getPicturePubKatoConfig);
        } catch (Exception e) {
            MessageLog.e(TAG, "doChoosePicture unknow exception(bindService NullPointException? unbox int?)");
        }

        if(mPublish == null){
            observer.onError(new CallException("mPublish is invalid!!!"));
            return;
        }else{
            try {
                // The callback is registered before callCamera or callGallery, so a result cannot
                // come back before a listener exists.
                mPublish.registerRemoteCallback(new IServiceCallBack.Stub() {
                    @Override
                    public void onResult(List<Image> list) throws RemoteException {
                        // A null list, an empty list or one with more than one image is treated as
                        // a failed selection.
                        if (list != null && list.size() == 1) {
                            // The local image path is uploaded as an image type with an empty
                            // extra map. The URL arrives in onFinish.
                            ConfigManager.getInstance().getFileSyncProvider().uploadFile(FileSyncProvider.FileUploadType.UPLOAD_TYPE_IMAGE, list.get(0).getImagePath(), new FileUpdateListener() {

                                @Override
                                public void onFinish(String url, Map<String, Object> urlMap) {
                                    // The same uploaded URL is stored under both headPic and
                                    // avatarURL in one update.
                                    Map<String, Object> params = new HashMap<>();
                                    params.put("headPic", url);
                                    params.put("avatarURL", url);
                                    // The facade is looked up by identifier and dataSource, and
                                    // the group is targeted by targetId.
                                    GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,baseParams.identifier,baseParams.dataSource)
                                            .getGroupService().updateGroup(Target.obtain(targetId),params,new DataCallback<Group>() {
                                        @Override
                                        public void onData(Group data) {
                                            MessageLog.e(TAG, ">>>>>> update group>>>>>>\n" + JSON.toJSONString(data));
                                            JSONObject result = new JSONObject();
                                            result.put("data", data);
                                            // The result has the shape {"data": group}. onNext is
                                            // followed by onComplete, so the observer sees exactly
                                            // one value.
                                            observer.onNext(result);
                                            observer.onComplete();
                                        }

                                        @Override
                                        public void onError(String code, String info, Object data) {
                                            MessageLog.e(TAG, ">>>>>> update group err>>>>>>\n" + code + info);
                                            // Error callbacks post to the UI handler so the toast
                                            // and onError run on the main thread. The message
                                            // joins code and info with no separator; for example,
                                            // "E1" and "fail" give "E1fail".
                                            UIHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    TBToast.makeText(context, "群头像更新失败");
                                                    observer.onError(new CallException(code + info));
                                                }
                                            });
                                        }

                                        // Left empty because the observer is already completed
                                        // from onData.
                                        @Override
                                        public void onComplete() {
                                        }
                                    });
                                }

                                @Override
                                public void onError(String errorCode, String errorMsg) {
                                    UIHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            TBToast.makeText(context, "图片上传失败");
                                            observer.onError(new CallException(errorCode + errorMsg));
                                        }
                                    });

                                }

                                // Upload progress is not passed on to the observer.
                                @Override
                                public void onProgress(int progress) {

                                }
                            }, new HashMap(), baseParams.identifier);
                        } else {
                            UIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    TBToast.makeText(context, "图片选择失败");
                                    observer.onError(new CallException("select pic failed"));
                                }
                            });
                        }
                    }
                });

                // After the callback is in place, the picker that matches type is started, and its
                // result arrives asynchronously in onResult.
                if (type == CAMERA) {
                    mPublish.callCamera();
                } else if (type == PHOTO) {
                    mPublish.callGallery();
                }
            } catch (RemoteException e) {
                // Covers a RemoteException from registering the callback or starting the picker.
                // Other runtime exceptions are not caught here.
                MessageLog.e(TAG, "doChoosePicture remote exception");
                observer.onError(new CallException("doChoosePicture remote exception"));
            }
        }
    }


}
