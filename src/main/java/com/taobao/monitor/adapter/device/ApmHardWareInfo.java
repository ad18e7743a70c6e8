/*
 * Collects hardware details for device scoring, reports them to a callback and stores names and
 * brands in the "apm" preferences. The constructor reads the core count first, because that count
 * sizes the per-core frequency array. It then derives the CPU name and brand from the hardware and
 * board platform strings, and finally reads each core's maximum frequency. GPU name, brand and
 * frequency arrive later: getGpuInfo attaches an invisible 1x1 GL view whose renderer reads them
 * when its surface is created, reports and stores them, then removes the view.
 */
package com.taobao.monitor.adapter.device;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.taobao.monitor.impl.common.Global;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ApmHardWareInfo {

    /**
     * Gets cpuInfo during construction and gpuInfo later from the GL thread.
     */
    private final ApmDeviceInfoCallback callback;

    /**
     * Stays zero until setCpuCore runs; with zero, setMaxCpuFreq reads no cores and both
     * frequencies stay 0.
     */
    int mCpuCount = 0;

    /**
     * gl onSurfaceCreated返回的显卡型号
     */
    String mGpuName;
    /**
     * gl onSurfaceCreated返回的显卡供应商
     */
    String mGpuBrand;
    /**
     * 由Build.HARDWARE和ro.board.platform得到的Cpu型号
     */
    String mCpuName;
    /**
     * 由Cpu型号推断的Cpu供应商
     */
    String mCpuBrand;
    /**
     * gl onSurfaceCreated时读取的GPU最大频率
     */
    long mGpuFreq;
    /**
     * Cpu最大频率
     */
    float mCpuMaxFreq;
    /**
     * Cpu最小频率
     */
    float mCpuMinFreq;
    /**
     * 每个Cpu核心的最大频率
     */
    float[] mCpuFreqArray;
    /**
     * 离线gl
     */
    OnlineGLSurfaceView mOnlineGLSurfaceView;
    /**
     * 离线gl依赖的ViewGroup
     */
    ViewGroup mViewGroup;

    private static final String CPU_NAME = "CPU_NAME";

    private static final String CPU_BRAND = "CPU_BRAND";

    private static final String GPU_NAME = "GPU_NAME";

    private static final String GPU_BRAND = "GPU_BRAND";

    /**
     * One editor is shared by the constructor's CPU writes and the renderer's GPU writes; each
     * apply commits the values put since the previous one.
     */
    private final SharedPreferences.Editor editor;

    ApmHardWareInfo(ApmDeviceInfoCallback callback) {
        this.callback = callback;
        editor = Global.instance().context().getSharedPreferences("apm", Context.MODE_PRIVATE).edit();
        // Order matters: the core count set here sizes mCpuFreqArray in setMaxCpuFreq.
        setCpuCore();
        setCpuInfo();
        setMaxCpuFreq();
    }

    /**
     * 向当前窗口添加一个透明的1x1 GLSurfaceView, 在onSurfaceCreated中读取GPU型号和供应商
     *
     * @param activity 当前Activity
     */
    @Keep
    public void getGpuInfo(Activity activity) {
        try {
            // The decor view is the window's root, so the probe attaches without touching the
            // activity's own layout; any failure here only prints the stack trace and leaves the
            // GPU fields empty.
            mViewGroup = (ViewGroup) activity.getWindow().getDecorView();
            if (mViewGroup != null) {
                mOnlineGLSurfaceView = new OnlineGLSurfaceView(activity);
                // Fully transparent and 1x1, so the surface gets created without being visible.
                mOnlineGLSurfaceView.setAlpha(0.0f);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(1, 1);
                mViewGroup.addView(mOnlineGLSurfaceView, layoutParams);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns early once a maximum and the array exist, so repeated calls do not read sysfs again.
     */
    private float setMaxCpuFreq() {
        if (mCpuMaxFreq > 0 && mCpuFreqArray != null) {
            return mCpuMaxFreq;
        }
        FileReader reader;
        BufferedReader bufferedReader;
        if (mCpuFreqArray == null) {
            mCpuFreqArray = new float[mCpuCount];
        }
        try {
            for (int i = 0; i < mCpuCount; i++) {
                // cpuinfo_max_freq holds kHz, so dividing by 1,000,000 yields GHz, e.g. 2400000
                // becomes 2.4; a core whose file is missing keeps 0 in the array.
                File file = new File("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
                if (file.exists()) {
                    reader = new FileReader(file);
                    bufferedReader = new BufferedReader(reader);
                    String data = bufferedReader.readLine();
                    reader.close();
                    if (data != null) {
                        float val = Long.parseLong(data) / 1000000.0f;
                        mCpuFreqArray[i] = val;
                        if (mCpuMaxFreq < val) {
                            mCpuMaxFreq = val;
                        }
                        // Zero means the minimum is not set yet, so the first value read seeds it.
                        if (mCpuMinFreq == 0) {
                            mCpuMinFreq = val;
                        } else if (mCpuMinFreq > val) {
                            mCpuMinFreq = val;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // A read or parse failure stops the loop for the remaining cores; if no core was read, the
        // minimum takes the maximum, which is then 0 as well.
        if (mCpuMinFreq == 0) {
            mCpuMinFreq = mCpuMaxFreq;
        }
        return mCpuMaxFreq;
    }

    private int setCpuCore() {
        // Counts the processors available to this process at call time.
        mCpuCount = Runtime.getRuntime().availableProcessors();
        return mCpuCount;
    }

    class OnlineGLSurfaceView extends GLSurfaceView {

        OnlineRenderer mRenderer;

        public OnlineGLSurfaceView(Context context) {
            super(context);
            // RGBA at 8 bits each, with no depth or stencil buffer; the chooser has to be set
            // before setRenderer, which starts the GL thread.
            setEGLConfigChooser(8, 8, 8, 8, 0, 0);

            mRenderer = new OnlineRenderer();
            setRenderer(mRenderer);
        }
    }

    class OnlineRenderer implements GLSurfaceView.Renderer {

        /**
         * Runs on the GL thread. The callback, which rescores, is invoked before the GPU keys are
         * persisted, so an exception there skips the write. The probe surface is then taken off
         * the window on the main thread, which also ends this GL thread.
         */
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            try {
                mGpuName = gl.glGetString(GL10.GL_RENDERER);
                mGpuBrand = gl.glGetString(GL10.GL_VENDOR);
                mGpuFreq = getGpuFreq();
                callback.gpuInfo(mGpuName, mGpuBrand);
                editor.putString(GPU_NAME, mGpuName);
                editor.putString(GPU_BRAND, mGpuBrand);
                editor.apply();
            } catch (Throwable t) {
            }
            // Copied into finals so the posted removal targets this probe's view even if a later
            // getGpuInfo call replaces the fields.
            final ViewGroup viewGroup = mViewGroup;
            final OnlineGLSurfaceView view = mOnlineGLSurfaceView;
            viewGroup.post(new Runnable() {
                @Override
                public void run() {
                    viewGroup.removeView(view);
                }
            });
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
        }

        @Override
        public void onDrawFrame(GL10 gl) {
        }

    }

    void setCpuInfo() {

        String hardWare = android.os.Build.HARDWARE;
        // Upper-cased so the brand checks below compare against upper-case markers.
        hardWare = hardWare.toUpperCase();
        // When name and brand are already set, or the hardware string is empty, detection is
        // skipped and the current values are reported and stored as they are.
        if (!TextUtils.isEmpty(hardWare) && (TextUtils.isEmpty(mCpuName) || TextUtils.isEmpty(mCpuBrand))) {

            String cpuInfo = null;
            if (hardWare.contains("EXYNOS")) {
                cpuInfo = hardWare.replace("samsung", "");
            } else {
                try {
                    // Reads the ro.board.platform system property through Build's hidden static
                    // getString; any failure leaves cpuInfo null, and the hardware fallback below
                    // applies.
                    Class<?> clsBuild = Class.forName("android.os.Build");
                    Method methodGet = clsBuild.getDeclaredMethod("getString", String.class);
                    methodGet.setAccessible(true);
                    cpuInfo = (String) methodGet.invoke(Build.class, "ro.board.platform");
                    if (cpuInfo != null && cpuInfo.equals("mtk")) {
                        cpuInfo = hardWare;
                    }
                } catch (Exception e) {
                }
                // A hardware string of at least four characters replaces a platform value that is
                // empty, "unknown" or holds either listed marker; a shorter one leaves cpuInfo as
                // it is, possibly null.
                if (hardWare != null && hardWare.length() >= 4) {
                    boolean isBad = TextUtils.isEmpty(cpuInfo) || cpuInfo.equals("unknown") || cpuInfo.contains("samsungexynos") || cpuInfo.contains("mrvl");
                    if (isBad) {
                        cpuInfo = hardWare;
                    }
                }
            }
            if (cpuInfo != null) {
                cpuInfo = cpuInfo.toUpperCase();
            }
            // Null when no platform value was obtained and the hardware string has fewer than four
            // characters; then nothing is reported or stored.
            if (cpuInfo == null) {
                return;
            }

            // Substring checks run in order and the first match picks a fixed brand label, so
            // order settles overlaps: "MSM8996" gets the second label, and a value like "MT6580SC"
            // gets the "MT" label rather than the "SC" one.
            if (cpuInfo.contains("EXYNOS") || cpuInfo.contains("SMDK") || cpuInfo.contains("UNIVERSAL")) {
                mCpuBrand = "\u4e09\u661f";
            } else if (cpuInfo.contains("MSM") || cpuInfo.contains("APQ") || cpuInfo.contains("QSD") || cpuInfo.contains("SDM")) {
                mCpuBrand = "\u9ad8\u901a";
            } else if (cpuInfo.contains("REDHOOKBAY") || cpuInfo.contains("MOOREFIELD") || cpuInfo.contains("MERRIFIELD")) {
                mCpuBrand = "\u82f1\u7279\u5c14";
            } else if (cpuInfo.contains("MT")) {
                mCpuBrand = "\u8054\u53d1\u79d1";
            } else if (cpuInfo.contains("OMAP")) {
                mCpuBrand = "\u5fb7\u5dde\u4eea\u5668";
            } else if (cpuInfo.contains("PXA")) {
                mCpuBrand = "Marvell";
            } else if (cpuInfo.contains("HI") || cpuInfo.contains("K3")) {
                mCpuBrand = "\u534e\u4e3a\u6d77\u601d";
            } else if (cpuInfo.contains("SP") || cpuInfo.contains("SC")) {
                mCpuBrand = "\u5c55\u8baf";
            } else if (cpuInfo.contains("TEGRA") || cpuInfo.contains("NVIDIA")) {
                mCpuBrand = "NVIDIA";
            } else if (cpuInfo.startsWith("LC")) {
                mCpuBrand = "\u8054\u82af\u79d1\u6280";
            } else {
                // With no marker matched, the upper-cased hardware string doubles as the brand.
                mCpuBrand = hardWare;
            }
            mCpuName = cpuInfo;
        }
        // Reached even when detection was skipped; putString with null removes the key, which
        // makes the cache check in evaluateDeviceScore fail.
        callback.cpuInfo(mCpuName, mCpuBrand);
        editor.putString(CPU_NAME, mCpuName);
        editor.putString(CPU_BRAND, mCpuBrand);
        editor.apply();
    }

    long getGpuFreq() {
        long freq = 0;
        try {
            // Tries the gpusysfs clock files first, then the first devfreq entry named kgsl, then
            // a recursive search under /sys/devices; each value is divided by 1,000,000, e.g.
            // 600000000 becomes 600.
            File file = new File("/sys/devices/platform/gpusysfs/gpu_max_clock");
            if (!file.exists()) {
                file = new File("/sys/devices/platform/gpusysfs/max_freq");
            }
            if (!file.exists()) {
                // 没有gpusysfs节点, 继续查找devfreq
            } else {
                FileReader reader = new FileReader(file);
                BufferedReader buffer = new BufferedReader(reader);
                String freg_data = buffer.readLine();
                if (freg_data != null) {
                    freq = Long.parseLong(freg_data);
                    if (freq > 0) {
                        freq = freq / 1000 / 1000;
                    }
                }
                reader.close();
            }
            // Zero moves the search on to devfreq; it comes from a missing file, an empty line, or
            // a value under 1,000,000 that integer division truncates to 0.
            if (freq > 0) {
                return freq;
            }
            file = new File("/sys/class/devfreq/");
            if (file.exists() && file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (listFiles == null) {
                    return 0;
                }
                // Only the first kgsl entry is read, because of the break below, whether or not it
                // yields a value.
                for (int i = 0; i < listFiles.length; i++) {
                    if (listFiles[i].getName().contains("kgsl")) {
                        file = new File(listFiles[i].getAbsolutePath() + "/max_freq");
                        if (!file.exists()) {
                            file = new File(listFiles[i].getAbsolutePath() + "/max_gpuclk");
                        }
                        if (file.exists()) {
                            FileReader reader = new FileReader(file);
                            BufferedReader buffer = new BufferedReader(reader);
                            String freg_data = buffer.readLine();
                            if (freg_data != null) {
                                freq = Long.parseLong(freg_data);
                                if (freq > 0) {
                                    freq = freq / 1000 / 1000;
                                }
                            }
                            reader.close();
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        // Read and parse failures above are swallowed, so they also end in this last fallback.
        if (freq == 0) {
            freq = getKgslFreq("/sys/devices/");
        }
        return freq;
    }

    /**
     * Searches depth-first, descending only into subdirectories whose name contains kgsl, and
     * returns the first positive value found; failing that, it reads max_freq or max_gpuclk in the
     * directory itself, the starting directory included.
     */
    long getKgslFreq(String path) {
        long freq = 0;
        FileReader reader;
        BufferedReader bufferedReader;
        try {
            File file = new File(path);
            if (file.exists() && file.isDirectory()) {
                File[] listFile = file.listFiles();
                if (listFile == null) {
                    return freq;
                }
                for (File temp : listFile) {
                    if (temp != null && temp.getName().contains("kgsl")) {
                        if (temp.isDirectory()) {
                            // A failure inside a child is caught within that call, which returns
                            // 0, so the loop goes on to the next entry.
                            freq = getKgslFreq(temp.getAbsolutePath());
                            if (freq > 0) {
                                return freq;
                            }
                        }
                    }
                }
            }
            file = new File(path + "/max_freq");
            if (!file.exists()) {
                file = new File(path + "/max_gpuclk");
            }
            if (!file.exists()) {
                return freq;
            }
            reader = new FileReader(file);
            bufferedReader = new BufferedReader(reader);
            String freg_str = bufferedReader.readLine();
            if (freg_str == null) {
                reader.close();
                return freq;
            }
            freq = Long.parseLong(freg_str);
            if (freq > 0) {
                freq = freq / 1000 / 1000;
            }
            reader.close();
        } catch (Exception e) {
        }
        return freq;
    }
}
