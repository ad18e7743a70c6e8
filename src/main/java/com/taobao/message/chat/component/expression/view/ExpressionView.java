/*
 * Builds and drives the expression panel of a chat input. The constructor pre-creates an
 * ExpressionPanel and its page adapter from the application context. createView then wires click
 * and action callbacks that turn user taps into BubbleEvents sent through dispatch. render,
 * setExpressionData and refreshExpressPanel push the current package list into the adapter and
 * redraw the panel. Settings such as the bar flag and the GIF search button visibility are kept in
 * fields, so createView applies them even when they were set earlier. Most methods first check
 * $ipChange and, when it holds a handler, forward the call to it by signature instead of running
 * their own body.
 */
package com.taobao.message.chat.component.expression.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.api.component.expression.ExpressionContract;
import com.taobao.message.chat.component.expression.base.AbExpressionView;
import com.taobao.message.chat.component.expression.base.ExpressionPackageVO;
import com.taobao.message.chat.component.expression.base.ExpressionVO;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.util.Env;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ExpressionView extends AbExpressionView {

    /**
     * When non-null, this hook receives each call by its signature string and an argument array;
     * for methods that return a value, the hook's result is returned instead.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Has no body of its own; it only forwards to the hook when one is installed.
     */
    @Override
    public void onSubscribe(Disposable disposable) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onSubscribe.(Lio/reactivex/disposables/Disposable;)V", new Object[]{this, disposable});
        }
    }

    private ExpressionPageAdapter mExpressionPageAdapter;
    public ExpressionPanel   expressionPanel;
    private boolean          enableBar      = true;
    /**
     * Replaced by reference in render and setExpressionData; the adapter keeps whatever list it
     * last received until refreshExpressPanel hands it the current one through setData.
     */
    private List<ExpressionPackageVO> mExpressionPackageVOList   = new ArrayList<>();

    /**
     * Panel and adapter are made eagerly from the application context, before any Activity is
     * known, and the panel is pre-inflated so createView can return it at once; the adapter starts
     * with the empty list above.
     */
    public ExpressionView() {
        expressionPanel = new ExpressionPanel(Env.getApplication());
        mExpressionPageAdapter = new ExpressionPageAdapter(Env.getApplication(), mExpressionPackageVOList);
        expressionPanel.setExpressionAdapter(mExpressionPageAdapter);
        expressionPanel.preInflate();
    }

    /**
     * Set by createView and read by enableBar to post work to the UI thread; null until createView
     * has run.
     */
    private Activity         activity;

    @Override
    public View createView(@NonNull RuntimeContext runtimeContext, @NonNull ViewGroup viewGroup) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (View) change.ipc$dispatch("createView.(Lcom/taobao/message/container/common/component/RuntimeContext;Landroid/view/ViewGroup;)Landroid/view/View;",
                    new Object[]{this, runtimeContext, viewGroup});
        }
        activity = runtimeContext.getContext();
        // Applies any bar flag stored by enableBar before the view was created, true by default.
        expressionPanel.enableBar(enableBar);
        expressionPanel.setAdapter(mExpressionPageAdapter);
        // Each tap on an expression becomes a click_expression event carrying the item in object,
        // its position in intArg0 and its tab position in intArg1, sent up through dispatch.
        expressionPanel.setOnExpressionItemClick(new ExpressionPageAdapter.OnExpressionItemClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onExpressionItemClick(ExpressionVO expressionVO, int position, int tabPosition) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onExpressionItemClick.(Lcom/taobao/message/chat/component/expression/base/ExpressionVO;II)V",
                            new Object[]{this, expressionVO, new Integer(position), new Integer(tabPosition)});
                    return;
                }
                BubbleEvent busEvent = new BubbleEvent("click_expression");
                busEvent.object = expressionVO;
                busEvent.intArg0 = position;
                busEvent.intArg1 = tabPosition;
                ExpressionView.this.dispatch(busEvent);
            }
        });

        // Each instantiated package page is reported as an instantiate_expressionpkg event with
        // the same object and two int arguments as the click event.
        expressionPanel.setOnExpressionPkgItemInstantiate(new ExpressionPageAdapter.OnExpressionPkgItemInstantiateListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void OnExpressionPkgItemInstantiate(ExpressionPackageVO expressionPackageVO, int position, int tabPosition) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("OnExpressionPkgItemInstantiate.(Lcom/taobao/message/chat/component/expression/base/ExpressionPackageVO;II)V",
                            new Object[]{this, expressionPackageVO, new Integer(position), new Integer(tabPosition)});
                    return;
                }
                BubbleEvent busEvent = new BubbleEvent("instantiate_expressionpkg");
                busEvent.object = expressionPackageVO;
                busEvent.intArg0 = position;
                busEvent.intArg1 = tabPosition;
                ExpressionView.this.dispatch(busEvent);
            }
        });

        // Applies the visibility stored by setGifSearchBtnVisibility, which is hidden unless set.
        expressionPanel.setGifSearchBtnVisibility(isShowSearchGifBtn);
        expressionPanel.setOnExpressionPanelActionListener(new OnExpressionPanelActionListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void OnExpressionPanelAction(int action) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("OnExpressionPanelAction.(I)V", new Object[]{this, new Integer(action)});
                    return;
                }
                // Actions 0 and 1 each send their own event and return. Action 2 sends
                // click_expression_search and then, having no return, also reaches the event
                // below, as does any other code. That event carries the raw action in intArg0; for
                // example, action 5 yields only click_expression_package_ctrl with intArg0 5.
                if (action == 0) {
                    BubbleEvent busEvent = new BubbleEvent("click_expression_package_add");
                    ExpressionView.this.dispatch(busEvent);
                    return;
                } else if (action == 1) {
                    BubbleEvent busEvent = new BubbleEvent("click_expression_package_manager");
                    ExpressionView.this.dispatch(busEvent);
                    return;
                } else if (action == 2) {
                    BubbleEvent busEvent = new BubbleEvent("click_expression_search");
                    ExpressionView.this.dispatch(busEvent);
                }
                BubbleEvent busEvent = new BubbleEvent("click_expression_package_ctrl");
                busEvent.intArg0 = action;
                ExpressionView.this.dispatch(busEvent);
            }
        });

        // The same pre-built panel instance is returned on every call.
        return expressionPanel;
    }

    @Override
    public void render(View rootView, @Nullable ExpressionContract.State state) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("render.(Landroid/view/View;Lcom/taobao/message/chat/api/component/expression/ExpressionContract$State;)V",
                    new Object[]{this, rootView, state});
            return;
        }
        // A null state keeps the current list, so the panel is just refreshed with it.
        if (state != null) {
            mExpressionPackageVOList = state.expressionPackageVOList;
        }
        refreshExpressPanel();
    }

    @Override
    public void enableBar(boolean enable) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("enableBar.(Z)V", new Object[]{this, new Boolean(enable)});
            return;
        }
        // Stored first so that a later createView applies it as well.
        this.enableBar = enable;
        // Before createView, activity is null and only the flag is saved; otherwise the panel
        // change is posted so the panel is touched only on the UI thread, and skipped when the
        // Activity is finishing.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    if (null != expressionPanel) {
                        expressionPanel.enableBar(enable);
                    }
                }
            });
        }
    }

    @Override
    public void setExpressionData(List<ExpressionPackageVO> expressionPackageVOS) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setExpressionData.(Ljava/util/List;)V", new Object[]{this, expressionPackageVOS});
            return;
        }
        // The caller's list is kept by reference, not copied.
        this.mExpressionPackageVOList = expressionPackageVOS;
        refreshExpressPanel();
    }

    @Override
    public void refreshExpressPanel() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("refreshExpressPanel.()V", new Object[]{this});
            return;
        }
        if (null == mExpressionPageAdapter) {
            return;
        }
        // Pushing the field into the adapter is what makes a list swapped in by render or
        // setExpressionData show up in the panel.
        mExpressionPageAdapter.setData(mExpressionPackageVOList);
        expressionPanel.refresh();
    }

    @Override
    public void resetExpressPanel() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("resetExpressPanel.()V", new Object[]{this});
            return;
        }

        if (null == mExpressionPageAdapter) {
            return;
        }

        expressionPanel.reset();
    }

    /**
     * Read by createView; stays false until setGifSearchBtnVisibility is called.
     */
    private boolean isShowSearchGifBtn = false;

    @Override
    public void setGifSearchBtnVisibility(boolean visibility) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setGifSearchBtnVisibility.(Z)V", new Object[]{this, new Boolean(visibility)});
            return;
        }
        // Kept so createView can apply it, and also pushed to the panel at once.
        isShowSearchGifBtn = visibility;
        if (null != expressionPanel) {
            expressionPanel.setGifSearchBtnVisibility(isShowSearchGifBtn);
        }
    }

    @Override
    public void setCurrentBarItem(int postion) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setCurrentBarItem.(I)V", new Object[]{this, new Integer(postion)});
            return;
        }
        if (null == expressionPanel) {
            return;
        }
        // The position is handed to the panel unchanged, with no range check here.
        expressionPanel.setCurrentBarItem(postion);
    }

    /**
     * Resolves super calls by name for the hook; no name is handled here, so every call ends in an
     * InstantReloadException whose message holds the name, its hash code and this class path.
     */
    public static Object ipc$super(ExpressionView view, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()),
                    "com/taobao/message/chat/component/expression/view/ExpressionView"));
        } catch (Throwable undeclared) {
            // Passes the throwable on unchanged, including the exception just built above.
            throw rethrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any Throwable, checked or not, leaves here as
        // it is, while callers see only a RuntimeException return type.
        throw (T) thrown;
    }
}
