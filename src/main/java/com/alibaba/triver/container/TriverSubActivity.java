package com.alibaba.triver.container;

import android.app.Activity;

import com.alibaba.triver.TriverActivity;

/**
 * Mini-app container run in one of the container processes. The numbered classes are the containers that
 * AppManager hands out in turn; TriverSubActivityX is the one a kept-alive app runs in, whose task moves to the
 * background instead of closing.
 */
public class TriverSubActivity extends TriverActivity {

    /** The container to start an app in without showing its loading screen: the main container's see-through form. */
    public static Class<? extends Activity> getTranslucentActivityClazz(Class<? extends Activity> clazz) {
        if (clazz == TriverMainActivity.class) {
            return TriverMainActivity.TriverMainActivityTrans.class;
        }
        return clazz;
    }

    public static class TriverSubActivity1 extends TriverSubActivity {
    }

    public static class TriverSubActivity2 extends TriverSubActivity {
    }

    public static class TriverSubActivity3 extends TriverSubActivity {
    }

    public static class TriverSubActivity4 extends TriverSubActivity {
    }

    public static class TriverSubActivity5 extends TriverSubActivity {
    }

    public static class TriverSubActivityX extends TriverSubActivity {
    }
}
