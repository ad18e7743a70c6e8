package com.taobao.message.zhouyi.databinding.anim.listener;

/** Told a view's place or size on screen once it is known (AnimationParentListener.getLocation/getSize). */
public interface LocationOnScreenListener {
}
