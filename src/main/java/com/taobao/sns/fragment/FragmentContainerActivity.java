/*
 * Hosts any fragment named by the intent's fragmentClassName extra. It builds the fragment by
 * reflection, gives it the intent extras as arguments and adds it to the layout's container view.
 */
package com.taobao.sns.fragment;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.etao.R;
import com.taobao.sns.activity.ISBaseActivity;

import java.lang.reflect.Constructor;

public class FragmentContainerActivity extends ISBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mz);
        overridePendingTransition(R.anim.a, R.anim.b);
        Bundle b = getIntent().getExtras();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        String className = getIntent().getStringExtra("fragmentClassName");
        // With saved state the fragment manager restores the earlier fragment itself, so adding
        // one here would duplicate it; a missing or empty class name shows an empty container.
        if(savedInstanceState == null && className != null && className.length() > 0){
            Fragment fragment = null;
            try {
                // Instantiate the fragment named in the intent and pass the extras on as its arguments
                Class fragmentClass = getClassLoader().loadClass(className);
                // Only a public no-argument constructor is found; a missing class, a missing
                // constructor or a non-Fragment class all fall to the catch, which logs and adds
                // nothing.
                Constructor constructor = fragmentClass.getConstructor();
                fragment = (Fragment)constructor.newInstance();
                fragment.setArguments(b);

                ft.add(R.id.la,fragment);
                ft.commit();
            } catch (Exception e) {
                Log.e("FragmentContainerActivity", "Failed to create fragment " + className, e);
            }
        }
    }
}
