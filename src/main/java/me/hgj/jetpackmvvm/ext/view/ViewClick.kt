/*
 * Shared holder for the last clicked view's hash and click time.
 */
package me.hgj.jetpackmvvm.ext.view

/**
 * 防止多次点击：记录上次点击的view及时间
 */
 object ViewClick {
    var viewHash = 0
    var lastClickTime: Long = 0
}
