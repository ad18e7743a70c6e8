package com.taobao.taobao.message.monitor.store

class DBUtil {

    companion object {
        /**
         * -1 lets a nullable Boolean fit an int column; transformDB2Bool turns it, and any value
         * besides 0 and 1, back into null.
         */
        const val INT_NULL = -1
        const val INT_TRUE = 1
        const val INT_FALSE = 0

        /**
         * Maps a nullable boolean to its database int form; null becomes INT_NULL.
         */
        fun transform2DBInt (value : Boolean?) : Int {
            if (value == null) {
                return INT_NULL
            } else {
                return if (value) INT_TRUE else INT_FALSE
            }
        }

        /**
         * Maps a database int back to a boolean; unknown values give null.
         */
        fun transformDB2Bool(dbValue: Int): Boolean? {
            when (dbValue) {
                INT_FALSE ->
                    return false
                INT_TRUE ->
                    return true
                else ->
                    return null
            }

        }
    }

}
