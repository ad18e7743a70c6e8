/*
 * Serializable holder for a share URL, title and cover. The fixed serialVersionUID keeps
 * serialized forms readable across builds as long as the field changes stay compatible.
 */
package com.taobao.android.interactive.timeline.recommend.model;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShareInfo implements Serializable,IMTOPDataObject {
    private static final long serialVersionUID = -6264118820318851147L;
    public String shareUrl;
    public String shareTitle;
    public String shareCover;
}
