/*
 * Gates a page's loading on its messaging SDK being initialized and, when a subclass requires
 * login, on its account being logged in. onCreate and onResume first load the identifier and user
 * id through ParseUtil. checkTaoInitAndLogin then chooses between onReady, reInit, reLogin and
 * finish. Login events reach dealOnInitEvent on the main looper through InitLoginEventListener,
 * which is registered in onCreate and removed in onDestroy. Subclasses shape the flow by
 * overriding isLoginRequired, isOnCreateOnLoad and onReady.
 */
package com.taobao.message.chat.page.base

import android.os.Looper
import android.text.TextUtils
import com.taobao.message.account.AccountContainer
import com.taobao.message.kit.core.GlobalContainer
import com.taobao.message.kit.provider.IAppLoginStateProvider
import com.taobao.message.kit.threadpool.BaseRunnable
import com.taobao.message.kit.tools.event.Event
import com.taobao.message.kit.tools.event.EventListener
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.UIHandler
import com.taobao.message.launcher.IInitListener
import com.taobao.message.launcher.TaoIdentifierProvider
import com.taobao.message.launcher.init.ReInitHelper
import com.taobao.message.launcher.init.SdkInitManager
import com.taobao.message.launcher.login.ILoginListener
import java.util.concurrent.atomic.AtomicBoolean

abstract class PageProxy : IPageProxy {


    /**
     * Counts ReInitHelper attempts and is never decremented, so reInit does at most one real
     * re-init per instance and finishes the page on any later call.
     */
    private var reInitCount = 0
    /**
     * Only read here, in onWindowFocusChanged; while it is false, every focus gain reruns the
     * check.
     */
    private val mIsDataLoaded = AtomicBoolean(false)
    /**
     * Reading this, or identifier, before refreshUserInfo throws
     * UninitializedPropertyAccessException, which is why onCreate refreshes before anything else.
     */
    private lateinit var mIdentifier: String
    private lateinit var mSelfUserId: String

    /**
     * Set by both handled login events; while set and the account is still logged out, the next
     * check finishes the page instead of asking for login again, and reLogin clears it as it reads
     * it.
     */
    private val mIsLoginCancel = AtomicBoolean(false)
    /**
     * Starts true so the first passing check calls onReady; the getAndSet(false) there makes
     * onReady run once until needRefresh is set true again.
     */
    private val mNeedRefresh = AtomicBoolean(true)
    /**
     * A single instance is kept so that the same object can be removed in onDestroy.
     */
    private val mInitLoginEventListener = InitLoginEventListener(this)

    val identifier: String
        get() = mIdentifier

    var needRefresh: Boolean
        get() = mNeedRefresh.get()
        set(b) = mNeedRefresh.set(b)

    override fun onCreate() {
        refreshUserInfo()
        MessageLog.e(TAG, " onCreate mIdentifier is : $mIdentifier userId is: $mSelfUserId")
        // With false passed, this registers only when isLoginRequired is true.
        observerLoginStatus(false)
        if (isOnCreateOnLoad()) {
            checkTaoInitAndLogin()
        }
    }

    override fun onStart() {

    }

    /**
     * Rereads user info from getBundle and getUri on each resume before rerunning the check; once
     * needRefresh is false, a passing check does nothing more.
     */
    override fun onResume() {
        refreshUserInfo()
        checkTaoInitAndLogin()
    }

    override fun onPause() {

    }

    override fun onStop() {

    }

    override fun onDestroy() {
        unObserverLoginStatus()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus && !mIsDataLoaded.get()) {
            checkTaoInitAndLogin()
        }
    }

    /**
     * Example with login required: SDK initialized but logged out with the cancel flag clear gives
     * reLogin, and the same with the flag set gives finish; an uninitialized SDK gives reInit
     * whatever the login state. Without login required, the flag is cleared and only needRefresh
     * gates onReady.
     */
    fun checkTaoInitAndLogin() {
        if (isLoginRequired()) {
            val appLogin = isLogin()
            val isInit = isInit()
            if (isInit && appLogin) {
                if (mNeedRefresh.getAndSet(false)) {
                    onReady()
                }
            } else if (!isInit) {
                MessageLog.e(TAG, " BASE init 补偿逻辑   $mIdentifier $mSelfUserId")
                reInit()
            } else if (!mIsLoginCancel.get()) {
                reLogin()
            } else {
                finish()
            }
        } else {
            mIsLoginCancel.set(false)
            if (mNeedRefresh.getAndSet(false)) {
                onReady()
            }
        }
    }


    private fun isInit(): Boolean {
        return SdkInitManager.getInstance().isInit(mIdentifier)
    }

    private fun isLogin(): Boolean {
        val account = AccountContainer.getInstance().getAccount(mIdentifier)
        return account?.isLogin(mIdentifier, "im_cc") ?: false
    }

    /**
     * If ReInitHelper.reInit returns false nothing else happens; the next check finds the SDK
     * still uninitialized and calls reInit again, which then finishes the page because reInitCount
     * is 1.
     */
    override fun reInit() {
        if (reInitCount >= 1) {
            MessageLog.e(TAG, "reInit is run :2 not ok....")
            finish()
            return
        }
        reInitCount++
        val ret = ReInitHelper.reInit(mIdentifier, mSelfUserId)
        if (ret) {
            mIsLoginCancel.set(false)
            if (onReInitSucceed()) {
                // onReady is called directly here, so needRefresh is cleared to keep the next
                // check from calling it a second time.
                mNeedRefresh.set(false)
                onReady()
            } else {
                MessageLog.e(TAG, "reInit is failed ")
            }
        }
    }

    /**
     * Finishes when the cancel flag was set (clearing it), the page is finishing, or no
     * IAppLoginStateProvider is registered; otherwise asks that provider to log in for the current
     * identifier.
     */
    override fun reLogin() {
        val loginProvider = GlobalContainer.getInstance()[IAppLoginStateProvider::class.java]
        if (mIsLoginCancel.getAndSet(false) || isFinishing() || null == loginProvider) {
            MessageLog.e(TAG, "reLogin error  finished $mIdentifier")
            finish()
        } else {
            MessageLog.e(TAG, " BASE 补偿登录逻辑   $mIdentifier")
            loginProvider.login(mIdentifier, true)
        }
    }

    /**
     * Recomputes mIdentifier from mSelfUserId, using the parameterless default when the id is
     * empty, before checking login against it. Returns false only when login is required and the
     * account is logged out, after starting reLogin.
     */
    private fun onReInitSucceed(): Boolean {
        mIdentifier = if (!TextUtils.isEmpty(mSelfUserId)) {
            TaoIdentifierProvider.getIdentifier(mSelfUserId)
        } else {
            TaoIdentifierProvider.getIdentifier()
        }
        if (isLoginRequired()) {
            val isLogin = AccountContainer.getInstance().getAccount(mIdentifier)?.isLogin(
                mIdentifier,
                "im_cc"
            ) ?: false
            if (isLogin) {
                return true
            } else {
                MessageLog.e(TAG, " APP login is false And isLoginRequired page is finish")
                reLogin()
                return false
            }
        }
        return true
    }

    private fun refreshUserInfo() {
        val userInfo = ParseUtil.getUserInfo(getBundle(), getUri())
        refreshUserInfo(userInfo.identifier, userInfo.userId)
    }

    /**
     * Overwrites both values without checks; the next checkTaoInitAndLogin and reInit use them.
     */
    override fun refreshUserInfo(identifier: String, userId: String) {
        mIdentifier = identifier
        mSelfUserId = userId
    }

    /**
     * isForceObserver allows registration even when login is not required; onCreate passes false.
     */
    private fun observerLoginStatus(isForceObserver: Boolean) {
        val iLoginListener = GlobalContainer.getInstance()[ILoginListener::class.java]
        if ((isLoginRequired() || isForceObserver) && iLoginListener != null) {
            iLoginListener.addEventListener(mInitLoginEventListener)
        }
    }

    private fun unObserverLoginStatus() {
        // Removal happens from each provider that is registered.
        GlobalContainer.getInstance()[ILoginListener::class.java]?.removeEventListener(
            mInitLoginEventListener
        )
        GlobalContainer.getInstance()[IInitListener::class.java]?.removeEventListener(
            mInitLoginEventListener
        )
    }


    /**
     * Makes dealOnInitEvent run on the main looper: it is called directly when already there,
     * otherwise posted through UIHandler. It keeps the page referenced until unObserverLoginStatus
     * removes it.
     */
    class InitLoginEventListener(val pageProxy: PageProxy) :
        EventListener {
        override fun onEvent(event: Event<*>) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                pageProxy.dealOnInitEvent(pageProxy, event)
            } else {
                UIHandler.post(object : BaseRunnable() {
                    public override fun execute() {
                        pageProxy.dealOnInitEvent(pageProxy, event)
                    }
                })
            }
        }

    }

    /**
     * Null events and any other types are ignored. Both handled types set the cancel flag at once
     * and post the follow-up so it runs after the current message. "10002" reruns the check, which
     * finishes a login-required page that is still logged out, and "00007" finishes the page only
     * if login is required.
     */
    fun dealOnInitEvent(self: PageProxy, event: Event<*>?) {
        if (event != null) {
            MessageLog.e(TAG, " MessageBaseActivity  onEvent   " + event.type)
            when (event.type) {
                "10002" -> {
                    self.mIsLoginCancel.set(true)
                    UIHandler.post(Runnable { self.checkTaoInitAndLogin() })
                }
                "00007" -> {
                    self.mIsLoginCancel.set(true)
                    UIHandler.post(Runnable {
                        if (self.isLoginRequired()) {
                            self.finish()
                        }
                    })
                }
                else -> {
                }
            }
        }
    }


    /**
     * When false (the default), onCreate registers no login listener and checks go straight to
     * onReady without testing init or login.
     */
    open fun isLoginRequired(): Boolean = false
    override fun onReady() {
    }
    /**
     * When true, onCreate runs the check itself; otherwise the first check comes from onResume.
     */
    open fun isOnCreateOnLoad(): Boolean = false
}
