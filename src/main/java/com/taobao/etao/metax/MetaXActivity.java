/*
 * Hosts a container page. The activity inflates its layout and collects the loading, error, back
 * and back-to-top views. It wires them into a ContainerOption.Builder as listeners, then hands
 * that builder and the launch intent to a MetaXActivityImpl. After the base class handles each
 * lifecycle call, the impl receives it too. The listeners are how the impl drives the screen: it
 * shows or hides the loading animation and the network error view, and it reports the first
 * visible list position, which toggles the back-to-top button. The view fields are written once by
 * initView and read later from those callbacks.
 */
package com.taobao.etao.metax;

import telnenor.com.unwimage.UNWLottieView;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.telnenor.unwdinamicxcontainer.diywidget.viewcontainer.ISViewContainer;
import com.telnenor.unwmetax.container.ContainerOption;
import com.telnenor.unwmetax.container.MetaXActivityImpl;
import com.telnenor.unwmetax.interfaces.IAbilityOnCall;
import com.telnenor.unwmetax.interfaces.IAbilityReceiver;
import com.telnenor.unwmetax.interfaces.IErrorViewListener;
import com.telnenor.unwmetax.interfaces.ILoadingViewListener;
import com.telnenor.unwmetax.interfaces.IOnReceveMessageCallback;
import com.telnenor.unwmetax.interfaces.MetaXOnScrollListener;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.activity.ISBaseActivity;

public class MetaXActivity extends ISBaseActivity implements IAbilityOnCall, IAbilityReceiver {

    /**
     * Stays null unless set from outside. While it is null, every method and listener here runs
     * its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Handed to the builder as the view the container fills.
     */
    private FrameLayout mContainerView;
    public UNWLottieView mLoadingView;
    public ISViewContainer mIsViewContainer;
    public RelativeLayout mLeftTitleBar;
    public ImageView mBackToTop;
    /**
     * Created only in buildMetaXActivityImpl and null before that. This is why every lifecycle
     * hook, setStatusBar and the click handlers check it before use.
     */
    public MetaXActivityImpl mMetaXActivityImpl;
    /**
     * Built by genContainerOptionBuilder during initData and read once by buildMetaXActivityImpl.
     */
    private ContainerOption.Builder mBuilder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The string names the method and its JVM descriptor. The array holds this followed by
            // each argument.
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        // The order of these steps matters. The layout must exist before initView can find views.
        // initData reads those view fields and builds mBuilder. buildMetaXActivityImpl then passes
        // mBuilder on. As a result, super.onCreate runs only after mMetaXActivityImpl exists.
        setContentView(R.layout.activity_metax);
        initView();
        initData();
        buildMetaXActivityImpl();
        super.onCreate(savedInstanceState);
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }

        // Each lookup depends on the layout set in onCreate. initData and the listeners later read
        // these fields.
        mContainerView = findViewById(R.id.etao_biz_activity_recycler);
        mLoadingView = findViewById(R.id.loadingView);
        mIsViewContainer = findViewById(R.id.is_view_container);
        mLeftTitleBar = findViewById(R.id.titleBar_back);
        mLeftTitleBar.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                // The back bar closes the activity.
                MetaXActivity.this.finish();
            }
        });

        mBackToTop = findViewById(R.id.top_btn);
        mBackToTop.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }

                // Jumps the container's list to its first item. A tap does nothing until the impl
                // has been built.
                if (mMetaXActivityImpl != null) {
                    mMetaXActivityImpl.getMetaXContainer().mRecyclerLayoutManager.scrollToPosition(0);
                }
            }
        });
    }

    private void initData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initData.()V", new Object[]{this});
            return;
        }

        // The loading view gets its animation from a remote Lottie JSON file. It is only played or
        // stopped later, by the loading listener.
        mLoadingView.setAnimUrl("https://gw.alipayobjects.com/os/finxbff/lolita/12db5f3a-f438-44bb-9cd0-7b9aaaf1a6a9/lottie.json");
        mIsViewContainer.setErrorViewListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                // The retry tap requests the first page again. It is skipped if either the impl or
                // its container is still null.
                if (mMetaXActivityImpl != null && mMetaXActivityImpl.getMetaXContainer() != null) {
                    mMetaXActivityImpl.getMetaXContainer().sendRequestOfFirstPage();
                }
            }
        });

        // This runs at the end of initData, after initView has assigned mContainerView, because
        // withContainerView takes whatever reference the field holds at call time.
        genContainerOptionBuilder();

    }

    private void buildMetaXActivityImpl() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("buildMetaXActivityImpl.()V", new Object[]{this});
            return;
        }
        mMetaXActivityImpl = new MetaXActivityImpl(this);
        // The impl receives the launch intent together with the builder that holds every listener
        // defined below.
        mMetaXActivityImpl.onCreate(getIntent(), mBuilder);
    }

    private void genContainerOptionBuilder() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("genContainerOptionBuilder.()V", new Object[]{this});
            return;
        }

        mBuilder =
                (new ContainerOption.Builder())
                        .withContainerView(mContainerView)
                        .withLoadingViewListener(new ILoadingViewListener() {
                            public static transient volatile IpChange $ipChange;

                            public void showLoadingView() {
                                IpChange ipChange = $ipChange;
                                if (ipChange instanceof IpChange) {
                                    ipChange.ipc$dispatch("showLoadingView.()V", new Object[]{this});
                                    return;
                                }

                                // Showing makes the view visible and starts the animation. Hiding
                                // does the reverse, so the animation does not keep playing while
                                // the view is gone.
                                if (mLoadingView != null) {
                                    mLoadingView.setVisibility(View.VISIBLE);
                                    mLoadingView.play();
                                }
                            }

                            public void hideLoadingView() {
                                IpChange ipChange = $ipChange;
                                if (ipChange instanceof IpChange) {
                                    ipChange.ipc$dispatch("hideLoadingView.()V", new Object[]{this});
                                    return;
                                }

                                if (mLoadingView != null) {
                                    mLoadingView.setVisibility(View.GONE);
                                    mLoadingView.stop();
                                }
                            }
                        })
                        .withErrorViewListener(new IErrorViewListener() {
                            public static transient volatile IpChange $ipChange;

                            public void showErrorView() {
                                IpChange ipChange = $ipChange;
                                if (ipChange instanceof IpChange) {
                                    ipChange.ipc$dispatch("showErrorView.()V", new Object[]{this});
                                    return;
                                }

                                // The back title bar is shown and hidden together with the error
                                // view. The call passes a message, a warning drawable and a retry
                                // label. Tapping retry triggers the listener set in initData.
                                if (mIsViewContainer != null) {
                                    mIsViewContainer.setVisibility(View.VISIBLE);
                                    mLeftTitleBar.setVisibility(View.VISIBLE);
                                    mIsViewContainer.onNetworkError("亲，您的网络信号不太好喔～", R.drawable.networking_error_page_warning, "刷新");
                                }
                            }

                            public void hideErrorView() {
                                IpChange ipChange = $ipChange;
                                if (ipChange instanceof IpChange) {
                                    ipChange.ipc$dispatch("hideErrorView.()V", new Object[]{this});
                                    return;
                                }

                                if (mIsViewContainer != null) {
                                    mIsViewContainer.setVisibility(View.GONE);
                                    mLeftTitleBar.setVisibility(View.GONE);
                                }
                            }
                        }).withMetaXOnScrollListener(new MetaXOnScrollListener() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void findFirstVisibleItemPosition(int position) {
                                IpChange ipChange = $ipChange;
                                if (ipChange instanceof IpChange) {
                                    // The int position is boxed so it fits the Object[] argument
                                    // list.
                                    ipChange.ipc$dispatch("findFirstVisibleItemPosition.(I)V", new Object[]{this, new Integer(position)});
                                    return;
                                }

                                // The button appears only once the first visible item is past the
                                // top. For example, position 3 shows it, while 0 or -1 hides it.
                                if (position > 0) {
                                    mBackToTop.setVisibility(View.VISIBLE);
                                } else {
                                    mBackToTop.setVisibility(View.GONE);
                                }
                            }
                        });
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }

        // Each lifecycle hook lets the base class act first and then forwards the call to
        // mMetaXActivityImpl, skipping the forward while the impl is null.
        super.onResume();
        if (null != mMetaXActivityImpl) {
            mMetaXActivityImpl.onResume();
        }
    }

    @Override
    public void onStart() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onStart.()V", new Object[]{this});
            return;
        }

        super.onStart();
        if (null != mMetaXActivityImpl) {
            mMetaXActivityImpl.onStart();
        }
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }

        super.onPause();
        if (null != mMetaXActivityImpl) {
            mMetaXActivityImpl.onPause();
        }
    }

    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onStop.()V", new Object[]{this});
            return;
        }

        super.onStop();
        if (null != mMetaXActivityImpl) {
            mMetaXActivityImpl.onStop();
        }
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }

        super.onDestroy();
        if (null != mMetaXActivityImpl) {
            mMetaXActivityImpl.onDestroy();
        }
    }

    @Override
    public void setStatusBar() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setStatusBar.()V", new Object[]{this});
            return;
        }

        // Does nothing while mMetaXActivityImpl is null, for example if it is called before
        // buildMetaXActivityImpl has run. Otherwise the impl styles the status bar for this
        // activity.
        if (null != mMetaXActivityImpl) {
            mMetaXActivityImpl.setStatusBar(this);
        }
    }

    // Patch entry that routes super calls by the hash code of the method name.
    public static Object ipc$super(MetaXActivity activity, String method, Object... args) {
        try {
            // Each case is the hash code of a full method-name string, and a match calls the
            // super$ helper for that method. For onCreate, the Bundle is taken from args[0]. A
            // name with no case throws InstantReloadException, and a null name throws
            // NullPointerException. The catch rethrows both unchanged.
            switch (method.hashCode()) {
                case -1512649357:
                    activity.super$onResume();
                    return null;
                case -1504501726:
                    activity.super$onDestroy();
                    return null;
                case -641568046:
                    activity.super$onCreate((Bundle) args[0]);
                    return null;
                case 188604040:
                    activity.super$onStop();
                    return null;
                case 797441118:
                    activity.super$onPause();
                    return null;
                case 2133689546:
                    activity.super$onStart();
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            method, Integer.valueOf(method.hashCode()), "com/taobao/etao/metax/MetaXActivity"));
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public void onCallAbility(String s, JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCallAbility.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, s, jsonObject});
            return;
        }

    }

    @Override
    public void onReceiveMessage(String s, JSONObject jsonObject, IOnReceveMessageCallback iOnReceveMessageCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onReceiveMessage.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lcom/telnenor/unwmetax/interfaces/IOnReceveMessageCallback;)V", new Object[]{this, s, jsonObject,
                    iOnReceveMessageCallback});
            return;
        }

    }

    /**
     * Rethrows any Throwable, checked ones included, unwrapped, because the generic cast is
     * erased.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * These helpers give static patch code a way to reach the ISBaseActivity implementations,
     * which only an instance can call through super.
     */
    private void super$onResume() {
        super.onResume();
    }

    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$onStop() {
        super.onStop();
    }

    private void super$onPause() {
        super.onPause();
    }

    private void super$onStart() {
        super.onStart();
    }

}
