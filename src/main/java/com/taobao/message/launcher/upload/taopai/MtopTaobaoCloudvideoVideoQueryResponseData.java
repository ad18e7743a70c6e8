package com.taobao.message.launcher.upload.taopai;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Answer of the video query: the playable resources (one per definition) of the video.
 */
public class MtopTaobaoCloudvideoVideoQueryResponseData implements IMTOPDataObject {

    private List<Resources> resources;

    public List<Resources> getResources() {
        return resources;
    }

    public void setResources(List<Resources> resources) {
        this.resources = resources;
    }
}
