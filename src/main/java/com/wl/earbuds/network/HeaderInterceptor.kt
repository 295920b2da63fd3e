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
        val url = oldRequest.url.toString()
        // Appends platform to the original headers.
        val builder = oldRequest.headers?.newBuilder()
        val headers = builder
            ?.add("platform", "android")
            ?.build()
        val body = oldRequest.body
        val request: Request
        // Form bodies get lang as a field; other requests get it as a query parameter and keep
        // their method and body.
        if (body is FormBody) {
            val builder2 = FormBody.Builder()
            for (i in 0 until body.size) {
                builder2.add(body.name(i), body.value(i))
            }
            // The setting "en" is sent as "en_US"; any other language value is passed as it is.
            if (SettingsUtils.language == "en") builder2.add(
                "lang",
                "en_US"
            ) else builder2.add("lang", SettingsUtils.language)

            val formBody = builder2.build()
            // The rebuilt form is always sent as POST.
            request = oldRequest.newBuilder().post(formBody).headers(headers!!).build()
        } else {
            val url = if (SettingsUtils.language == "en") {
                oldRequest.url.newBuilder().addQueryParameter("lang", "en_US")
                    .build()
            } else {
                oldRequest.url.newBuilder().addQueryParameter("lang", SettingsUtils.language)
                    .build()
            }

            request = oldRequest.newBuilder().url(url).headers(headers!!).build()
        }
        val response = chain.proceed(request)
        return response
    }
}
