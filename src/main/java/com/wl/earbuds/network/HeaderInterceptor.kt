/*
 * Rewrites every outgoing request to carry a platform=android header and a lang parameter taken
 * from SettingsUtils.language. A form-encoded body gets lang appended as a form field; any other
 * request, including one without a body, gets it as a URL query parameter.
 */
package com.wl.earbuds.network

import com.wl.earbuds.app.settings.SettingsUtils
import java.io.IOException
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeaderInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val oldRequest = chain.request()
        val headers = oldRequest.headers.newBuilder()
            .add("platform", "android")
            .build()
        val body = oldRequest.body
        val request: Request
        // A FormBody is immutable, so its fields are copied in order into a new builder before
        // lang is added; the rebuilt request is sent with post(), so its method becomes POST.
        if (body is FormBody) {
            val formBuilder = FormBody.Builder()
            for (i in 0 until body.size) {
                formBuilder.add(body.name(i), body.value(i))
            }
            // The setting "en" is sent as "en_US"; any other value, such as "zh", goes out
            // unchanged as lang=zh.
            if (SettingsUtils.language == "en") formBuilder.add(
                "lang",
                "en_US"
            ) else formBuilder.add("lang", SettingsUtils.language)

            val formBody = formBuilder.build()
            request = oldRequest.newBuilder().post(formBody).headers(headers).build()
        } else {
            val url = if (SettingsUtils.language == "en") {
                oldRequest.url.newBuilder().addQueryParameter("lang", "en_US")
                    .build()
            } else {
                oldRequest.url.newBuilder().addQueryParameter("lang", SettingsUtils.language)
                    .build()
            }

            request = oldRequest.newBuilder().url(url).headers(headers).build()
        }
        return chain.proceed(request)
    }
}
