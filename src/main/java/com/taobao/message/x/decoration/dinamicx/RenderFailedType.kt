/*
 * Two cases separate a render failure during mount from one while receiving props.
 */
package com.taobao.message.x.decoration.dinamicx

/**
 * 渲染失败的时机
 */
enum class RenderFailedType {
    FAILED_WHEN_MOUNT,
    FAILED_WHEN_RECEIVE_PROPS
}
