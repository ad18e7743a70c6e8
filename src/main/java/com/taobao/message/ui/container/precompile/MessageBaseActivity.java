/*
 * Abstract base activity that forwards each lifecycle callback to a page proxy created in
 * onCreate. The proxy calls back into the activity through DefaultPageProxy for finishing,
 * readiness, flags, URI and extras. It holds the activity only weakly, so once the activity is
 * gone its calls return false, empty values, or do nothing. Subclasses must implement onReady and
 * may override the two flag methods the proxy reads.
 */
package com.taobao.message.ui.container.precompile;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.telnenor.unwmsgsdk.views.MyBaseActivity;
import com.taobao.message.chat.page.base.PageProxy;
import com.taobao.message.kit.util.MessageLog;

import java.lang.ref.WeakReference;

public abstract class MessageBaseActivity extends MyBaseActivity {

    /**
     * Set in onCreate; the lifecycle forwards use it without a null check, while the public
     * accessors below guard against null.
     */
    private PageProxy mProxy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProxy = new DefaultPageProxy(this);
        mProxy.onCreate();
    }

    @Override
    public void onResume() {
        super.onResume();
        mProxy.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        mProxy.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        mProxy.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mProxy.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mProxy.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button finishes the activity directly instead of reaching the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    public String getIdentifier(){
        if(mProxy != null){
            return mProxy.getIdentifier();
        }
        return null;
    }

    public void setNeedRefresh(boolean needRefresh){
        if(mProxy != null){
            mProxy.setNeedRefresh(needRefresh);
        }
    }

    public boolean getNeedRefresh(){
        if(mProxy != null){
            return mProxy.getNeedRefresh();
        }
        return false;
    }

    /**
     * Read by the proxy; subclasses override it to change the default of false.
     */
    public boolean isLoginRequired(){
        return false;
    }

    public boolean isOnCreateOnLoad(){
        return false;
    }

    @Override
    public void finish() {
        try {
            // The soft keyboard is hidden using the decor view's window token; any Throwable is
            // ignored, so super.finish always runs.
            View view = getWindow().getDecorView();
            if(view != null) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Throwable throwable){
        }
        super.finish();
    }

    /**
     * Invoked through DefaultPageProxy.onReady while the activity is still reachable.
     */
    public abstract void onReady();

    public static class DefaultPageProxy extends PageProxy{
        /**
         * A weak reference keeps the proxy from holding the activity alive, so every method
         * re-checks get() before use.
         */
        private WeakReference<MessageBaseActivity> self;
        public DefaultPageProxy(MessageBaseActivity self){
            this.self = new WeakReference<MessageBaseActivity>(self);
        }

        @Override
        public void finish() {
            if(self.get() != null){
                self.get().finish();
            }
        }

        @Override
        public boolean isFinishing() {
            return self.get() != null && self.get().isFinishing();
        }

        @Override
        public boolean isLoginRequired() {
            return self.get() != null && self.get().isLoginRequired();
        }

        @Override
        public boolean isOnCreateOnLoad() {
            return self.get() != null && self.get().isOnCreateOnLoad();
        }

        @Override
        public void onReady() {
           if(self.get() != null){
               self.get().onReady();
           }
        }

        @Override
        public Uri getUri() {
            // Returns the intent's data URI, or an empty Uri with no parts when the activity,
            // intent or data is missing.
            return self.get() != null && self.get().getIntent() != null && self.get().getIntent().getData() != null ? self.get().getIntent().getData() : new Uri.Builder().build();
        }

        @Override
        public Bundle getBundle() {
            // If reading the intent or its extras throws, the error is logged and the activity is
            // finished; the method still returns the extras, or an empty Bundle when they are
            // absent.
            try {
                self.get().getIntent();
                self.get().getIntent().getExtras();
            } catch (Exception e) {
                MessageLog.e("MSG BaseActivity", "getExtras error");
                self.get().finish();
            }
            return self.get() != null && self.get().getIntent() != null && self.get().getIntent().getExtras() != null ? self.get().getIntent().getExtras() : new Bundle();
        }
    }
}
