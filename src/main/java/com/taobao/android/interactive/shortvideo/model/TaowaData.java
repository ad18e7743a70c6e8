/*
 * A Serializable holder pairing a transition URL with its transition text.
 */
package com.taobao.android.interactive.shortvideo.model;

import java.io.Serializable;

public class TaowaData implements Serializable {
    public String transitionUrl;
    public String transitionText;
}
