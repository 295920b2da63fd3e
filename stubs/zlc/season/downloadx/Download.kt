// Stand-in for zlc.season.downloadx (not served): starts a download of a URL into the app's
// download folder, in the given scope.
package zlc.season.downloadx

import java.io.File
import android.os.Environment
import kotlinx.coroutines.CoroutineScope
import me.hgj.jetpackmvvm.base.appContext
import zlc.season.downloadx.core.DownloadTask

/**
 * The file takes the last segment of the URL's path as its name.
 */
fun download(coroutineScope: CoroutineScope, url: String): DownloadTask {
    val dir = appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: appContext.filesDir
    val name = url.substringBefore('?').substringAfterLast('/').ifEmpty { "download" }
    return DownloadTask(coroutineScope, url, File(dir, name))
}
