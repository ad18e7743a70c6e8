package com.taobao.sns.app.favgoods.dao;

import static org.junit.Assert.assertFalse;

import com.taobao.sns.app.favgoods.data.FavCollectResultHandler;
import com.taobao.sns.app.favgoods.event.FavCollectEvent;

import in.srain.cube.request.JsonData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The favourites list's paging: whether the list is empty follows its latest first page. */
@RunWith(RobolectricTestRunner.class)
public class FavDataModelTest {
    private static FavCollectEvent page(String data) {
        FavCollectEvent event = new FavCollectEvent();
        event.isRequestSuccess = true;
        event.favResult = new FavCollectResultHandler.FavResult(JsonData.create("{\"data\":" + data + "}"));
        return event;
    }

    /** Loaded first without favourites, the list is reloaded with one and more to come: it is not empty. */
    @Test
    public void aReloadWithFavouritesAfterAnEmptyListIsNotEmpty() {
        FavDataModel model = new FavDataModel();
        model.notifyData(page("{\"hasNext\":false,\"collectionItemList\":[]}"));
        model.notifyData(page("{\"hasNext\":true,\"collectionItemList\":[{\"nid\":\"1\",\"title\":\"a\"}]}"));
        assertFalse(model.isEmpty());
    }
}
