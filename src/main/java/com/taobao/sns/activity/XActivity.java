package com.taobao.sns.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.taobao.sns.lifecycle.IComponentContainer;
import com.taobao.sns.lifecycle.LifeCycleComponent;
import com.taobao.sns.lifecycle.LifeCycleComponentManager;

/**
 * Root of the app's activities: back handling that subclasses can take over, keyboard helpers, and a
 * container that tells its lifecycle components (event handlers, image loaders) when it shows or hides.
 */
public class XActivity extends AppCompatActivity implements IComponentContainer,
        in.srain.cube.app.lifecycle.IComponentContainer {

    private LifeCycleComponentManager mComponentContainer = new LifeCycleComponentManager();
    /** The image loaders of the cube library attach here. */
    private in.srain.cube.app.lifecycle.LifeCycleComponentManager mCubeComponentContainer =
            new in.srain.cube.app.lifecycle.LifeCycleComponentManager();

    @Override
    public void addComponent(LifeCycleComponent component) {
        mComponentContainer.addComponent(component);
    }

    @Override
    public void addComponent(in.srain.cube.app.lifecycle.LifeCycleComponent component) {
        mCubeComponentContainer.addComponent(component);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mComponentContainer.onBecomesVisibleFromTotallyInvisible();
        mCubeComponentContainer.onBecomesVisibleFromTotallyInvisible();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mComponentContainer.onBecomesVisibleFromPartiallyInvisible();
        mCubeComponentContainer.onBecomesVisibleFromPartiallyInvisible();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mComponentContainer.onBecomesPartiallyInvisible();
        mCubeComponentContainer.onBecomesPartiallyInvisible();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mComponentContainer.onBecomesTotallyInvisible();
        mCubeComponentContainer.onBecomesTotallyInvisible();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mComponentContainer.onDestroy();
        mCubeComponentContainer.onDestroy();
    }

    /**
     * Lets a screen consume back itself (web history, open panels). Returns true when it did;
     * the default consumes nothing.
     */
    protected boolean processBackPressed() {
        return false;
    }

    /** The title bar's back button: behaves like the system back key. */
    public void doReturnBack() {
        onBackPressed();
    }

    public void hideKeyboardForCurrentFocus() {
        View focus = getCurrentFocus();
        if (focus == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void forceShowKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public void showKeyboardAtView(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
