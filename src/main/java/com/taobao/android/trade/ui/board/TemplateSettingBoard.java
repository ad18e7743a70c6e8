/*
 * Provides one settings page whose inflated layout has two buttons that act on the TemplateManager
 * obtained for the application context. One button clears its memory cache on the click thread;
 * the other clears its file cache in an AsyncTask. The constructor inflates the view and wires
 * both listeners once, so getView always returns the same view instance, which SettingPagerAdapter
 * needs in order to add and remove the page. The page title comes from a string resource, and
 * confirm does no work of its own.
 */
package com.taobao.android.trade.ui.board;

import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.trade.template.manager.TemplateManager;
import com.taobao.android.trade.ui.dialog.SettingDialog;
import com.taobao.etao.R;

public class TemplateSettingBoard implements SettingDialog.SettingBoard {

    public static transient volatile IpChange $ipChange;

    /**
     * Inflated once in the constructor and never replaced.
     */
    private View contentView;

    /**
     * Used for resources and toasts; SettingDialog passes its Activity here.
     */
    private Context context;
    public TemplateManager templateManager;

    public TemplateSettingBoard(Context context){
        this.context = context;
        this.contentView = View.inflate(context, R.layout.a1o,null);
        // The manager is looked up with the application context rather than the context passed in.
        this.templateManager = TemplateManager.getInstance(context.getApplicationContext());

        contentView.findViewById(R.id.b64).setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                // The memory cache is cleared synchronously on the click thread, then a short
                // toast centred on screen is shown.
                templateManager.clearMemCache();
                String ToastString = context.getResources().getString(R.string.ai_);
                Toast ToastTip = Toast.makeText(context, ToastString, Toast.LENGTH_SHORT);
                ToastTip.setGravity(Gravity.CENTER, 0, 0);
                ToastTip.show();
            }
        });

        contentView.findViewById(R.id.b63).setOnClickListener(new View.OnClickListener(){
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    return;
                }
                // The file cache is cleared off the main thread: onPreExecute shows the toast on
                // the main thread before the work starts, and doInBackground performs the clear.
                new AsyncTask<Void,Void,Void>(){
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onPreExecute() {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onPreExecute.()V", new Object[]{this});
                            return;
                        }
                        String ToastString = context.getResources().getString(R.string.ai_);
                        Toast ToastTip = Toast.makeText(context, ToastString, Toast.LENGTH_SHORT);
                        ToastTip.setGravity(Gravity.CENTER, 0, 0);
                        ToastTip.show();
                    }

                    @Override
                    public Void doInBackground(Void... params) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            return (Void) ipChange.ipc$dispatch("doInBackground.([Ljava/lang/Void;)Ljava/lang/Void;", new Object[]{this, params});
                        }
                        // Runs on the shared thread pool, so it may run alongside other
                        // AsyncTasks; no onPostExecute is defined, so nothing reports when the
                        // clear finishes.
                        templateManager.clearFileCache();
                        return null;
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        });
    }

    @Override
    public String getTitle() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getTitle.()Ljava/lang/String;", new Object[]{this});
        }
        // Read from resources on each call.
        return context.getResources().getString(R.string.aic);
    }

    @Override
    public View getView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("getView.()Landroid/view/View;", new Object[]{this});
        }
        return contentView;
    }

    @Override
    public void confirm() {
        // Does nothing unless a dispatcher is installed, because this page applies its actions as
        // soon as a button is clicked; SettingDialog's confirm therefore has no effect for this
        // board.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("confirm.()V", new Object[]{this});
        }
    }


}
