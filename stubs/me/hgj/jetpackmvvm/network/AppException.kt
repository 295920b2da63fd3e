// Stand-in for me.hgj.jetpackmvvm (JetpackMvvm, not served): a failed request: the server's code and
// message, or the error that stopped it.
package me.hgj.jetpackmvvm.network

class AppException(val errCode: Int, val errorMsg: String, cause: Throwable? = null) : Exception(errorMsg, cause)
