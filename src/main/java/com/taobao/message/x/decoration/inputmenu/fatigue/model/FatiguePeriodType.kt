/*
 * Period types that choose which stored count item ResourceFatigueManager reads and updates.
 */
package com.taobao.message.x.decoration.inputmenu.fatigue.model

import java.io.Serializable

enum class FatiguePeriodType : Serializable {
    MINUTE,
    DAY,
    WEEK,
    MONTH,
}
