package com.taobao.taolive.room.business.componentlist;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;
import java.util.ArrayList;

/**
 * The components a live room's template shows, each a front-end module and its version.
 */
public class MtopMediaplatformDetailComponentlistResponseData implements INetDataObject {
    public ArrayList<Component> result;

    public static class Component implements INetDataObject {
        public String fedName;
        public String version;
    }
}
