// Stand-in for zlc.season.downloadx (not served): the states of a download, each with the progress
// it had reached.
package zlc.season.downloadx

abstract class State(val progress: Progress) {
    class None(progress: Progress = Progress()) : State(progress)
    class Waiting(progress: Progress) : State(progress)
    class Downloading(progress: Progress) : State(progress)
    class Stopped(progress: Progress) : State(progress)
    class Failed(progress: Progress) : State(progress)
    class Succeed(progress: Progress) : State(progress)
}

class Progress(val downloadSize: Long = 0, val totalSize: Long = 0) {
    /** Percent done, 0 while the total size is unknown. */
    fun percent(): Double = if (totalSize <= 0) 0.0 else downloadSize * 100.0 / totalSize
}
