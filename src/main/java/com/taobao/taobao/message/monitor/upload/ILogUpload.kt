/*
 * Declares the batch upload contract and the two result codes passed to upload callbacks.
 */
package com.taobao.taobao.message.monitor.upload

const val CODE_SUCCESS = 1000
const val CODE_ERROR = 2000

interface ILogUpload<T> {
    fun upload(logs: List<T>, callBack: ((Int, List<T>)->Unit)? = null)
}
