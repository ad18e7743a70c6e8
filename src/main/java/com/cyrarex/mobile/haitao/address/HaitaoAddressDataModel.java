/*
 * Static entry points for the address screens. Each method builds an MTop request and attaches a
 * handler that turns the JSON reply into an event object; the event is posted on the shared bus
 * rather than returned. The address list is cached under a key built from the environment tag and
 * the logged-in nick, and add, edit and delete invalidate that entry so the next list fetch goes
 * to the server. Every event carries a success flag, and it stays false when a failure handler
 * posts a bare event, so subscribers must check it before reading the payload.
 */
package com.cyrarex.mobile.haitao.address;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyrarex.mobile.common.otto.BusProvider;
import com.cyrarex.mobile.common.request.ETaoMTopCacheAbleRequest;
import com.cyrarex.mobile.common.request.ETaoMTopSimpleRequest;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.util.Env;

import in.srain.cube.request.CacheAbleRequest;
import in.srain.cube.request.CacheAbleRequestDefaultHandler;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestCacheManager;
import in.srain.cube.request.RequestDefaultHandler;

import java.util.HashMap;

import org.apache.commons.codec.binary.Base64;

public class HaitaoAddressDataModel {

    /**
     * Posted for list fetches; addressListData is null whenever success is false.
     */
    public static class AddressListDataEvent {
        public boolean success = false;
        public HaitaoAddressListData addressListData;
    }

    public static class AddressUpdateDataEvent {
        public boolean success = false;
        public JsonData jsonData;
    }

    public static class AddressDeleteDataEvent {
        public boolean success = false;
        public JsonData jsonData;
    }

    /**
     * front and back hold the decoded ID-card images that getIdentityPic fetches.
     */
    public static class AddressIdentityPicDataEvent {
        public boolean success = false;
        public Bitmap back;
        public Bitmap front;
    }


    public static void getAddressList() {
        getAddressList(false);
    }

    public static class AddressAreaInfoDataEvent {
        public boolean success = false;
        public HaitaoAddressAreaInfoItemContainer data;
    }

    /**
     * Static slot for the address being edited, shared by every caller of the getter and setter;
     * nothing in this class clears it.
     */
    private static HaitaoAddressListItem sEditAddress;

    public static HaitaoAddressListItem getEditAddress() {
        return sEditAddress;
    }

    public static void setEditAddress(HaitaoAddressListItem item) {
        sEditAddress = item;
    }

    /**
     * With forceQuery true the cache is skipped and the server is queried; deleteAddress relies on
     * this to reload after it invalidates the cache.
     */
    public static void getAddressList(boolean forceQuery) {
        ETaoMTopCacheAbleRequest<AddressListDataEvent> request = new ETaoMTopCacheAbleRequest<AddressListDataEvent>();
        CacheAbleRequestDefaultHandler<AddressListDataEvent> handler = new CacheAbleRequestDefaultHandler<AddressListDataEvent>(){
            @Override
            public AddressListDataEvent processOriginData(JsonData jsonData) {
                // Parses data.result into the list wrapper; the event reaches subscribers only
                // through onCacheAbleRequestFinish below.
                AddressListDataEvent finalData = new AddressListDataEvent();
                JsonData data = jsonData.optJson("data");
                finalData.addressListData = new HaitaoAddressListData(data.optJson("result"));
                finalData.success = true;
                return finalData;
            }

            // Does nothing; the success event is posted from onCacheAbleRequestFinish.
            @Override
            public void onRequestFinish(AddressListDataEvent data) {

            }

            @Override
            public void onRequestFail(FailData failData) {
                // A fresh event has success false and no list, which is how subscribers recognise
                // a failure.
                AddressListDataEvent finalData = new AddressListDataEvent();
                BusProvider.getInstance().post(finalData);
            }

            @Override
            public void onCacheAbleRequestFinish(AddressListDataEvent data, CacheAbleRequest.ResultType resultType, boolean isDirty) {
                BusProvider.getInstance().post(data);
            }
        };
        request.setCacheAbleRequestHandler(handler);
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("defaultTag", "false");
        // Entries are kept for 10 * 60 in the request's time unit, and the per-user key from
        // getCacheKey keeps one account's list from being served to another.
        request.setCacheTime(10 * 60L)
                .setCacheKey(getCacheKey())
                .forceQueryFromServer(forceQuery);
        request.getRequestData().usePost(true);
        request.setData(data);
        request.setApiInfo(MtopApiInfo.HAITAO_ADDRESS_LIST).send();
    }

    public static void getAreaCodeInfo(){
        ETaoMTopCacheAbleRequest<AddressAreaInfoDataEvent> request = new ETaoMTopCacheAbleRequest<AddressAreaInfoDataEvent>();
        CacheAbleRequestDefaultHandler<AddressAreaInfoDataEvent> handler = new CacheAbleRequestDefaultHandler<AddressAreaInfoDataEvent>(){

            @Override
            public void onRequestFail(FailData failData) {
                AddressAreaInfoDataEvent event = new AddressAreaInfoDataEvent();
                BusProvider.getInstance().post(event);
            }

            @Override
            public void onCacheAbleRequestFinish(AddressAreaInfoDataEvent data, CacheAbleRequest.ResultType resultType, boolean isDirty) {
                BusProvider.getInstance().post(data);
            }

            @Override
            public AddressAreaInfoDataEvent processOriginData(JsonData jsonData) {
                AddressAreaInfoDataEvent event = new AddressAreaInfoDataEvent();
                event.success = true;
                // The area tree sits three levels deep, under data.result.data, and the container
                // recurses through every "sub" array from there.
                event.data = new HaitaoAddressAreaInfoItemContainer(
                        jsonData
                        .optJson("data")
                        .optJson("result")
                        .optJson("data"));

                return event;
            }
        };
        request.setCacheAbleRequestHandler(handler);
        // Area codes are cached per environment only, not per user, because this key has no nick
        // in it.
        request.setCacheTime(3225484800L)
                .setCacheKey("haitao-address-area-code-" + Env.getEnvTag());
        request.setApiInfo(MtopApiInfo.HAITAO_ADDRESS_AREA_CODE).send();
    }

    private static String getCacheKey() {
        // Example: env tag T and nick N give "haitao-address-T-N". invalidateCache builds the same
        // string, so it must run under the same login as the fetch whose entry it clears.
        return "haitao-address-" + Env.getEnvTag()+ "-" + LoginInfo.getInstance().getNick();
    }

    public static void addAddress(HaitaoAddressListItem item) {
        updateOrCreate(item, true);
    }

    public static void updateAddress(HaitaoAddressListItem item) {
        updateOrCreate(item, false);
    }

    /**
     * Sends the item's fields from getParam as a POST to the add or edit API; getParam includes
     * addressId only when the item has an id.
     */
    public static void updateOrCreate(HaitaoAddressListItem item, boolean isCreate) {
        ETaoMTopSimpleRequest<AddressUpdateDataEvent> request = new ETaoMTopSimpleRequest<AddressUpdateDataEvent>();
        request.setData(item.getParam())
               .getRequestData().usePost(true);
        if (isCreate) {
            request.setApiInfo(MtopApiInfo.HAITAO_ADDRESS_ADD);
        } else {
           request.setApiInfo(MtopApiInfo.HAITAO_ADDRESS_EDIT);
        }
        request.setRequestHandler(new RequestDefaultHandler<AddressUpdateDataEvent>(){
            @Override
            public AddressUpdateDataEvent processOriginData(JsonData jsonData) {
                AddressUpdateDataEvent event = new AddressUpdateDataEvent();
                event.success = true;
                event.jsonData = jsonData;
                return event;
            }

            @Override
            public void onRequestFinish(AddressUpdateDataEvent data) {
               // The cache is cleared before the event is posted, so a subscriber that reloads the
               // list on this event gets fresh server data instead of the cached list.
               invalidateCache();
               BusProvider.getInstance().post(data);
            }

            @Override
            public void onRequestFail(FailData failData) {
                AddressUpdateDataEvent event = new AddressUpdateDataEvent();
                BusProvider.getInstance().post(event);
            }
        });
        request.send();
    }

    public static void invalidateCache() {
        RequestCacheManager.getInstance().invalidateCache(getCacheKey());
    }

    /**
     * Posts no delete event of its own. On success and on failure alike it clears the cache and
     * forces a list reload, so listeners see the outcome as a new AddressListDataEvent.
     */
    public static void deleteAddress(HaitaoAddressListItem item) {
        ETaoMTopSimpleRequest<AddressDeleteDataEvent> request = new ETaoMTopSimpleRequest<AddressDeleteDataEvent>();
        request.putData("addressId", item.getId());
        request.setApiInfo(MtopApiInfo.HAITAO_ADDRESS_DELETE);
        request.setRequestHandler(new RequestDefaultHandler<AddressDeleteDataEvent>(){

            @Override
            public AddressDeleteDataEvent processOriginData(JsonData jsonData) {
                AddressDeleteDataEvent event = new AddressDeleteDataEvent();
                event.success = true;
                event.jsonData = jsonData;
                return event;
            }

            @Override
            public void onRequestFinish(AddressDeleteDataEvent data) {
                HaitaoAddressDataModel.invalidateCache();
                HaitaoAddressDataModel.getAddressList(true);
            }

            @Override
            public void onRequestFail(FailData failData) {
                // Reloading after a failure too keeps the screen in step with the server, whether
                // or not the delete went through.
                HaitaoAddressDataModel.invalidateCache();
                HaitaoAddressDataModel.getAddressList(true);
            }
        });
        request.send();
    }

    /**
     * Fetches the two ID-card images for addressId as base64 strings and posts them as bitmaps.
     */
    public static void getIdentityPic(String addressId) {
        ETaoMTopSimpleRequest<AddressIdentityPicDataEvent> request = new ETaoMTopSimpleRequest<AddressIdentityPicDataEvent>();
        request.putData("addressId", addressId)
               .getRequestData().usePost(true);

        request.setApiInfo(MtopApiInfo.HAITAO_ADDRESS_GET_IDENTITY_PIC);
        request.setRequestHandler(new RequestDefaultHandler<AddressIdentityPicDataEvent>(){
           @Override
           public AddressIdentityPicDataEvent processOriginData(JsonData jsonData) {
               AddressIdentityPicDataEvent event  = new AddressIdentityPicDataEvent();
               event.success = true;
               JsonData picData = jsonData.optJson("data").optJson("result");
               String base64Front = picData.optString("front");
               String base64Back = picData.optString("back");
               // BitmapFactory returns null for bytes that are not a decodable image, so front or
               // back can be null even though success is true.
               byte[] frontByte = Base64.decodeBase64(base64Front.getBytes());
               byte[] backByte = Base64.decodeBase64(base64Back.getBytes());
               Bitmap front = BitmapFactory.decodeByteArray(frontByte, 0, frontByte.length);
               Bitmap back = BitmapFactory.decodeByteArray(backByte, 0, backByte.length);
               event.front = front;
               event.back = back;
                return event;
            }

            @Override
            public void onRequestFinish(AddressIdentityPicDataEvent event) {
               BusProvider.getInstance().post(event);
            }
        });
        request.send();
    }

}
