/*
 * Checks that a ListDataModel built with its own standard mtop handler starts paging at the first
 * page. The test subclasses the model so that both parameter hooks copy the page info's start into
 * the "s" parameter. Its sendRequest records that value instead of sending anything. The test then
 * asserts that queryFirstPage leaves the model on its first page and sent exactly one request,
 * with start 0.
 */
package com.cyrarex.mobile.haitao.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A list model given its own result handler pages like one given a page size. */
@RunWith(RobolectricTestRunner.class)
public class ListDataModelTest {

    @Test
    public void aModelWithItsOwnHandlerPages() {
        // Each request appends its "s" value and a '|', so "0|" means exactly one request with
        // start 0; a second request would add another entry.
        final StringBuilder sent = new StringBuilder();
        ListDataModel<String> model = new ListDataModel<String>(MtopApiInfo.HAITAO_INDEX, new HaitaoQuery(),
                new EtaoMtopStandardHandler() {
                    @Override
                    public void onErrorInUI(EtaoMtopResult mtopResult) {
                    }

                    @Override
                    public void onSuccessInUI(EtaoMtopResult result) {
                    }
                }) {
            @Override
            protected void prepareFirstParams() {
                // Both hooks write the same key from mPageInfo, so the recorded value is the start
                // the page info holds at preparation, whichever hook the model calls.
                mParams.put("s", String.valueOf(mPageInfo.getStart()));
            }

            @Override
            protected void prepareNextParams() {
                mParams.put("s", String.valueOf(mPageInfo.getStart()));
            }

            @Override
            public void sendRequest() {
                // Reading mParams here, after a hook has run, records the start the model
                // prepared, and the test never reaches the network.
                sent.append(mParams.get("s")).append('|');
            }

            @Override
            protected void mtopRequestSuceess(EtaoMtopResult mtopResult) {
            }

            @Override
            protected void mtopRequestFailed(EtaoMtopResult mtopResult) {
            }
        };
        model.queryFirstPage();
        assertTrue(model.isFirstPage());
        assertEquals("0|", sent.toString());
    }
}
