/*
 * A settings screen that shows which network environment the app runs against and lets the user
 * switch it. Picking a radio button saves the choice through the IAppEnvironment service, then
 * restarts the app a second later. The nested VibrateController is a separate singleton: once
 * given an activity and driven by that activity's onCreate, onResume and onPause, it listens to
 * the accelerometer and opens this screen on a strong shake. Every method first checks its class's
 * static $ipChange field and, when it holds an IpChange, forwards the call to ipc$dispatch with a
 * signature string. ipc$super lets that dispatcher reach the superclass onCreate.
 */
package com.taobao.sns;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IAppEnvironment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

public class TestConfigActivity extends AppCompatActivity {
    public static transient volatile IpChange $ipChange;
    private RadioGroup mApiVersionGroup;
    private TextView mApiVersionCur;

    private RadioGroup mNetworkEnvGroup;
    private TextView mNetworkCurEnv;
    private RadioButton mNetworkDaily;
    private RadioButton mNetworkPre;
    private RadioButton mNetworkProd;

    /**
     * initNetworkEnv fills the single %s with one environment label.
     */
    private String mNetworkEnvFormat = "当前的网络环境为: %s";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCreate(savedInstanceState);
            // The change listener compares the checked id with these same button ids to pick an
            // environment name, so the three buttons must keep them.
            setContentView(R.layout.bx);
            mNetworkEnvGroup = findViewById(R.id.aw3);
            mNetworkCurEnv = findViewById(R.id.aw2);
            mNetworkDaily = findViewById(R.id.aw4);
            mNetworkPre = findViewById(R.id.aw5);
            mNetworkProd = findViewById(R.id.aw6);
            // Must run after the findViewById calls, because initNetworkEnv dereferences every
            // view field set above.
            initNetworkEnv();
        } else {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
        }
    }

    /**
     * Checks daily, then pre, then prod, and shows the first one the service reports. If none
     * matches, the label keeps its layout text and no button is checked.
     */
    private void initNetworkEnv() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (UNWManager.getInstance().getService(IAppEnvironment.class).isDaily()) {
                mNetworkCurEnv.setText(String.format(mNetworkEnvFormat, "daily-日常"));
                mNetworkDaily.setChecked(true);
            } else if (UNWManager.getInstance().getService(IAppEnvironment.class).isPre()) {
                mNetworkCurEnv.setText(String.format(mNetworkEnvFormat, "pre-预发"));
                mNetworkPre.setChecked(true);
            } else if (UNWManager.getInstance().getService(IAppEnvironment.class).isProd()) {
                mNetworkCurEnv.setText(String.format(mNetworkEnvFormat, "prod-线上"));
                mNetworkProd.setChecked(true);
            }

            // The listener is attached only after the initial setChecked call, so showing the
            // current environment neither saves it nor restarts the app.
            mNetworkEnvGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        if (R.id.aw4 == checkedId) {
                            UNWManager.getInstance().getService(IAppEnvironment.class).serializeEnv("daily");
                        } else if (R.id.aw5 == checkedId) {
                            UNWManager.getInstance().getService(IAppEnvironment.class).serializeEnv("pre");
                        } else if (R.id.aw6 == checkedId) {
                            UNWManager.getInstance().getService(IAppEnvironment.class).serializeEnv("prod");
                        }
                        // Runs for any checked id. For an id that matches none of the three
                        // buttons, nothing is saved but the app still restarts.
                        restartApp();
                    } else {
                        ipChange.ipc$dispatch("onCheckedChanged.(Landroid/widget/RadioGroup;I)V", new Object[]{this, group, new Integer(checkedId)});
                    }
                }
            });
        } else {
            ipChange.ipc$dispatch("initNetworkEnv.()V", new Object[]{this});
        }
    }

    /**
     * After 1000 ms on a Handler bound to the calling thread's looper, starts this package's
     * launch activity with CLEAR_TOP and then kills the current process. The caller needs a
     * looper, which the change listener has on the main thread.
     */
    public void restartApp() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            new Handler().postDelayed(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        // Killing the process discards every static value held in it, including
                        // the singletons, so none of that state carries over into the relaunched
                        // app.
                        android.os.Process.killProcess(android.os.Process.myPid());
                    } else {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    }
                }
            }, 1000);
        } else {
            ipChange.ipc$dispatch("restartApp.()V", new Object[]{this});
        }
    }

    /**
     * Lets the dispatcher call the superclass onCreate. The method name is matched by hash against
     * the single supported value, and any other name throws InstantReloadException. Whatever is
     * thrown, checked or not, leaves unwrapped through rethrow$.
     */
    public static Object ipc$super(TestConfigActivity activity, String method, Object... args) {
        try {
            if (method.hashCode() != -641568046) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        method, Integer.valueOf(method.hashCode()), "com/taobao/sns/TestConfigActivity"));
            }
            activity.super$onCreate((Bundle) args[0]);
            return null;
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates as it is.
        // The RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }

    private void super$onCreate(Bundle savedInstanceState) {
        // Gives the static ipc$super a way to reach the superclass onCreate on a given instance.
        super.onCreate(savedInstanceState);
    }

    /**
     * Expected order: setActivity, then onCreate to fetch the sensor and vibrator services, then
     * onResume and onPause to register and unregister the accelerometer listener. Each of these
     * lifecycle steps does nothing while isBuildDebug returns false.
     */
    public static class VibrateController {
        public static transient volatile IpChange $ipChange;
        /**
         * Created lazily in getInstance, with a second null check under the class lock so that
         * racing callers share one instance.
         */
        private static VibrateController sInstance;
        /**
         * 采样时间间隔，单位毫秒
         */
        private static final int UPDATE_INTERVAL_TIME = 50;
        /**
         * 速度阀值
         * 当摇晃速度超过这个值后产生作用
         */
        private static final int SPEED_SHRESHOLD = 50;

        public Vibrator mVibrator;
        /**
         * Starts at 0, so the first event passes the interval check with a huge interval, and its
         * speed comes out near zero.
         */
        public long mLastUpdateTime;
        /**
         * Previous readings, starting at zero. Only accepted events overwrite them, so each delta
         * is against the last accepted event, not the last delivered one.
         */
        public float mLastX, mLastY, mLastZ;

        private SensorManager mSensorManager;
        /**
         * Held strongly by the singleton. It supplies the system services and is the context used
         * to launch the screen; setActivity replaces it.
         */
        public Activity mActivity;

        private VibrateController() {
        }

        public static VibrateController getInstance() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (sInstance == null) {
                    synchronized (VibrateController.class) {
                        if (sInstance == null) {
                            sInstance = new VibrateController();
                        }
                    }
                }
                return sInstance;
            } else {
                return (VibrateController) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/sns/TestConfigActivity$VibrateController;", new Object[0]);
            }
        }

        /**
         * Returns this for chaining, for example getInstance().setActivity(activity).onCreate().
         */
        public VibrateController setActivity(Activity activity) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                mActivity = activity;
                return this;
            } else {
                return (VibrateController) ipChange.ipc$dispatch("setActivity.(Landroid/app/Activity;)Lcom/taobao/sns/TestConfigActivity$VibrateController;", new Object[]{this, activity});
            }

        }

        public void onCreate() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (isBuildDebug() && mActivity != null) {// 仅在Debug状态支持摇一摇功能
                    // The services are fetched only once, so a later call with another activity
                    // keeps the first services.
                    if (mSensorManager == null && mVibrator == null) {
                        mSensorManager = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
                        mVibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
                    }
                }
            } else {
                ipChange.ipc$dispatch("onCreate.()V", new Object[]{this});
            }
        }

        public void onResume() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (isBuildDebug()) {
                    // 加速度传感器
                    if (mSensorManager != null) {
                        // Sensor events are delivered at game rate. A null manager, as when
                        // onCreate did nothing, skips registration.
                        mSensorManager.registerListener(mSensorEventListener, mSensorManager
                                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
                    }
                }
            } else {
                ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            }
        }

        public void onPause() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (isBuildDebug() && mSensorManager != null) {
                    // 注销加速度传感器的监听
                    mSensorManager.unregisterListener(mSensorEventListener);
                }
            } else {
                ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
            }
        }

        /**
         * The body itself returns false, so the debug-only paths run only when the dispatcher
         * gives another answer.
         */
        public boolean isBuildDebug() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return false;
            } else {
                return (Boolean) ipChange.ipc$dispatch("isBuildDebug.()Z", new Object[]{this});
            }
        }

        private SensorEventListener mSensorEventListener = new SensorEventListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onSensorChanged(SensorEvent event) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    /**
                     * （1）values[0]x轴方向的重力加速度，向右为正
                     * （2）values[1]y轴方向的重力加速度，向前为正
                     * （3）values[2]z轴方向的重力加速度，向上为正
                     */
                    long currentUpdateTime = System.currentTimeMillis();
                    // Events arriving less than 50 ms after the last accepted one are dropped
                    // without touching the stored readings.
                    long timeInterval = currentUpdateTime - mLastUpdateTime;
                    // 每次更新采样时间差
                    if (timeInterval < UPDATE_INTERVAL_TIME) {
                        return;
                    }
                    mLastUpdateTime = currentUpdateTime;

                    float currentX = event.values[0];
                    float currentY = event.values[1];
                    float currentZ = event.values[2];

                    float deltaX = currentX - mLastX;
                    float deltaY = currentY - mLastY;
                    float deltaZ = currentZ - mLastZ;

                    // 每次更新最新值为上一次的值
                    mLastX = currentX;
                    mLastY = currentY;
                    mLastZ = currentZ;

                    // 求解倾斜变化的速率
                    double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 100.0;

                    if (speed > SPEED_SHRESHOLD) {
                        // 摇一摇的震动
                        mVibrator.vibrate(300);
                        if (mActivity != null) {
                            Intent intent = new Intent(mActivity, TestConfigActivity.class);
                            // SINGLE_TOP reuses this screen when it is already on top, so repeated
                            // shakes do not stack copies of it.
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            mActivity.startActivity(intent);
                        }
                    }
                } else {
                    ipChange.ipc$dispatch("onSensorChanged.(Landroid/hardware/SensorEvent;)V", new Object[]{this, event});
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {

                } else {
                    ipChange.ipc$dispatch("onAccuracyChanged.(Landroid/hardware/Sensor;I)V", new Object[]{this, sensor, new Integer(accuracy)});
                }
            }
        };
    }
}
