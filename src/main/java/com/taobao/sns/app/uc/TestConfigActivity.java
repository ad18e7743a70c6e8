/*
 * Hosts a debug screen that shows the current network environment, lets the user pick daily, pre
 * or prod, stores the choice through EtaoComponentManager and then restarts the app. The nested
 * VibrateController is a process-wide singleton that another activity drives in order:
 * setActivity, then onCreate to fetch the sensor and vibrator services, then onResume and onPause
 * to register and unregister an accelerometer listener. When a shake is fast enough, the listener
 * vibrates and opens this screen. isBuildDebug gates every lifecycle step.
 */
package com.taobao.sns.app.uc;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.os.Vibrator;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.sns.DEVEnvironmentSwitch;

public class TestConfigActivity extends AppCompatActivity {
    private TextView mApiVersionCur;
    private RadioGroup mApiVersionGroup;

    private RadioGroup mNetworkEnvGroup;
    private TextView mNetworkCurEnv;
    private RadioButton mNetworkDaily;
    private RadioButton mNetworkPre;
    private RadioButton mNetworkProd;

    /**
     * Takes one %s, which initNetworkEnv fills with a label such as daily-日常.
     */
    private String mNetworkEnvFormat = "当前的网络环境为: %s";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bx);
        mNetworkEnvGroup = findViewById(R.id.aw3);
        mNetworkCurEnv = findViewById(R.id.aw2);
        mNetworkDaily = findViewById(R.id.aw4);
        mNetworkPre = findViewById(R.id.aw5);
        mNetworkProd = findViewById(R.id.aw6);

        initNetworkEnv();
    }

    private void initNetworkEnv() {
        // Only the first matching environment is shown and checked. If none of isDaily, isPre or
        // isProd holds, the text keeps its layout value and no button is checked.
        if(EtaoComponentManager.getInstance().getEnvironment().isDaily()){
            mNetworkCurEnv.setText(String.format(mNetworkEnvFormat, "daily-日常"));
            mNetworkDaily.setChecked(true);
        }else if(EtaoComponentManager.getInstance().getEnvironment().isPre()){
            mNetworkCurEnv.setText(String.format(mNetworkEnvFormat, "pre-预发"));
            mNetworkPre.setChecked(true);
        } else if(EtaoComponentManager.getInstance().getEnvironment().isProd()){
            mNetworkCurEnv.setText(String.format(mNetworkEnvFormat, "prod-线上"));
            mNetworkProd.setChecked(true);
        }

        // The listener is attached after the initial setChecked call, so showing the current
        // environment neither stores it again nor restarts the app.
        mNetworkEnvGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.aw4:
                        EtaoComponentManager.getInstance().getEnvironment().serializeEnv("daily");
                        break;
                    case R.id.aw5:
                        EtaoComponentManager.getInstance().getEnvironment().serializeEnv("pre");
                        break;
                    case R.id.aw6:
                        EtaoComponentManager.getInstance().getEnvironment().serializeEnv("prod");
                        break;
                }
                // Runs for every checked change, even for an id outside the three cases, in which
                // case nothing is stored before the restart.
                restartApp();
            }
        });
    }


    /**
     * Waits one second on the Handler created here, then starts the package's launch activity with
     * FLAG_ACTIVITY_CLEAR_TOP and kills the current process, so the app comes back up in a new
     * process.
     */
    public void restartApp() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent mStartActivity = getPackageManager().getLaunchIntentForPackage(getPackageName());

                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mStartActivity);

                Process.killProcess(Process.myPid());
            }
        }, 1000);
    }

    /**
     * 晃动手机打开 测试配置页面
     */


    public static class VibrateController {

        /**
         * Minimum gap in milliseconds between handled sensor events; events that arrive sooner are
         * dropped.
         */
        private static final int UPDATE_INTERVAL_TIME = 50;
        private static final int SPEED_SHRESHOLD = 50;   // 摇晃阈值，值越小，越容易晃

        /**
         * Created lazily with double-checked locking, and keeps the last Activity passed to
         * setActivity.
         */
        private static VibrateController sInstance;

        public Vibrator mVibrator;
        public Activity mActivity;

        private SensorManager mSensorManager;

        public long mLastUpdateTime;
        public float mLastX;
        public float mLastY;
        public float mLastZ;

        private VibrateController() {
        }

        public static VibrateController getInstance() {
            if (sInstance == null) {
                synchronized (VibrateController.class) {
                    if (sInstance == null) {
                        sInstance = new VibrateController();
                    }
                }
            }
            return sInstance;
        }

        public VibrateController setActivity(Activity activity) {
            this.mActivity = activity;
            return this;
        }

        public void onCreate() {
            if (isBuildDebug()) {
                // The services are fetched only once. A call made before setActivity leaves them
                // null, and onResume then registers nothing, so setActivity must come first.
                if (mActivity != null && mSensorManager == null && mVibrator == null) {
                    mSensorManager = (SensorManager) mActivity.getSystemService(SENSOR_SERVICE);
                    mVibrator = (Vibrator) mActivity.getSystemService(VIBRATOR_SERVICE);
                }
            }
        }

        public void onResume() {
            if (isBuildDebug()) {
                if (mSensorManager != null) {
                    // SENSOR_DELAY_GAME delivers events often, and the listener itself throttles
                    // them to one per 50 ms. onPause must undo this registration.
                    mSensorManager.registerListener(mSensorEventListener,
                            mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                            SensorManager.SENSOR_DELAY_GAME);
                }
            }
        }

        public void onPause() {
            if (isBuildDebug()) {
                if (mSensorManager != null) {
                    mSensorManager.unregisterListener(mSensorEventListener);
                }
            }
        }

        private SensorEventListener mSensorEventListener = new SensorEventListener() {
            public void onSensorChanged(SensorEvent event) {
                long currentUpdateTime = System.currentTimeMillis();
                // On the first event mLastUpdateTime is 0, so the interval is the full clock time
                // and the computed speed is close to zero.
                final long timeInterval = (currentUpdateTime - mLastUpdateTime);
                if (timeInterval < UPDATE_INTERVAL_TIME) {
                    return;
                }
                // Dropped events do not touch the stored time or axes, so the next handled delta
                // spans at least 50 ms.
                mLastUpdateTime = currentUpdateTime;

                // 传感器信息改变时执行该方法
                final float x = event.values[SensorManager.DATA_X];
                final float y = event.values[SensorManager.DATA_Y];
                final float z = event.values[SensorManager.DATA_Z];

                final float deltaX = x - mLastX;
                final float deltaY = y - mLastY;
                final float deltaZ = z - mLastZ;

                mLastX = x;
                mLastY = y;
                mLastZ = z;
                // Speed is the length of the change in acceleration per millisecond, scaled by
                // 100. A delta of 30 over 50 ms gives 30 / 50 * 100 = 60, which is above the
                // threshold of 50; the same delta over 100 ms gives 30 and is ignored.
                double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY
                        + deltaZ * deltaZ) / timeInterval * 100;
                // 达到速度阀值，发出提示
                if (speed > SPEED_SHRESHOLD) {
                    // Vibrates for 300 ms as feedback before the page opens.
                    mVibrator.vibrate(300);

                    // A shake over the threshold opens the page, reusing it if it is already on top.
                    if (mActivity != null) {
                        Intent intent = new Intent(mActivity, TestConfigActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        mActivity.startActivity(intent);
                    }
                }
            }

            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };

        /**
         * When this returns false, onCreate, onResume and onPause do nothing, so no listener is
         * ever registered.
         */
        public boolean isBuildDebug() {
            return DEVEnvironmentSwitch.isSupportPre();
        }
    }
}
