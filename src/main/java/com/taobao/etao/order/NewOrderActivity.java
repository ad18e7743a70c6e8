/*
 * Hosts the confirm-order page and delegates page building and event handling to a
 * UNWOrderPresenter. onCreate binds the header, list, container, top and bottom views, reads the
 * "url" extra and makes sure an image interface is registered. init() then may clear a cached
 * purchase layout, creates the presenter, swaps in four event subscribers, wires the optional
 * bottom tip and finally asks the presenter to build the page. Resume, pause, destroy and activity
 * results are forwarded to the presenter once it exists, and a result for request 772 either
 * rebuilds the page with the returned extras or closes the activity.
 */
package com.taobao.etao.order;

import telnenor.com.unwbase.UNWManager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.telnenor.order.constants.OrderOrange;
import com.telnenor.order.interfaces.IShowBottomTip;
import com.telnenor.order.log.OrderLog;
import com.telnenor.order.presenter.UNWOrderPresenter;
import com.telnenor.order.status.ErrorHandler;
import com.telnenor.order.subscriber.SubmitSuccessSubscriber;
import com.telnenor.order.subscriber.UNWSelectSubScriber;
import com.telnenor.order.view.OrderViewManager;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamic.DRegisterCenter;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.log.DinamicLogThread;
import com.taobao.android.dinamicx.AliImageViewImpl;
import com.taobao.etao.R;
import com.taobao.etao.order.subscriber.CustomSubmitSubscriber;
import com.taobao.etao.order.subscriber.DownGradeSubscriber;
import com.taobao.etao.order.views.OrderBottomFloatView;
import com.taobao.sns.activity.ISBaseActivity;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.trade.CouponManager;
import com.taobao.sns.views.base.ISTitleHeaderBar;

import java.io.File;
import java.util.HashMap;

public class NewOrderActivity extends ISBaseActivity {
    public static transient volatile IpChange $ipChange;
    private FrameLayout container;
    private LinearLayout mBottom;
    private ISTitleHeaderBar mHeader;
    private UNWOrderPresenter mPresenter;
    private RecyclerView mRecyleView;
    private LinearLayout mTop;
    private OrderBottomFloatView orderBottomFloatView;
    /**
     * Read from the launching intent's "url" extra and handed to DownGradeSubscriber; it stays
     * null when the intent carries no such extra.
     */
    private String url;

    /**
     * Returns the fixed name "Page_ConfirmOrder" whatever the intent holds.
     */
    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? "Page_ConfirmOrder" : (String) ipChange.ipc$dispatch("getPageName.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * The views must be looked up before init(), which uses mHeader, mTop, mRecyleView and
     * mBottom. The image interface is registered only when none is set yet, so one installed
     * elsewhere is kept.
     */
    @Override
    public void onCreate(Bundle saveInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCreate(saveInstanceState);
            setContentView(R.layout.az);
            this.mHeader = (ISTitleHeaderBar) findViewById(R.id.az7);
            this.mRecyleView = (RecyclerView) findViewById(R.id.b3h);
            this.container = (FrameLayout) findViewById(R.id.b39);
            this.mTop = (LinearLayout) findViewById(R.id.b3k);
            this.mBottom = (LinearLayout) findViewById(R.id.b38);
            if (getIntent() != null) {
                this.url = getIntent().getStringExtra("url");
            }
            if (DRegisterCenter.shareCenter().getDxWebImageInterface() == null) {
                DRegisterCenter.shareCenter().registerImageInterface(new AliImageViewImpl());
            }
            init();
            CouponManager.getInstance().showCounponToast(this);
            return;
        }
        ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, saveInstanceState});
    }

    public void init() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The flag is reset before anything is deleted, so this cleanup runs once per reported
            // file error until OrderViewManager sets the flag again. Both the purchase_layout
            // directory under the app's files dir and Dinamic's "purchase" LRU cache are cleared.
            if (OrderViewManager.isHasFileError && OrderOrange.getInstance().isUseValidFile()) {
                OrderViewManager.isHasFileError = false;
                String path = UNWManager.getInstance().application.getFilesDir() + "/purchase_layout/";
                File fileName = new File(path);
                if (fileName.exists()) {
                    deleteFile(fileName);
                }
                Dinamic.clearLruCache("purchase");
                OrderLog.logError("HasFileError", "success");
            }
            // A new presenter is created each time init() runs.
            this.mPresenter = new UNWOrderPresenter(this);
            this.mHeader.setTitle("确认订单", getResources().getColor(R.color.s4));
            this.mHeader.enableReturn();
            this.mPresenter.initView(this.mTop, this.mRecyleView, this.mBottom);
            this.mPresenter.setMarkType(1001);
            // Subscribers are replaced by event name, so submit, select, downgrade and
            // submitSuccess events go to these instances instead of whatever was registered
            // before.
            this.mPresenter.getTradeEventHandler().replaceSubscriber("submit", new CustomSubmitSubscriber());
            this.mPresenter.getTradeEventHandler().replaceSubscriber("select", new UNWSelectSubScriber());
            this.mPresenter.getTradeEventHandler().replaceSubscriber("downgrade", new DownGradeSubscriber(this.url));
            this.mPresenter.getTradeEventHandler().replaceSubscriber("submitSuccess", new SubmitSuccessSubscriber());
            // The tip is wired only when a tip URL is configured, and the float view is built here
            // with that URL. showBottom() recreates the view if it is ever null.
            if (!TextUtils.isEmpty(OrderOrange.getInstance().getTipUrl())) {
                this.orderBottomFloatView = new OrderBottomFloatView(this, OrderOrange.getInstance().getTipUrl());
                this.mPresenter.setShowBottomTip(new IShowBottomTip() {
                    public static transient volatile IpChange $ipChange;

                    @Override // com.telnenor.order.interfaces.IShowBottomTip
                    public void show() {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            NewOrderActivity.this.showBottom();
                        } else {
                            ipChange.ipc$dispatch("show.()V", new Object[]{this});
                        }
                    }
                });
            }
            // EtaoDMonitor is registered only when the DX2 log switch is on and checkInit()
            // reports false, and registration happens before init("etao").
            if (SwitchConsult.isUseDX2Log() && !DinamicLogThread.checkInit()) {
                DRegisterCenter.shareCenter().registerAppMonitor(new EtaoDMonitor());
                DinamicLogThread.init("etao");
            }
            // buildPurchasePage() comes last, so the subscribers, the tip callback and the error
            // handler are already in place when the build starts.
            this.mPresenter.getStatusManager().setErrorHandler(new ErrorHandler());
            this.mPresenter.buildPurchasePage();
            return;
        }
        ipChange.ipc$dispatch("init.()V", new Object[]{this});
    }

    /**
     * Returns whether the given path itself was removed. Null gives false and a regular file
     * returns File.delete(). A directory whose listFiles() is null or whose length() is 0 returns
     * false untouched. Otherwise child files are deleted and subdirectories go through
     * deleteFile(String), which wraps back here; child results are ignored, so the final delete
     * fails if any child survived. For example, purchase_layout holding a.xml and sub/b.xml loses
     * a.xml, then sub is emptied and removed, then purchase_layout goes, giving true. A path that
     * is neither file nor directory yields delete()'s false.
     */
    public boolean deleteFile(File file) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (file == null) {
                return false;
            }
            if (file.isFile()) {
                return file.delete();
            }
            if (file.isDirectory()) {
                File[] childFiles = file.listFiles();
                if (childFiles == null || file.length() == 0) {
                    return false;
                }
                for (File childFile : childFiles) {
                    if (childFile.isFile()) {
                        childFile.delete();
                    }
                    if (childFile.isDirectory()) {
                        deleteFile(childFile.getAbsolutePath());
                    }
                }
            }
            return file.delete();
        }
        return ((Boolean) ipChange.ipc$dispatch("deleteFile.(Ljava/io/File;)Z", new Object[]{this, file})).booleanValue();
    }

    /**
     * Takes a full path rather than a bare name. A null or empty path returns false; anything else
     * is wrapped in a File for the recursive overload.
     */
    @Override
    public boolean deleteFile(String filePath) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (TextUtils.isEmpty(filePath)) {
                return false;
            }
            return deleteFile(new File(filePath));
        }
        return ((Boolean) ipChange.ipc$dispatch("deleteFile.(Ljava/lang/String;)Z", new Object[]{this, filePath})).booleanValue();
    }

    /**
     * The super call runs first. mPresenter is checked because only init() assigns it.
     */
    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onResume();
            UNWOrderPresenter uNWOrderPresenter = this.mPresenter;
            if (uNWOrderPresenter != null) {
                uNWOrderPresenter.onResume();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onPause();
            UNWOrderPresenter uNWOrderPresenter = this.mPresenter;
            if (uNWOrderPresenter != null) {
                uNWOrderPresenter.onPause();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onDestroy();
            UNWOrderPresenter uNWOrderPresenter = this.mPresenter;
            if (uNWOrderPresenter != null) {
                uNWOrderPresenter.onDestroy();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
    }

    /**
     * Called through the IShowBottomTip set in init(). Creates the float view on demand with the
     * current tip URL, then shows it in container, passing the R.dimen.lx size and the negated
     * R.dimen.lt size as its numeric arguments.
     */
    public void showBottom() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.orderBottomFloatView == null) {
                this.orderBottomFloatView = new OrderBottomFloatView(this, OrderOrange.getInstance().getTipUrl());
            }
            this.orderBottomFloatView.show(this.container, getResources().getDimensionPixelSize(R.dimen.lx), -getResources().getDimensionPixelSize(R.dimen.lt));
            return;
        }
        ipChange.ipc$dispatch("showBottom.()V", new Object[]{this});
    }

    /**
     * For request 772, a result of -1 (Activity.RESULT_OK) copies every returned extra into a
     * String map, appends it to the build request and rebuilds the page; any other result finishes
     * the activity. Extras are read with getString, so a non-String value is stored as null:
     * extras {k:"v", n:5} give {k:"v", n:null}. Every request code, 772 included, is then passed
     * on to the presenter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 772 && requestCode == 772) {
                if (resultCode == -1) {
                    HashMap<String, String> params = new HashMap<>();
                    if (!(data == null || data.getExtras() == null)) {
                        Bundle bundle = data.getExtras();
                        for (String key : bundle.keySet()) {
                            params.put(key, bundle.getString(key));
                        }
                    }
                    this.mPresenter.getDataManager().getBuildRequester().appendParams(params);
                    this.mPresenter.buildPurchasePage();
                } else {
                    finish();
                }
            }
            UNWOrderPresenter uNWOrderPresenter = this.mPresenter;
            if (uNWOrderPresenter != null) {
                uNWOrderPresenter.onActivityResult(requestCode, resultCode, data);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onActivityResult.(IILandroid/content/Intent;)V", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
    }
}
