/*
 * A view model that adds no state or methods to BaseViewModel.
 */
package com.wl.earbuds.ui.find

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class FindViewModel : BaseViewModel()
