/*
 * Walks an Android view tree to count content views and find problems, and wraps that walk and a
 * follow-up check as RxJava Observables. viewErgodic recurses from a root, counting views into a
 * TBMsgViewElement and adding error records for images with a URL but no drawable, empty text
 * views and views tagged under R.id.ya; such a tagged view marks the element demoted and its
 * subtree is not entered. ergodicViewObservable runs the walk and emits the element, and
 * checkCountObservable, run after it, adds one more record when the walk counted nothing and did
 * not demote.
 */
package com.taobao.stable.probe.monitor.view;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.stable.probe.monitor.MonitorViewErrorCache;
import com.taobao.stable.probe.monitor.TBMsgMonitorErrorInfo;
import com.taobao.stable.probe.monitor.ViewErrorInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class TBMsgViewService {
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "TBMsgViewService";

    /**
     * Looks up the full resource name for a view id, returning null when the id has none, e.g.
     * View.NO_ID for a view with no id.
     */
    private static String resourceName(int id) {
        try {
            return Env.getApplication().getResources().getResourceName(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static void viewErgodic(String action,View view, TBMsgViewElement tbMsgViewElement) throws IllegalAccessException, NoSuchFieldException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("viewErgodic.(Ljava/lang/String;Landroid/view/View;Lcom/taobao/stable/probe/monitor/view/TBMsgViewElement;)V", new Object[]{action, view, tbMsgViewElement});
            return;
        }
        // A hidden or gone view is skipped together with its whole subtree, adding no count and no
        // errors.
        if(view==null||view.getVisibility()!=View.VISIBLE) {
            return;
        }
        // A view carrying the R.id.ya tag records the errors cached for action (a fixed
        // placeholder text when none are cached) as code 1, marks the element demoted and returns,
        // so it is neither counted nor descended into; its siblings are still visited.
        if(view!=null&&view.getTag(R.id.ya)!=null){
            List<ViewErrorInfo> list= MonitorViewErrorCache.getInstatnce().getError(action);
            String value = list==null? "未知":list.toString();
            tbMsgViewElement.addErrorInfo(new TBMsgMonitorErrorInfo(1,value));
            tbMsgViewElement.setDemote(true);
            return;
        }

        if(view instanceof ImageView){
            ImageView imageView = (ImageView) view;
            String url = (String) imageView.getTag(R.id.as5);
            if(!TextUtils.isEmpty(url)){
                Drawable drawable = imageView.getDrawable();
                // DrawableWrapper exists only from API 23, hence the version check; unwrapping
                // lets a wrapper around no image count as missing.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M && drawable instanceof DrawableWrapper){
                    drawable = ((DrawableWrapper)drawable).getDrawable();
                }
                if(drawable ==null){
                    JSONObject object = new JSONObject();
                    object.put("url",url);
                    // A view without a resource id gets no idName.
                    object.put("idName", resourceName(imageView.getId()));
                    tbMsgViewElement.addErrorInfo(new TBMsgMonitorErrorInfo(2,object.toString()));
                }
            }else{
                MessageLog.e(TAG,"ImageView url i is null ");
            }
        }else if(view instanceof TextView){
            TextView textView = (TextView) view;
            // Null and empty text both count as empty and add a code 4 record with the view's id
            // name.
            if(TextUtils.isEmpty(textView.getText())){
                JSONObject object = new JSONObject();
                object.put("idName",resourceName(textView.getId()));
                tbMsgViewElement.addErrorInfo(new TBMsgMonitorErrorInfo(4,object.toString()));
            }
        }

        // Counting is by type: text views (including a class simply named WXTextView), image
        // views, web views and other leaf views add one each, while other ViewGroups add nothing.
        // A layout holding one TextView and two ImageViews gives a count of 3.
        if((view instanceof TextView)|| view.getClass().getSimpleName().equals("WXTextView")){
            tbMsgViewElement.addViewCount();
        }else if(view instanceof ImageView){
            tbMsgViewElement.addViewCount();
        }else if(view instanceof WebView){
            tbMsgViewElement.addViewCount();
        }else if(view instanceof ViewGroup){
            // containers are not counted themselves
        }else{
            tbMsgViewElement.addViewCount();
        }
        // Recursion enters every ViewGroup except RecyclerView and ListView, whose items are not
        // walked; a WebView is a ViewGroup, so it is both counted and descended into.
        if(!(view instanceof RecyclerView)&&(view instanceof ViewGroup)&&!(view instanceof ListView)) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            if(childCount>0) {
                for (int i = 0; i < childCount; i++) {
                    View childView = viewGroup.getChildAt(i);
                    // A null child returns from the whole call, so the remaining siblings in this
                    // group are not visited.
                    if(childView==null){
                        return;
                    }
                    viewErgodic(action,childView, tbMsgViewElement);
                }
            }else{
                MessageLog.e(TAG, " ViewGroup children is null ");
            }
        }
    }

    public static Observable<TBMsgViewElement> ergodicViewObservable(final String action, final TBMsgViewElement element){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Observable)ipChange.ipc$dispatch("ergodicViewObservable.(Ljava/lang/String;Lcom/taobao/stable/probe/monitor/view/TBMsgViewElement;)Lio/reactivex/Observable;", new Object[]{action, element});
        }
        return Observable.create(new ObservableOnSubscribe<TBMsgViewElement>(){
            public static transient volatile IpChange $ipChange;

            @Override
            public void subscribe(ObservableEmitter<TBMsgViewElement> emitter) throws Exception {
                IpChange ipChange1 = $ipChange;
                if (ipChange1 != null && ipChange1 instanceof IpChange) {
                    ipChange1.ipc$dispatch("subscribe.(Lio/reactivex/ObservableEmitter;)V", new Object[]{this, emitter});
                    return;
                }
                long timestamp = System.currentTimeMillis();
                // Any exception from the walk is logged and swallowed, so the element is still
                // emitted with whatever was recorded before the failure; the elapsed time is
                // logged either way.
                try {
                    viewErgodic(action, element.view, element);
                }catch(Throwable e){
                    e.printStackTrace();
                    MessageLog.e(TAG," viewErgodic is error "+Log.getStackTraceString(e));
                }
                MessageLog.e(TAG,"use time is "+(System.currentTimeMillis()-timestamp));
                // Emits once and completes, which lets concatArray move on to the count check.
                emitter.onNext(element);
                emitter.onComplete();
            }
        });
    }

    public static Observable<TBMsgViewElement> checkCountObservable(final TBMsgViewElement element) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Observable)ipChange.ipc$dispatch("checkCountObservable.(Lcom/taobao/stable/probe/monitor/view/TBMsgViewElement;)Lio/reactivex/Observable;", new Object[]{element});
        }
        return Observable.create(new ObservableOnSubscribe<TBMsgViewElement>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void subscribe(ObservableEmitter<TBMsgViewElement> emitter) throws Exception {
                IpChange ipChange1 = $ipChange;
                if (ipChange1 != null && ipChange1 instanceof IpChange) {
                    ipChange1.ipc$dispatch("subscribe.(Lio/reactivex/ObservableEmitter;)V", new Object[]{this, emitter});
                    return;
                }
                // Only an element that is not demoted and has zero counted views gets a code 8
                // record, carrying the root's R.id.as6 tag text when set; this relies on the walk
                // having finished, which concatArray ensures.
                if(!element.getDemote()&&element.getViewCount()==0) {
                    Object tag = element.view.getTag(R.id.as6);
                    TBMsgMonitorErrorInfo errorInfo =null;
                    if(tag!=null) {
                        errorInfo =  new TBMsgMonitorErrorInfo(8,String.valueOf(tag));
                    }else {
                        errorInfo =  new TBMsgMonitorErrorInfo(8);
                    }
                    element.addErrorInfo(errorInfo);
                }
                emitter.onNext(element);
                emitter.onComplete();
            }
        });
    }
}
