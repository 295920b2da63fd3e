package com.wl.earbuds.ui.popup

/**
 * The home screen's menu popup; EarbudsFragment keeps a Builder slot for it and builds none.
 */
class MenuPopup {

    class Builder
}
