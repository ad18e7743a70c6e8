package com.taobao.sns.share;

/**
 * Gives the share text template stored under a doc key; {{title}}, {{content}}, {{url}} and {{image}} in it
 * are filled in by ShareRequestDO.render.
 */
public interface ShareDocRender {

    String docRender(String docKey);
}
