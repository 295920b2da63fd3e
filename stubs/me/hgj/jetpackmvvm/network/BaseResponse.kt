// Stand-in for me.hgj.jetpackmvvm (JetpackMvvm, not served): a server reply that says whether it
// succeeded and carries its data.
package me.hgj.jetpackmvvm.network

abstract class BaseResponse<T> {
    abstract fun isSuccess(): Boolean

    abstract fun getResponseData(): T

    abstract fun getResponseCode(): Int

    abstract fun getResponseMsg(): String
}
