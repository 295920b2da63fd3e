/*
 * Wraps one OkHttp client, with an optional disk cache, and turns a JSONObject of parameters into
 * asynchronous GET and POST requests. get and post build the request, add a Cache-Control max-age
 * header when cacheSeconds is non-zero, enqueue the call and return it so the caller can cancel
 * it. rxGet and rxPost log the request and wrap those callback methods in an RxJava Single that
 * emits the Response, fails with the IOException, and cancels the call on disposal.
 */
package com.pritezo.wearkit.base.io

import android.content.Context
import io.reactivex.rxjava3.core.Single
import java.io.File
import java.io.IOException
import java.net.URLEncoder
import okhttp3.Cache
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import timber.log.Timber

class OkHttpUtil(context: Context, cacheSize: Int) {

    companion object {
        const val tag = "OkHttpUtil"
    }

    val client: OkHttpClient

    init {
        val okHttpClientBuilder = OkHttpClient.Builder()
        // A cacheSize of 0 builds a client with no cache; any other value is taken as megabytes,
        // so 10 gives 10 * 1024 * 1024 = 10485760 bytes, computed as a Long through the 1024L
        // factor.
        if (cacheSize != 0) {
            val cacheDirectory = File(context.cacheDir, "wk_heep_cache")
            val cacheSize = cacheSize * 1024 * 1024L
            okHttpClientBuilder.cache(Cache(cacheDirectory, cacheSize))
        }
        client = okHttpClientBuilder.build()
    }

    fun get(
        url: String,
        params: JSONObject? = null,
        cacheSeconds: Int = 0,
        callback: Callback
    ): Call {

        var requestUrl = url
        if (params != null) {
            val sb = StringBuilder()
            var first = true
            for (key in params.keys()) {
                if (first) {
                    // Keys and values are URL-encoded in keys() order, and values go through
                    // toString(), so {"a":1,"b":"x y"} becomes "a=1&b=x+y".
                    sb.append(URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(params.get(key).toString(), "UTF-8"))
                    first = false
                } else {
                    sb.append("&" + URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(params.get(key).toString(), "UTF-8"))
                }
            }
            // The "?" is added whenever params is non-null, so an empty object leaves the URL
            // ending in a bare "?".
            requestUrl += "?$sb"
        }

        val requestBuilder = Request.Builder()
            .url(requestUrl)
        if (cacheSeconds != 0) {
            requestBuilder.addHeader("Cache-Control", "max-age=${cacheSeconds}")
        }
        val request = requestBuilder
            .build()
        val call = client.newCall(request)
        // The request runs on OkHttp's dispatcher threads, so the callback does not fire on the
        // calling thread.
        call.enqueue(callback)
        return call

    }

    fun post(
        url: String,
        params: JSONObject? = null,
        cacheSeconds: Int = 0,
        isBodyJSON: Boolean = false,
        callback: Callback
    ): Call {
        val requestBody: RequestBody
        if (params != null) {
            if (isBodyJSON) {
                val jsonParam = params.toString()
                val JSON = "application/json; charset=utf-8".toMediaTypeOrNull()
                requestBody = jsonParam.toRequestBody(JSON)
            } else {
                val body = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                for (key in params.keys()) {
                    // getString turns each value into a string, so numbers and booleans are sent
                    // as their text form.
                    val value = params.getString(key);
                    body.addFormDataPart(key, value)
                }
                requestBody = body
                    .build();
            }
        } else {
            // With no params, JSON mode still sends "{}", while form mode sends an empty body with
            // no media type.
            requestBody = if (isBodyJSON) {
                val JSON = "application/json; charset=utf-8".toMediaTypeOrNull()
                "{}".toRequestBody(JSON)
            } else {
                byteArrayOf().toRequestBody(null)
            }
        }

        val requestBuilder = Request.Builder()
            .url(url)
            .post(requestBody)
        if (cacheSeconds != 0) {
            requestBuilder.addHeader("Cache-Control", "max-age=${cacheSeconds}")
        }
        val request = requestBuilder.build()
        val call = client.newCall(request)
        call.enqueue(callback)
        return call
    }

    //rx开始

    fun rxGet(
        url: String,
        params: JSONObject? = null,
        cacheSeconds: Int = 0,
    ): Single<Response> {

        // This logs when the Single is built, not when it is subscribed, so a Single that is never
        // subscribed still leaves a log line.
        Timber.tag(tag).i("Get\nurl:$url\nparams:$params")

        // No request is made until subscription, and each subscription enqueues a fresh call.
        // Every HTTP response, including error statuses, is emitted as success, and the subscriber
        // must close it.
        return Single.create<Response> { emitter ->
            val callback = object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    emitter.onError(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    emitter.onSuccess(response)
                }
            }
            val call = get(url, params, cacheSeconds, callback)
            emitter.setCancellable { call.cancel() }
        }


    }

    fun rxPost(
        url: String,
        params: JSONObject? = null,
        isBodyJSON: Boolean = false,
        cacheSeconds: Int = 0,
    ): Single<Response> {

        Timber.tag(tag).i("Post\nurl:$url\nparams:$params")

        return Single.create<Response> { emitter ->
            val callback = object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    emitter.onError(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    emitter.onSuccess(response)
                }
            }
            // rxPost takes isBodyJSON before cacheSeconds, but post expects the reverse order, so
            // reordering these positional arguments would swap them.
            val call = post(url, params, cacheSeconds, isBodyJSON, callback)
            emitter.setCancellable { call.cancel() }
        }


    }
}
