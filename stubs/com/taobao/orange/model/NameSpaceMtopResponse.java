/* Stand-in for the config center's namespace answer (outside SDK, remote config): its data is the namespace's
   content as a JSON string. */
package com.taobao.orange.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class NameSpaceMtopResponse extends BaseOutDo {
    private String data;

    @Override
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
