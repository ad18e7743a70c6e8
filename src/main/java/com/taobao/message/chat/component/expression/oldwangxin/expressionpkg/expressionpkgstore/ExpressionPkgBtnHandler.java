/*
 * Drives one download button for an expression package. A click reads the package's current
 * status, and for the start-download status it launches an async download-and-unzip use case,
 * guarded by a set of shop ids already in flight. The use-case callbacks report error, progress
 * and success as local broadcasts under the "USER_EXPRESSION_PKGS" action. updateActionBtn
 * restyles the button for a given status and progress, and removes the shop id from the in-flight
 * set once a finished or failed status is shown. setExpressionPkg must run before any click,
 * because the click path reads the stored package. Every method except the constructor first
 * checks its class's static $ipChange field; when it is set, the call goes with its signature
 * string to ipc$dispatch instead of running the local body.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.Injection;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseDownloadUnzipExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCaseHandler;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressiondownload.DownloadUnzipExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.status.ExpressionPkgDownloadUnzipError;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.remote.jdy.ExpressionPkgController;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.Utils;
import com.taobao.message.chat.component.expression.oldwangxin.roam.RoamCenter;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.UserTrackProvider;
import com.taobao.message.kit.util.Env;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Map;

public class ExpressionPkgBtnHandler {
    /**
     * When null, as it is by default, every method of this class runs its own body; when set, the
     * method hands its arguments to ipc$dispatch and returns that result.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Only STORE_STYLE is compared in updateActionBtn, so DETAIL_STYLE or any other value takes
     * the non-store branches. Both fields are mutable statics shared by all instances.
     */
    public static int DETAIL_STYLE = 2;
    public static int STORE_STYLE = 1;
    private static final String TAG = "ExpressionActionBtn";
    public Account account;
    /**
     * The handler never keeps the button alive. Each use re-reads get() and skips all drawing once
     * the button has been collected.
     */
    private WeakReference<Button> buttonWeakReference;
    /**
     * Holds shop ids whose download this handler has started. onActionBtnClick adds an id before
     * calling downloadUnzip, and updateActionBtn removes it when it shows status 3 or 6. The set
     * belongs to one instance, so two handlers for the same package do not see each other's
     * entries.
     */
    private HashSet<Long> downloadUzipingSet = new HashSet<>();
    /**
     * Stays null until setExpressionPkg is called. updateActionBtn draws nothing while it is null,
     * but the status-2 click path dereferences it.
     */
    private ExpressionPkg expressionPkg;
    private int style;
    public UserTrackProvider userTrackProvider;

    /**
     * Static nested callback, so it holds no reference to a handler or a button. Each handled
     * event becomes a broadcast carrying pkgId (the shop id), progress and expressionPkgStatus.
     * onPaused, onCancel and onWaiting have no local body.
     */
    public static class StaticCallback implements UseCase.UseCaseCallback<DownloadUnzipExpressionPkg.ResponseValue> {
        public static transient volatile IpChange $ipChange;

        public void onError(DownloadUnzipExpressionPkg.ResponseValue responseValue) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // The toast text comes from an ExpressionPkgDownloadUnzipError built with code 1,
                // and it is shown on the application context, so no activity is needed.
                Utils.showShort(Env.getApplication(), new ExpressionPkgDownloadUnzipError(1).getMsg());
                ExpressionPkg expressionPkg = responseValue.getDownloadUnzipExpressionPkgResponse().getExpressionPkg();
                Intent intent = new Intent("USER_EXPRESSION_PKGS");
                intent.putExtra("pkgId", expressionPkg.getShopId());
                // Failure is reported as progress -1 with status 6. Status 6 is the value that
                // makes updateActionBtn restore the start background and release the in-flight
                // shop id.
                intent.putExtra("progress", -1);
                intent.putExtra("expressionPkgStatus", 6);
                LocalBroadcastManager.getInstance(Env.getApplication()).sendBroadcast(intent);
                return;
            }
            ipChange.ipc$dispatch("onError.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/expressiondownload/DownloadUnzipExpressionPkg$ResponseValue;)V", new Object[]{this, responseValue});
        }

        public void onPaused(DownloadUnzipExpressionPkg.ResponseValue responseValue) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("onPaused.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/expressiondownload/DownloadUnzipExpressionPkg$ResponseValue;)V", new Object[]{this, responseValue});
            }
        }

        public void onSuccess(DownloadUnzipExpressionPkg.ResponseValue responseValue) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                responseValue.getDownloadUnzipExpressionPkgResponse().getList();
                ExpressionPkg expressionPkg = responseValue.getDownloadUnzipExpressionPkgResponse().getExpressionPkg();
                Intent intent = new Intent("USER_EXPRESSION_PKGS");
                intent.putExtra("pkgId", expressionPkg.getShopId());
                // Success is reported as progress 100 with status 3, the value updateActionBtn
                // treats as finished.
                intent.putExtra("progress", 100);
                intent.putExtra("expressionPkgStatus", 3);
                LocalBroadcastManager.getInstance(Env.getApplication()).sendBroadcast(intent);
                return;
            }
            ipChange.ipc$dispatch("onSuccess.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/expressiondownload/DownloadUnzipExpressionPkg$ResponseValue;)V", new Object[]{this, responseValue});
        }

        public void onCancel(DownloadUnzipExpressionPkg.ResponseValue responseValue) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("onCancel.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/expressiondownload/DownloadUnzipExpressionPkg$ResponseValue;)V", new Object[]{this, responseValue});
            }
        }

        public void onProgress(DownloadUnzipExpressionPkg.ResponseValue responseValue) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                ResponseDownloadUnzipExpressionPkg downloadUnzipExpressionPkgResponse = responseValue.getDownloadUnzipExpressionPkgResponse();
                ExpressionPkg expressionPkg = downloadUnzipExpressionPkgResponse.getExpressionPkg();
                // The progress value is passed through as the use case reports it, with status 4.
                // For status 4 the non-TB layout in updateActionBtn draws this value on a
                // ProgressDrawable.
                int progress = downloadUnzipExpressionPkgResponse.getProgress();
                Intent intent = new Intent("USER_EXPRESSION_PKGS");
                intent.putExtra("pkgId", expressionPkg.getShopId());
                intent.putExtra("progress", progress);
                intent.putExtra("expressionPkgStatus", 4);
                LocalBroadcastManager.getInstance(Env.getApplication()).sendBroadcast(intent);
                return;
            }
            ipChange.ipc$dispatch("onProgress.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/expressiondownload/DownloadUnzipExpressionPkg$ResponseValue;)V", new Object[]{this, responseValue});
        }

        public void onWaiting(DownloadUnzipExpressionPkg.ResponseValue responseValue) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("onWaiting.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/expressiondownload/DownloadUnzipExpressionPkg$ResponseValue;)V", new Object[]{this, responseValue});
            }
        }
    }

    /**
     * The tracking provider is set up before the listener is installed, so ctrlClick in onClick
     * always has a non-null receiver. Every tap logs the "Expression_ExpressionShop_Download"
     * event, whatever the package status. style and account are assigned after the listener, which
     * is fine because they are only read when a click happens.
     */
    public ExpressionPkgBtnHandler(Button button, Account account, int style) {
        this.buttonWeakReference = new WeakReference<>(button);
        initUserTrackProvider();
        button.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    ExpressionPkgBtnHandler.this.userTrackProvider.ctrlClick("Expression_ExpressionShop_Download", "");
                    ExpressionPkgBtnHandler.this.onActionBtnClick();
                    return;
                }
                ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
            }
        });
        this.style = style;
        this.account = account;
    }

    /**
     * The local body returns true for every status, so the gate in onActionBtnClick only blocks
     * when a dispatcher supplies a different answer.
     */
    public boolean clickable(int status) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("clickable.(I)Z", new Object[]{this, Integer.valueOf(status)})).booleanValue();
        }
        return true;
    }

    /**
     * Runs the download-unzip use case from Injection through the UseCaseHandler singleton,
     * passing RequestValues(account, pkg) and the int argument 1. The callback is an anonymous
     * StaticCallback subclass: it keeps every broadcast of the parent and adds roaming on success.
     */
    private void downloadUnzip(ExpressionPkg pkg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            UseCaseHandler.getInstance().execute(Injection.provideDownloadUnzipExpressionPkg(Env.getApplication()), new DownloadUnzipExpressionPkg.RequestValues(this.account, pkg), 1, new StaticCallback() {
                public static transient volatile IpChange $ipChange;

                public void onSuccess(DownloadUnzipExpressionPkg.ResponseValue responseValue) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        super.onSuccess(responseValue);
                        // This runs after super.onSuccess has sent the status-3 broadcast. It
                        // records the package in RoamCenter under this handler's account, and
                        // unlike StaticCallback it holds a reference to the handler.
                        RoamCenter.getInstance().addShopToRoam(ExpressionPkgBtnHandler.this.account, responseValue.getDownloadUnzipExpressionPkgResponse().getExpressionPkg());
                        return;
                    }
                    ipChange.ipc$dispatch("onSuccess.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/expressiondownload/DownloadUnzipExpressionPkg$ResponseValue;)V", new Object[]{this, responseValue});
                }
            });
        } else {
            ipChange.ipc$dispatch("downloadUnzip.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/ExpressionPkg;)V", new Object[]{this, pkg});
        }
    }

    public ExpressionPkg getExpressionPkg() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ExpressionPkg) ipChange.ipc$dispatch("getExpressionPkg.()Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/ExpressionPkg;", new Object[]{this});
        }
        return this.expressionPkg;
    }

    /**
     * The status is not cached. A new ExpressionPkgController computes it from the stored package
     * on every call, so clicks and redraws always see the current value.
     */
    public int getExpressionPkgStatus() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("getExpressionPkgStatus.()I", new Object[]{this})).intValue();
        }
        return new ExpressionPkgController().getExpressionPkgStatus(this.expressionPkg);
    }

    /**
     * Maps a status to the button label. Status 1 and any unknown value give null, statuses 2 and
     * 6 share string t1, 3 gives sw, and 5 gives sx. Status 4 gives t4 only when Utils.isTB();
     * otherwise it gives an empty string, so the non-TB layout shows its progress drawable with no
     * text.
     */
    public String getTextContent(int status) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getTextContent.(I)Ljava/lang/String;", new Object[]{this, Integer.valueOf(status)});
        } else if (status == 1) {
            return null;
        } else {
            if (status == 2) {
                return Env.getApplication().getString(R.string.t1);
            }
            if (status == 3) {
                return Env.getApplication().getString(R.string.sw);
            }
            if (status == 4) {
                return Utils.isTB() ? Env.getApplication().getString(R.string.t4) : "";
            }
            if (status == 5) {
                return Env.getApplication().getString(R.string.sx);
            }
            if (status != 6) {
                return null;
            }
            return Env.getApplication().getString(R.string.t1);
        }
    }

    /**
     * Takes the provider from ConfigManager and falls back to a local implementation when it is
     * absent, so userTrackProvider is never null once the constructor returns.
     */
    private void initUserTrackProvider() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.userTrackProvider = ConfigManager.getInstance().getUserTrackProvider();
            if (this.userTrackProvider == null) {
                // No-op tracker used when none is configured
                this.userTrackProvider = new UserTrackProvider() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void ctrlClick(String controlName, String extra) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            return;
                        }
                        ipChange.ipc$dispatch("ctrlClick.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, controlName, extra});
                    }

                    @Override
                    public void ctrlClick(String controlName, String extra, Map<String, String> map) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            return;
                        }
                        ipChange.ipc$dispatch("ctrlClick.(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, controlName, extra, map});
                    }

                    @Override
                    public void enterPage(Activity activity, String pageName) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            return;
                        }
                        ipChange.ipc$dispatch("enterPage.(Landroid/app/Activity;Ljava/lang/String;)V", new Object[]{this, activity, pageName});
                    }

                    @Override
                    public void leavePage(Activity activity) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            return;
                        }
                        ipChange.ipc$dispatch("leavePage.(Landroid/app/Activity;)V", new Object[]{this, activity});
                    }
                };
            }
        } else {
            ipChange.ipc$dispatch("initUserTrackProvider.()V", new Object[]{this});
        }
    }

    private void pause() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("pause.()V", new Object[]{this});
        }
    }

    private void resume() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("resume.()V", new Object[]{this});
        }
    }

    private void setDownloaded(boolean downloaded) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setDownloaded.(Z)V", new Object[]{this, Boolean.valueOf(downloaded)});
        }
    }

    /**
     * Precondition: setExpressionPkg has been called. For status 2 the shop id is added to the set
     * before downloadUnzip starts the async work, so a quick second tap finds it and does nothing.
     * For example, two taps on shop id 7: the first adds 7 and starts the download, the second
     * sees 7 and returns. 7 leaves the set only when updateActionBtn later gets status 3 or 6.
     */
    public void onActionBtnClick() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int expressionPkgStatus = getExpressionPkgStatus();
            if (clickable(expressionPkgStatus)) {
                // 2: start download, 3: downloaded, 4: downloading, 5: resume
                if (expressionPkgStatus != 2) {
                    if (expressionPkgStatus != 3) {
                        if (expressionPkgStatus != 4) {
                            if (expressionPkgStatus == 5) {
                                resume();
                                return;
                            }
                            return;
                        }
                        pause();
                    } else {
                        // For a downloaded package the state is passed to setDownloaded, then the
                        // button is redrawn with status 3 and progress -1; progress is only read
                        // for statuses 4 and 5.
                        setDownloaded(false);
                        updateActionBtn(expressionPkgStatus, -1);
                    }
                } else if (!this.downloadUzipingSet.contains(this.expressionPkg.getShopId())) {
                    this.downloadUzipingSet.add(this.expressionPkg.getShopId());
                    downloadUnzip(this.expressionPkg);
                }
            }
        } else {
            ipChange.ipc$dispatch("onActionBtnClick.()V", new Object[]{this});
        }
    }

    /**
     * The package is compared by reference. Only a different instance replaces the stored one and
     * gets its user id from account.getLid(), so account must be non-null by then. The redraw runs
     * on every call, so passing the same package again refreshes the button for its current
     * status.
     */
    public void setExpressionPkg(ExpressionPkg expressionPkg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (expressionPkg != this.expressionPkg) {
                this.expressionPkg = expressionPkg;
                this.expressionPkg.setUserId(this.account.getLid());
            }
            updateActionBtn(getExpressionPkgStatus(), -1);
            return;
        }
        ipChange.ipc$dispatch("setExpressionPkg.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/ExpressionPkg;)V", new Object[]{this, expressionPkg});
    }

    /**
     * Utils.isTB() picks between two layouts. The non-TB layout ignores style and shows progress
     * for statuses 4 and 5. The TB layout picks backgrounds by style and has no case for status 5,
     * so for 5 only the text changes. In both layouts the text is replaced last through
     * getTextContent, which includes status 1 giving null text.
     */
    public void updateActionBtn(int status, int progress) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.expressionPkg != null && this.buttonWeakReference.get() != null) {
                Button button = this.buttonWeakReference.get();
                if (!Utils.isTB()) {
                    if (status == 2) {
                        // The color int -1 is 0xFFFFFFFF, which is opaque white in ARGB.
                        button.setTextColor(-1);
                        button.setBackgroundResource(R.drawable.dr);
                    } else if (status == 3) {
                        button.setTextColor(-1);
                        button.setBackgroundResource(R.drawable.ds);
                        // Releasing the id here lets a later status-2 click start a new download
                        // for this shop.
                        this.downloadUzipingSet.remove(this.expressionPkg.getShopId());
                    } else if (status == 4) {
                        button.setTextColor(-1);
                        updateDownloadPercent(progress);
                    } else if (status == 5) {
                        button.setTextColor(-1);
                        updateDownloadPercent(progress);
                    } else if (status == 6) {
                        button.setTextColor(-1);
                        button.setBackgroundResource(R.drawable.dr);
                        this.downloadUzipingSet.remove(this.expressionPkg.getShopId());
                    }
                } else if (status == 2) {
                    if (this.style == STORE_STYLE) {
                        button.setBackgroundResource(R.drawable.kk);
                    } else {
                        button.setBackgroundResource(R.drawable.kl);
                    }
                    button.setTextColor(-1);
                } else if (status == 3) {
                    if (this.style == STORE_STYLE) {
                        // In store style, statuses 3 and 4 clear the background and show the state
                        // only through the text color resource (hn for 3, ug for 4).
                        button.setBackgroundDrawable(null);
                        button.setTextColor(Env.getApplication().getResources().getColor(R.color.hn));
                    } else {
                        button.setBackgroundResource(R.drawable.km);
                        button.setTextColor(-1);
                    }
                    // Same release as in the non-TB layout, so reaching status 3 in either layout
                    // lets a new download start.
                    this.downloadUzipingSet.remove(this.expressionPkg.getShopId());
                } else if (status == 4) {
                    if (this.style == STORE_STYLE) {
                        button.setBackgroundDrawable(null);
                        button.setTextColor(Env.getApplication().getResources().getColor(R.color.ug));
                    } else {
                        button.setBackgroundResource(R.drawable.kl);
                        button.setTextColor(-1);
                    }
                } else if (status == 6) {
                    if (this.style == STORE_STYLE) {
                        button.setBackgroundResource(R.drawable.kk);
                    } else {
                        button.setBackgroundResource(R.drawable.kl);
                    }
                    button.setTextColor(-1);
                    this.downloadUzipingSet.remove(this.expressionPkg.getShopId());
                }
                button.setText(getTextContent(status));
            }
        } else {
            ipChange.ipc$dispatch("updateActionBtn.(II)V", new Object[]{this, Integer.valueOf(status), Integer.valueOf(progress)});
        }
    }

    /**
     * Reuses the button's background when it is already a ProgressDrawable, so a run of progress
     * updates, for example 40 then 60, creates the drawable once and after that only changes its
     * percent. A new drawable takes colors pp and pk and dimension l7, and is scaled vertically by
     * 0.107f. Nothing happens once the button has been collected.
     */
    private void updateDownloadPercent(int percent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ProgressDrawable progressDrawable = null;
            if (this.buttonWeakReference.get() != null) {
                Button button = this.buttonWeakReference.get();
                if (button.getBackground() instanceof ProgressDrawable) {
                    progressDrawable = (ProgressDrawable) button.getBackground();
                } else {
                    progressDrawable = new ProgressDrawable(ContextCompat.getColor(button.getContext(), R.color.pp), ContextCompat.getColor(button.getContext(), R.color.pk), Env.getApplication().getResources().getDimensionPixelSize(R.dimen.l7));
                    progressDrawable.setScaleY(0.107f);
                    // View.setBackground exists from API level 16; older platforms take the
                    // deprecated setBackgroundDrawable, which sets the same background.
                    if (Build.VERSION.SDK_INT >= 16) {
                        button.setBackground(progressDrawable);
                    } else {
                        button.setBackgroundDrawable(progressDrawable);
                    }
                }
                progressDrawable.setPercent(percent);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("updateDownloadPercent.(I)V", new Object[]{this, Integer.valueOf(percent)});
    }
}
