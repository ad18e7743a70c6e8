/*
 * Debug settings screen that flips process-wide switches (stat logging, image debug logs, SPDY
 * debug for the image downloader, SPDY for MTOP), picks the server environment and overrides the
 * bucket number. onCreate fills the view fields, then draws each switch icon from its current
 * global value so the screen matches state set before it opened. onClick sends each view id to a
 * toggle that changes the global value and then redraws just that icon, keeping icon and state in
 * step. Environment and bucket choices are written to TaoApplication statics and then passed on to
 * Mtop, WindVane and the config center.
 */
package com.cyrarex.mobile.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.taobao.windvane.HybridPlugin;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.cyrarex.mobile.common.image.SpdyDownloader;
import com.cyrarex.mobile.common.util.WindvaneConfigUtil;
import com.cyrarex.mobile.configcenter.data.ConfigCenterModule;
import com.cyrarex.mobile.start.init.MtopInitAction;
import com.cyrarex.mobile.stat.EtaoStat;
import com.cyrarex.util.NumberUtil;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import in.srain.cube.util.Debug;

import mtopsdk.mtop.intf.Mtop;

/**
 * AdminSettingActivity debug相关设置
 */
public class AdminSettingActivity extends Activity implements View.OnClickListener {
    
    private EditText bucketEdit;
    
    private ImageView etaoStatImage;
    
    private RadioButton dailyButton;
    
    private RadioButton preButton;
    
    private RadioButton onlineButton;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_admin_setting_activity);
        // findView must run first, since the init and render calls after it use the fields it
        // fills.
        findView();
        initEtaoStat(TaoApplication.isPrintEtaoStat);
        renderImageDebug();
        renderSpdyDebug();
        renderMtopSpdyStat();
        initEnv();
        initBucket();
        
    }
    
    private void findView() {
        etaoStatImage = (ImageView) findViewById(R.id.switchEtaoStat);
        dailyButton = (RadioButton) findViewById(R.id.admin_setting_daily);
        preButton = (RadioButton) findViewById(R.id.admin_setting_pre);
        onlineButton = (RadioButton) findViewById(R.id.admin_setting_online);
        bucketEdit = (EditText) findViewById(R.id.bucket_edit);
        config_pull_btn = (Button) findViewById(R.id.config_pull_btn);
    }
    
    /**
     * 切换是否打印日志
     */
    public void switchEtaoStat() {
        // Takes the inverse of the current flag: turning on creates the EtaoStat instance, turning
        // off destroys it, and only then is the flag stored and the icon redrawn.
        boolean isPrintEtaoStat = false;
        if (!TaoApplication.isPrintEtaoStat) {
            isPrintEtaoStat = true;
        }
        if (isPrintEtaoStat) {
            EtaoStat.getInstance().create();
        } else {
            EtaoStat.getInstance().destory();
        }
        TaoApplication.isPrintEtaoStat = isPrintEtaoStat;
        initEtaoStat(TaoApplication.isPrintEtaoStat);
    }
    
    /**
     * 切换是否开启图片的调试模式，修改log打印的
     */
    public void switchImageDebug() {
        Debug.DEBUG_IMAGE = !Debug.DEBUG_IMAGE;
        renderImageDebug();
    }
    
    // 控制图片输出的
    private void renderImageDebug() {
        // Each render looks the view up again and draws the on or off icon from the global value,
        // so it shows the state just written.
        ImageView imageView = (ImageView) findViewById(R.id.switchImageDebug);
        imageView.setImageResource(Debug.DEBUG_IMAGE ? R.drawable.ic_switch_on
                : R.drawable.ic_switch_off);
    }
    
    /**
     * 切换是否开启spdy调试模式
     */
    public void switchSpdyDebug() {
        // Reads the downloader's current mode and writes back its inverse; the icon is then
        // redrawn from the stored value, not from the local variable.
        boolean enable = SpdyDownloader.getInstance().getSpdyDebugMode();
        SpdyDownloader.getInstance().setSpdyDebugMode(!enable);
        renderSpdyDebug();
    }
    
    // 控制spdy输出的
    private void renderSpdyDebug() {
        ImageView imageView = (ImageView) findViewById(R.id.switchSpdyDebug);
        imageView.setImageResource(SpdyDownloader.getInstance().getSpdyDebugMode() ? R.drawable.ic_switch_on
                : R.drawable.ic_switch_off);
    }
    
    // mtop切换spdy的开关
    private void switchMtopSpdyStat() {
        // Same read, invert and redraw steps, applied to the MTOP SPDY switch held by
        // MtopInitAction.
        boolean enable = MtopInitAction.isSpdyOpen();
        MtopInitAction.setSpdySwitch(!enable);
        renderMtopSpdyStat();
    }
    
    // mtop切换spdy的开关
    private void renderMtopSpdyStat() {
        ImageView imageView = (ImageView) findViewById(R.id.mtopSpdySwitch);
        imageView.setImageResource(MtopInitAction.isSpdyOpen() ? R.drawable.ic_switch_on
                : R.drawable.ic_switch_off);
    }
    
    private Button config_pull_btn;
    
    private void initBucket() {
        // The current bucket goes into the hint, not the text, so the field starts empty and
        // customBucket reads only what the user typed.
        bucketEdit.setHint("当前所在桶：" + TaoApplication.bucket);
    }
    
    private void initEtaoStat(boolean open) {
        if (open) {
            etaoStatImage.setImageResource(R.drawable.ic_switch_on);
        } else {
            etaoStatImage.setImageResource(R.drawable.ic_switch_off);
        }
    }
    
    /**
     * <p>
     * 初始化环境变量相关的radio勾选状态设置
     * </p>
     */
    private void initEnv() {
        // An env value other than the three names leaves every radio button unchecked.
        if ("daily".equals(TaoApplication.env)) {
            dailyButton.setChecked(true);
        } else if ("pre".equals(TaoApplication.env)) {
            preButton.setChecked(true);
        } else if ("online".equals(TaoApplication.env)) {
            onlineButton.setChecked(true);
        }
    }
    
    @Override
    public void onClick(View v) {
        // Each id maps to one action and ids not listed are ignored; the config button forces a
        // config-center request without touching the bucket.
        switch (v.getId()) {
            case R.id.switchEtaoStat:
                switchEtaoStat();
                break;
            case R.id.switchImageDebug:
                switchImageDebug();
                break;
            case R.id.switchSpdyDebug:
                switchSpdyDebug();
                break;
            case R.id.mtopSpdySwitch:
                switchMtopSpdyStat();
                break;
            case R.id.admin_setting_daily:
                switchEnv("daily");
                break;
            case R.id.admin_setting_pre:
                switchEnv("pre");
                break;
            case R.id.admin_setting_online:
                switchEnv("online");
                break;
            case R.id.bucket_btn:
                customBucket();
                break;
            case R.id.config_pull_btn:
                ConfigCenterModule.getInstance().startRquest(true);
                break;
            default:
                break;
        }
    }
    
    /**
     * <p>
     * 切换环境
     * </p>
     * 
     * @param env
     */
    private void switchEnv(String env) {
        // The environment name picks which TaoApplication change method runs; an unknown name runs
        // none of them but still goes through the updates below.
        if (env.equals("daily")) {
            TaoApplication.changeToDaily();
        } else if (env.equals("pre")) {
            TaoApplication.changeToPre();
        } else if (env.equals("online")) {
            TaoApplication.changeToOnline();
        }
        // These three calls all read TaoApplication.mtopEnvMode after the change method, passing
        // the same mode to Mtop, the WindVane config and HybridPlugin.
        Mtop.instance(TaoApplication.context).switchEnvMode(TaoApplication.mtopEnvMode);
        WindvaneConfigUtil.updateConfig();
        HybridPlugin.setEnvMode(TaoApplication.mtopEnvMode.getEnvMode());
        Toast.makeText(this, "切换环境成功", Toast.LENGTH_SHORT).show();
    }
    
    private void customBucket() {
        String bucketStr = bucketEdit.getText().toString();
        // Input that trims to nothing shows the prompt to enter a bucket.
        if (bucketStr != null && !TextUtils.isEmpty(bucketStr.trim())) {
            // isDigitsOnly rejects signs and decimal points, so "-3" or "1.5" fall through to the
            // positive-integer message, while " 12 " passes after trimming.
            if (TextUtils.isDigitsOnly(bucketStr.trim())) {
                // 是数字
                int bucket = NumberUtil.toInt(bucketStr.trim(), 0);
                // A positive number sets a custom bucket and 0 resets it to 0; both refresh the
                // config center with a forced request and return before the error toast.
                if (bucket > 0) {
                    // 自定义桶号
                    TaoApplication.customBucket = bucket;
                    ConfigCenterModule.getInstance().startRquest(true);
                    Toast.makeText(this, "自定义桶号成功", Toast.LENGTH_LONG).show();
                    return;
                } else if (bucket == 0) {
                    // 恢复桶号
                    TaoApplication.customBucket = bucket;
                    ConfigCenterModule.getInstance().startRquest(true);
                    Toast.makeText(this, "恢复桶号成功", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // 小于0,或者不是数字
            Toast.makeText(this, "桶号必须是正整数", Toast.LENGTH_LONG).show();
        } else {
            // 空字符串
            Toast.makeText(this, "请输入桶号", Toast.LENGTH_LONG).show();
        }
    }
    
}
