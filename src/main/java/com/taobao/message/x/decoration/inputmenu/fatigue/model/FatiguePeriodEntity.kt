/*
 * Serializable enum whose only constant is CUSTOM.
 */
package com.taobao.message.x.decoration.inputmenu.fatigue.model

import java.io.Serializable

enum class FatiguePeriodEntity : Serializable {
    /**
     * 自定义
     */
    CUSTOM,
}
