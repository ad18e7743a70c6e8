package com.taobao.message.zhouyi.databinding.anim.listener;

/** Follows an animation that an AnimationParentListener runs. */
public interface OnAnimatorManagerListener {
}
