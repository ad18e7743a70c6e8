/*
 * Shows a debug screen that lists three tool actions in a vertical RecyclerView. onCreate builds
 * the adapter, fills it through initData, and then attaches it along with a LinearLayoutManager.
 * Each entry pairs a title with a click listener, which the adapter calls when that row is tapped.
 * The actions open TestConfigActivity, switch off the mtop global SPDY and SPDY-SSL switches, and
 * enable WebView remote debugging.
 */
package com.taobao.sns.app.uc.debug;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.R;
import com.taobao.sns.app.uc.TestConfigActivity;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.global.SwitchConfig;

public class DebugActivity extends AppCompatActivity {
    public RecyclerView mRecyclerView;
    private DebugListAdapter mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.js);
        mRecyclerView = findViewById(R.id.xo);
        mAdapter = new DebugListAdapter();
        // The entries are added before the adapter is attached, because setData does not notify
        // the adapter of changes.
        initData(mAdapter);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initData(DebugListAdapter adapter) {
        List<DebugItemData> list = new ArrayList<>();
        list.add(new DebugItemData("切换环境", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DebugActivity.this, TestConfigActivity.class);
                startActivity(intent);
            }
        }));
        list.add(new DebugItemData("https降级", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both switches are turned off and a toast confirms it; nothing on this screen
                // turns them back on.
                SwitchConfig.getInstance().setGlobalSpdySslSwitchOpen(false);
                SwitchConfig.getInstance().setGlobalSpdySwitchOpen(false);
                Toast.makeText(DebugActivity.this,"已经降级", Toast.LENGTH_SHORT).show();
            }
        }));
        list.add(new DebugItemData("webview调试", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String msg = "";
                // setWebContentsDebuggingEnabled exists only from API 19 (KitKat), so older
                // devices only get a toast saying the version is unsupported.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    WebView.setWebContentsDebuggingEnabled(true);
                    msg = "已经打开webview调试";
                } else {
                    msg = "android版本不支持，请使用高级版本";
                }
                Toast.makeText(DebugActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }));
        adapter.setData(list);
    }
}
