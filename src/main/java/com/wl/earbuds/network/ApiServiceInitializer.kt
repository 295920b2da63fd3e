package com.wl.earbuds.network

/**
 * Creates the [ApiService] for the current host.
 */
internal object ApiServiceInitializer: () -> ApiService {
    /**
     * HOST is read on each call, not captured when the object loads.
     */
    override fun invoke(): ApiService = NetworkApi.INSTANCE.getApi(ApiService::class.java, ApiService.HOST)
}
