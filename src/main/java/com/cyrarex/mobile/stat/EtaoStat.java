/*
 * Keeps one shared instance that shows a floating debug overlay of per-page network statistics and
 * appends each snapshot to a log file on external storage. create() adds the overlay TextView to
 * the window manager and starts two daemon timers: one polls app traffic every second, the other
 * writes queued log lines every minute after a one-minute delay. start() clears the request list
 * and image counters and takes a new traffic baseline. The add* methods and the traffic poll each
 * update state and call displayText(), which rebuilds the text, queues a timestamped copy in
 * etaologList and posts the text to the view. create() must run before anything reaches
 * displayText() with isPrintEtaoStat set, because the view and lists are built there; destory()
 * removes the view and cancels both timers.
 */
package com.cyrarex.mobile.stat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.util.DateUtil;
import com.cyrarex.util.SystemServiceUtil;
import com.taobao.tao.TaoApplication;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class EtaoStat {

    private TextView statTextView;
    /**
     * Created lazily on the first getInstance() call and reused after that.
     */
    private static EtaoStat instance;
    private List<String> requestList;
    /**
     * Traffic reading taken by start(); page_traffic is measured from this baseline.
     */
    private long initTraffic;
    /**
     * Latest traffic reading stored by the polling timer.
     */
    private long currentTraffic;
    /**
     * Sum in bytes of the lengths passed to addImageTraffic; shown in KB.
     */
    private long imageTraffic = 0l;
    private int imageNum = 0;
    private int imageCachedNum = 0;

    private EtaoStat() {
    }

    public static EtaoStat getInstance() {
        if (instance == null) {
            instance = new EtaoStat();
        }
        return instance;
    }

    public void create() {
        // Built on the application context, so the overlay is not tied to any one activity.
        statTextView = new TextView(TaoApplication.context);
        statTextView.setBackgroundColor(Color.BLACK);
        statTextView.setTextColor(Color.RED);
        WindowManager wm = (WindowManager) TaoApplication.context
                .getSystemService(Context.WINDOW_SERVICE);

        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                // 不获取焦点，后面的界面仍可操作
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                // 半透明背景
                PixelFormat.TRANSLUCENT);
        // Pinned to the top-left corner, 100 pixels down.
        wmParams.gravity = Gravity.TOP | Gravity.LEFT;

        wmParams.x = 0;
        wmParams.y = 100;

        wm.addView(statTextView, wmParams);

        requestList = new ArrayList<String>();

        // Daemon timer, so it does not keep the process alive. It polls at once and then every
        // 1000 ms, and redraws only when the reading changes.
        trafficTimer = new Timer("traffic timer", true);
        trafficTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                long trafficAmount = SystemServiceUtil.getCurrentAppConsumeTraffic();
                if (trafficAmount != currentTraffic) {
                    currentTraffic = trafficAmount;
                    displayText();
                }
            }
        }, 0, 1000);

        etaologList = new ArrayList<String>();
        // Log lines are appended to etao.log at the root of external storage.
        logPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + DEFAULT_LOG_FILE;
        writeTimer = new Timer("writer timer", true);
        writeTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                writeLog2Disk();
            }
        }, 60000, 60000);// 启动后1分钟首次写入，之后每60000毫秒写入一次

        statTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Synchronized on the singleton, like start(), displayText() and writeLog2Disk(), so list
     * changes do not interleave.
     */
    public synchronized void addRequestText(String msg) {
        requestList.add(msg);
        displayText();
    }

    public synchronized void start() {
        if(TaoApplication.isPrintEtaoStat){
            requestList.clear();
            imageTraffic = 0l;
            imageCachedNum = 0;
            imageNum = 0;
            // New baseline. Later polls are compared with it to get this page's traffic.
            initTraffic = SystemServiceUtil.getCurrentAppConsumeTraffic();
            displayText();
        }
    }

    public void addImageTraffic(long length) {
        imageTraffic += length;
        displayText();
    }

    public void addImageCacheNum() {
        imageCachedNum++;
        displayText();
    }

    public void addImageNum() {
        imageNum++;
        displayText();
    }

    private synchronized void displayText() {
        if(TaoApplication.isPrintEtaoStat){
            // Example: initTraffic 2,048,000 and currentTraffic 2,150,400 give a difference of
            // 102,400, which divided by 1024 is 100, so the line reads "page_traffic:100k". Shows
            // 0 when no baseline exists yet or the difference is not positive.
            long traffic = (currentTraffic - initTraffic) / 1024;
            final StringBuilder sb = new StringBuilder("page:" + PageContext.PAGE + "\n");
            sb.append("page_traffic:" + ((initTraffic <= 0 || traffic <= 0) ? 0 : traffic) + "k\n");
            for (String text : requestList) {
                sb.append("api:" + text).append("\n");
            }
            sb.append("image_traffic:" + (imageTraffic / 1024) + "k");
            sb.append("\n").append("image:" + imageNum);
            sb.append("\n").append("image_cache:" + imageCachedNum);

            // 添加到日志列表，准备写入磁盘
            etaologList.add(getCurrentTime() + " " + sb.toString().replace("\n", " ") + "\n");

            // This method also runs on the timer thread, so the text is posted to the view's UI
            // thread. The final StringBuilder is captured and applied after 100 ms.
            statTextView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    statTextView.setText(sb);
                }
            }, 100);
        }
    }

    public static final String DEFAULT_LOG_FILE = "etao.log";
    public String logPath;
    private List<String> etaologList;
    private Timer trafficTimer;
    private Timer writeTimer;

    /**
     * Returns early when nothing is queued or the storage check with 5 MB (5,242,880 bytes) fails.
     * The lines then stay queued for the next timer run.
     */
    private synchronized void writeLog2Disk() {
        if (etaologList.size() <= 0) {
            return;
        }
        // 查看剩余空间
        if (!SystemServiceUtil.isSDUseable(1024 * 1024 * 5)) {
            return;
        }

        // 写入日志
        BufferedWriter writer = null;
        try {
            // Opens in append mode, so each run adds to the file.
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logPath, true)));
            for (String s : etaologList) {
                writer.write(s);
            }
            writer.flush();
            // Cleared only after a successful flush, so lines stay queued for a retry if writing
            // throws.
            etaologList.clear();
        } catch (IOException e) {
            EtaoLog.e("EtaoStat", e.toString());
        } catch (Exception e) {
            EtaoLog.e("EtaoStat", e.toString());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {

                }
            }
        }
    }

    public void destory() {
        if (statTextView != null) {
            statTextView.setVisibility(View.GONE);
            WindowManager wm = (WindowManager) TaoApplication.context
                    .getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(statTextView);
        }
        if (trafficTimer != null) {
            trafficTimer.cancel();
        }
        if (writeTimer != null) {
            writeTimer.cancel();
        }
    }

    private String getCurrentTime() {
        // Timestamp that prefixes each queued log line, in the form month-day
        // hours:minutes:seconds.
        return DateUtil.format("MM-dd HH:mm:ss", null);
    }
}
