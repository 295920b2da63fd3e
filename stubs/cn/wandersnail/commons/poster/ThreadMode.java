// Stand-in for cn.wandersnail.commons (not served): the thread an observer method is called on.
package cn.wandersnail.commons.poster;

public enum ThreadMode {
    /** The main (UI) thread. */
    MAIN,
    /** One background thread, in the order the events happened. */
    BACKGROUND
}
