/*
 * Resolves each ResourceModel's JSON content in three steps: an in-memory LRU cache keyed by
 * resource address, then a file on disk named by the MD5 of that address, and finally a network
 * download into that same file. batchDownload runs download for every model on the io scheduler
 * and zips the results back into the original list once each model has emitted. async applies that
 * to a package's model list. Failures are swallowed, so a model whose lookup fails comes back with
 * resJson left as it was.
 */
package com.taobao.message.container.config.data.node

import android.util.LruCache

import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.ResourcePackage
import com.taobao.message.kit.cache.CacheConfig
import com.taobao.message.kit.util.FileUtil
import com.taobao.message.kit.util.MD5Util
import com.taobao.message.kit.util.TextUtils

import anetwork.channel.download.DownloadManager

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.io.File

object CDNDownloadNode {

    /**
     * Shared by every caller of this object; holds at most 50 address-to-JSON entries and evicts
     * the least recently used first.
     */
    internal val cache = object : LruCache<String, String>(50) {

    }

    private const val DIR_PATH = "msg_config"

    /**
     * 异步化网络请求
     */
    fun async(pkg: ResourcePackage): Observable<ResourcePackage> {
        // When models is null the package passes through untouched; otherwise the zipped list is
        // assigned back onto the same package instance.
        return pkg.models?.let { batchDownload(it)
            .map {
                pkg.models  = it
                pkg
            } } ?: Observable.just(pkg)
    }

    /**
     * 每个模型走一遍本地缓存检查。
     */
    fun batchDownload(models: List<ResourceModel>): Observable<List<ResourceModel>> {
        return if (models.isNotEmpty()) {
            // zip waits for one item from each per-model stream, and download always yields one
            // item because of onErrorReturn. The zipper ignores the zipped values and returns the
            // original list, relying on download having filled in those same model objects.
            Observable.zip(models.map { model ->
                Observable.just(model)
                    .observeOn(Schedulers.io())
                    .flatMap {
                        download(it)
                    }
            }) {
                models
            }
        } else {
            // An empty list is emitted directly, because zipping zero sources would complete
            // without emitting anything.
            return Observable.just<List<ResourceModel>>(models)
        }
    }

    fun download(model: ResourceModel): Observable<ResourceModel> {
        // This path is computed once and used both for the disk read and as the download target,
        // so a finished download lands where the next disk check looks.
        val dir = touchFileDir(model.resAddress)
        return Observable.create<ResourceModel> { emitter ->
            //1. 命中内存
            cache[model.resAddress]?.let {
                // An empty cached string counts as a miss and falls through to the disk check.
                if (!TextUtils.isEmpty(it)) {
                    model.resJson = it
                    emitter.onNext(model)
                    emitter.onComplete()
                    return@create
                }
            }
            //2. 命中缓存
            val configRow = FileUtil.readFile(dir)
            // Null or zero-length file contents count as a miss and lead to the network fetch.
            if (null != configRow && configRow.isNotEmpty()) {
                model.resJson = String(configRow)
                cache.put(model.resAddress, model.resJson)
                emitter.onNext(model)
                emitter.onComplete()
                return@create
            }
            //3. 网络拉取
            DownloadManager.getInstance()
                .enqueue(
                    model.resAddress,
                    File(dir).parent,
                    File(dir).name,
                    object : DownloadManager.DownloadListener {
                        // The file at the reported path is read back and promoted into the memory
                        // cache; an empty file is reported as an error.
                        override fun onSuccess(id: Int, filePath: String?) {
                            val configRow = FileUtil.readFile(filePath)
                            if (null != configRow && configRow.isNotEmpty()) {
                                model.resJson = String(configRow)
                                cache.put(model.resAddress, model.resJson)
                                emitter.onNext(model)
                                emitter.onComplete()
                            } else {
                                emitter.onError(
                                    IllegalAccessException(
                                        "download empty."
                                    )
                                )
                            }
                        }

                        override fun onProgress(id: Int, pos: Long, total: Long) {}
                        override fun onFail(id: Int, errorCode: Int, errorMsg: String?) {
                            emitter.onError(
                                IllegalAccessException(
                                    "download fail. code: $errorCode. msg: " +
                                            " $errorMsg"
                                )
                            )
                        }
                    }
                )
        }.onErrorReturn {
            // Any error, from a failed or empty download, becomes a normal emission of the
            // unchanged model, so one bad resource never fails the whole zip.
            model
        }

    }


    /**
     * Only builds the path string, such as DISK_BASE/msg_config/<md5 of address>; nothing is
     * created on disk here.
     */
    private fun touchFileDir(configIdentity: String): String {
        return CacheConfig.DISK_BASE + File.separator + DIR_PATH + File.separator + MD5Util.getInstance()
            .getMD5String(
                configIdentity
            )
    }
}
