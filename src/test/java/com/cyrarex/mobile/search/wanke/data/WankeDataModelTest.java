/*
 * Checks WankeDataModel's paging against a gateway served from a temporary folder, so the test can
 * remove and restore the answer file between requests. The served page is the result screen's
 * canned answer with its total raised from 2 to 4, so two products per page leave a second page to
 * fetch. A listener records the model's events. The first page loads, the answer is deleted so the
 * next-page request fails, then the answer is written back and asked for again.
 */
package com.cyrarex.mobile.search.wanke.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cyrarex.mobile.search.will.request.SearchDataEventListener;
import com.cyrarex.mobile.search.will.request.SearchDataEventListener.SearchDataEventName;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.tao.TaoApplication;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The buying guide's results come a page at a time from mtop.etao.wanke.api; scrolling to the end asks for the next.
 */
@RunWith(RobolectricTestRunner.class)
public class WankeDataModelTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aFailedNextPageIsAskedForAgainOnTheNextScroll() throws Exception {
        // the served result screen's answer, two products each time, of four in all
        byte[] page;
        try (InputStream in = getClass().getResourceAsStream("/gateway/oldapp-wankeresult/mtop.etao.wanke.api/1.0")) {
            // In the answer file the quotes around total are backslash-escaped, so the pattern
            // matches them literally. With total 4 and two items per page, hasMorePage is true
            // after the first page.
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    .replace("\\\"total\\\": 2", "\\\"total\\\": 4").getBytes(StandardCharsets.UTF_8);
        }
        // The folder repeats the bundled resource's layout, API name then version, so the gateway
        // finds the answer at the same relative path.
        File answer = new File(folder.newFolder("mtop.etao.wanke.api"), "1.0");
        Files.write(answer.toPath(), page);
        // A concurrent list, because the listener adds events while waitFor reads them from the
        // test thread.
        List<SearchDataEventName> events = new CopyOnWriteArrayList<>();
        SearchDataEventListener<WankeResult> listener = new SearchDataEventListener<WankeResult>() {
            @Override
            public void onLoadingData() {
            }

            @Override
            public void onSearchDataEvent(SearchDataEventName eventName, WankeResult data) {
                events.add(eventName);
            }
        };
        try (Gateway gateway = Gateway.serveFolder(folder.getRoot())) {
            TaoApplication.init(RuntimeEnvironment.getApplication());
            WankeDataModel model = WankeDataModel.getInstance();
            model.addSearchDataEventListener(listener);
            model.initQueryFromIntent(new Intent().putExtra("q", "保温杯"));
            model.queryFirstPage();
            Gateway.waitFor(() -> events.contains(SearchDataEventName.first_page_loaded));
            assertTrue(model.hasMorePage());

            // the second page fails (no answer), then is served
            assertTrue(answer.delete());
            model.queryNextPage();
            // Waiting for the second request and then settling lets the failure be handled first.
            // isFirstPage staying true shows the failed page did not advance paging.
            Gateway.waitFor(() -> asked(gateway) == 2);
            StartScreen.settle();
            assertTrue(model.isFirstPage());
            Files.write(answer.toPath(), page);
            model.queryNextPage();
            Gateway.waitFor(() -> events.contains(SearchDataEventName.more_data_loade));
            // Three requests in all: the first page, the failed one and the retry.
            assertEquals(3, asked(gateway));
            assertEquals(4, model.getWankeItems().size());
        } finally {
            // The model is a singleton shared across tests, so the listener is removed even when
            // an assertion fails.
            WankeDataModel.getInstance().removeSearchDataEventListener(listener);
        }
    }

    /** The page requests the gateway was asked. */
    private static long asked(Gateway gateway) {
        // Counts every recorded path for the wanke API, failed requests included, since the
        // gateway records each one asked.
        return gateway.asked.stream().filter(path -> path.contains("mtop.etao.wanke.api")).count();
    }
}
