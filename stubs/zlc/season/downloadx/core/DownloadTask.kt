// Stand-in for zlc.season.downloadx (not served): one HTTP GET of a URL into a file (through a
// temporary file, renamed when complete), reporting its states; it can be stopped and started again.
package zlc.season.downloadx.core

import java.io.File
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import zlc.season.downloadx.Progress
import zlc.season.downloadx.State

class DownloadTask(private val coroutineScope: CoroutineScope, val url: String, private val file: File) {
    private val state = MutableStateFlow<State>(State.None())
    private var job: Job? = null

    /** Waiting for or receiving data. */
    val isStarted: Boolean
        get() = state.value.let { it is State.Waiting || it is State.Downloading }

    /** Not yet started, stopped or failed. */
    fun canStart(): Boolean = state.value.let { it is State.None || it is State.Stopped || it is State.Failed }

    fun state(): Flow<State> = state

    fun file(): File = file

    fun start() {
        if (!canStart()) return
        state.value = State.Waiting(state.value.progress)
        job = coroutineScope.launch(Dispatchers.IO) {
            // Each start begins again at byte zero, with fresh progress and a GET that has no
            // range, so a stopped or failed task downloads the whole file over in this stub,
            // unlike DownloadX, which resumes from the bytes it already saved.
            var progress = Progress()
            try {
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
                    val body = response.body!!
                    val total = body.contentLength()
                    val part = File(file.path + ".part")
                    file.parentFile?.mkdirs()
                    body.byteStream().use { input ->
                        part.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            var done = 0L
                            while (true) {
                                ensureActive()
                                val read = input.read(buffer)
                                if (read < 0) break
                                output.write(buffer, 0, read)
                                done += read
                                progress = Progress(done, total)
                                state.value = State.Downloading(progress)
                            }
                        }
                    }
                    if (!part.renameTo(file)) throw IOException("cannot write $file")
                    state.value = State.Succeed(progress)
                }
            } catch (e: CancellationException) {
                state.value = State.Stopped(progress)
            } catch (e: IOException) {
                state.value = State.Failed(progress)
            }
        }
    }

    fun stop() {
        job?.cancel()
    }

    private companion object {
        val client = OkHttpClient()
    }
}
