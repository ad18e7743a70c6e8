package com.taobao.message.tree.config;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * The tree-wide part of a tree config. No tree-wide setting is read so far.
 */
@Keep
public class TreeConfig implements Serializable {

    private static final long serialVersionUID = 1L;
}
