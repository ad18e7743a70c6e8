/*
 * Routes requests to add or remove a view named by name and mode. If a config list marks that name
 * and mode true, the view is attached to the activity's decor view and remembered under name plus
 * mode. Any other view goes to the receiver registered for its name. removeView undoes a recorded
 * decor-view attachment and otherwise asks the receiver.
 */
package com.taobao.android.interactive.shortvideo.weex;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.interactive.adapter.old.TaoIctConfigAdapter;
import com.taobao.android.interactive.event.TBLiveEventCenter;
import com.taobao.avplayer.IctAddWeexCallback;

import java.util.HashMap;
import java.util.Map;

public class IctWXDispatcher implements IctAddWeexCallback {
    private Activity mActivity;
    /**
     * Read once in the constructor. The entries have the form name/mode/flag and are separated by
     * semicolons.
     */
    private String mFullscreenOrangeStr = "";
    /**
     * Keys are name and mode joined with no separator, so name quiz and mode NORMAL give
     * quizNORMAL. The value is set to true on add, and the key is removed on a successful remove.
     */
    private HashMap<String,Boolean> mAddedFullscreenMap = new HashMap<>(16);

    public static abstract class IctWXReceiver{
        /**
         * Names this receiver handles. addIctWXReceiver registers it once per key.
         */
        private String[] mKeys;

        public IctWXReceiver(String[] keys){
            mKeys = keys;
        }

        public abstract boolean addView(View view, String name, String mode);

        public abstract boolean removeView(View view,String name, String mode);

    }

    private Map<String, IctWXReceiver> mIctWXReceivers = new HashMap<>();

    public IctWXDispatcher(Activity activity){
        mActivity = activity;
        initOrange();
    }

    private void initOrange(){
        TaoIctConfigAdapter taoIctConfigAdapter = new TaoIctConfigAdapter();
        mFullscreenOrangeStr = taoIctConfigAdapter.getConfig("hiv_android", "fullscreen_wxcmp_list", "taowaQuiz/NORMAL/true;test/test/false");
    }

    public boolean isAddByFullscreen(View view, String name, String mode){
        try{
            if (view == null || TextUtils.isEmpty(name) || TextUtils.isEmpty(mode)){
                return false;
            }
            String orangeStr = mFullscreenOrangeStr;
            if (TextUtils.isEmpty(orangeStr)){
                return false;
            }
            // Example: with the list a/B/true;c/D/false, name a with mode B is attached to the
            // decor view and returns true, while name c with mode D falls through to false. An
            // entry with fewer than three parts is skipped.
            String[] splitStr = orangeStr.split(";");
            for (int i = 0; i < splitStr.length; i++) {
                String entry = splitStr[i];
                if (!TextUtils.isEmpty(entry)){
                    String[] cmpStrs = entry.split("/");
                    if (cmpStrs.length < 3){
                        continue;
                    }
                    if (cmpStrs[0] != null && cmpStrs[1] != null && !TextUtils.isEmpty(cmpStrs[2])){
                        // The flag must be exactly the string true. The first entry that matches
                        // the name, the mode and true decides, and no later entries are checked.
                        if (cmpStrs[0].equals(name) && cmpStrs[1].equals(mode) && "true".equals(cmpStrs[2])){
                            ViewGroup decorView = (ViewGroup) mActivity.getWindow().getDecorView();
                            if (decorView != null){
                                // ViewGroup.addView throws if the view already has a parent. The
                                // catch turns that into false, so addView then tries the receiver.
                                decorView.addView(view);
                                mAddedFullscreenMap.put(name + mode, true);
                                return true;
                            }
                            return false;
                        }
                    }
                }
            }
        }catch (Throwable throwable){
            return false;
        }
        return false;
    }

    public void addIctWXReceiver(IctWXReceiver receiver){
        // A key that is already mapped is overwritten, so the latest receiver registered for a
        // name wins.
        for (String key : receiver.mKeys) {
            mIctWXReceivers.put(key, receiver);
        }
    }

    @Override
    public boolean addView(View view, String name, String mode) {
        // Posted on every call, before it is known which path, if any, takes the view.
        TBLiveEventCenter.getInstance().postEvent(mActivity, "com.just.hide.play.btn");
        if (isAddByFullscreen(view, name, mode)){
            return true;
        }
        // Receivers are chosen by name only; the mode is just passed through.
        IctWXReceiver receiver = mIctWXReceivers.get(name);
        if (receiver != null){
            return receiver.addView(view, name, mode);
        }
        return false;
    }

    @Override
    public boolean removeView(View view, String name, String mode) {
        // If the view has no parent or removing it throws, the record is kept and the request
        // falls through to the receiver.
        if (Boolean.TRUE.equals(mAddedFullscreenMap.get(name + mode))){
            if (view.getParent() != null){
                try{
                    ViewGroup vg = (ViewGroup) view.getParent();
                    vg.removeView(view);
                    mAddedFullscreenMap.remove(name + mode);
                    return true;
                }catch (Throwable throwable){
                    throwable.toString();
                }

            }
        }
        IctWXReceiver receiver = mIctWXReceivers.get(name);
        if (receiver == null){
            return false;
        }
        return receiver.removeView(view, name, mode);
    }


}
