/*
 * A debug screen whose buttons each open one fixed web address as a PHA page. Some buttons go
 * through startPHA, which checks the address with PHARouter, loads its manifest when the query
 * asks for it and opens PHAActivity with the resulting key. Others look up a custom config for the
 * address: if found, its manifest URL, combined with the original address by appendParams, is
 * opened through PHARouter.startPHAPage; otherwise, and for two buttons always,
 * PHARouter.downgradeJumpH5Url is called with the same address.
 */
package com.cyrarex.pha.debug;

import telnenor.com.unwpha.PHARouter;
import telnenor.com.unwpha.model.PHAItemInfo;
import telnenor.com.unwpha.ui.PHAActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.taobao.etao.R;
import com.taobao.pha.core.phacontainer.PHAManifestManager;

public class PHATestActivity extends AppCompatActivity {

    private static final String TAG_PRE_RENDER = "unwpha.pre_render";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they would find no views
        // to attach listeners to.
        setContentView(R.layout.bg);
        findViewById(R.id.y_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pha=true query parameter is what makes loadPHAManifest load a manifest for
                // this address instead of returning -1.
                Uri uri = Uri.parse("https://dev.cdn.example/pha/pha-demos/0.0.8/web/TabBar/manifest.json?disableNav=YES&pha=true");
                startPHA(uri);
            }
        });
        findViewById(R.id.brr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://web.staging.shop.example/app/pha/api-tests/tab01?pha=true&disableNav=YES&status_bar_transparent=true");
                startPHA(uri);
            }
        });

        findViewById(R.id.ac8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://www.mall.example/wow/z/heybox/heyboxrax/heybox?pha=true");
                startPHA(uri);
            }
        });

        findViewById(R.id.agu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://pages.mall.example/wow/z/import/pha/pha-index?pha=true");
                startPHA(uri);
            }
        });
        findViewById(R.id.kd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri input = Uri.parse("https://internal-mo.m.shop.example/app/sales-list-pha?preview=1&blockPreview=1&systype=wapa&rankId=50018961");
                // A null result means the router has no custom config for this address, which
                // selects the fallback branch.
                PHAItemInfo phaItemInfo = PHARouter.getCustomConfig(input.toString());
                if(phaItemInfo != null) {
                    Uri uri = Uri.parse(phaItemInfo.manifestUrl);
                    // The combined URI from appendParams replaces the manifest URI, and the
                    // original input is still passed on separately below.
                    uri = PHARouter.appendParams(input, uri);
                    PHARouter.startPHAPage(PHATestActivity.this, uri, input);
                } else {
                    // The fallback uses the same address as the input above, so both branches
                    // target one page.
                    PHARouter.downgradeJumpH5Url("https://internal-mo.m.shop.example/app/sales-list-pha?preview=1&blockPreview=1&systype=wapa&rankId=50018961");
                }
            }
        });

        findViewById(R.id.ke).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button skips the config lookup and always takes the fallback path, for
                // comparing it with the button above.
                PHARouter.downgradeJumpH5Url("https://internal-mo.m.shop.example/app/sales-list-pha?preview=1&blockPreview=1&systype=wapa&rankId=50018961");
            }
        });

        findViewById(R.id.u1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri input = Uri.parse("https://internal-mo.m.shop.example/app/page_pha_4?preview=1");
                PHAItemInfo phaItemInfo = PHARouter.getCustomConfig(input.toString());
                if(phaItemInfo != null) {
                    Uri uri = Uri.parse(phaItemInfo.manifestUrl);
                    uri = PHARouter.appendParams(input, uri);
                    PHARouter.startPHAPage(PHATestActivity.this, uri, input);
                } else {
                    PHARouter.downgradeJumpH5Url("https://internal-mo.m.shop.example/app/page_pha_4?preview=1");
                }
            }
        });

        findViewById(R.id.u2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PHARouter.downgradeJumpH5Url("https://internal-mo.m.shop.example/app/page_pha_4?preview=1");
            }
        });
    }

    public void startPHA(@NonNull Uri uri) {
        // The check runs before any manifest is loaded, so a refused address only shows a short
        // toast and starts nothing.
        if (!PHARouter.enableByUri(uri)) {
            Toast.makeText(this, "不能跳转", Toast.LENGTH_SHORT).show();
            return;
        }
        // The key is -1 when no manifest was requested, and it is still put into the intent.
        int manifestKey = loadPHAManifest(uri);
        Intent intent = new Intent(PHATestActivity.this, PHAActivity.class);
        intent.setData(uri);
        intent.putExtra("pha_manifest_key", manifestKey);
        startActivity(intent);
    }

    private int loadPHAManifest(@NonNull Uri uri) {
        // The match is exact and case-sensitive, so a missing parameter or a value such as TRUE
        // gives -1.
        if ("true".equals(uri.getQueryParameter("pha"))) {
            return PHAManifestManager.getInstance().loadManifest(uri, null);
        }
        return -1;
    }
}
