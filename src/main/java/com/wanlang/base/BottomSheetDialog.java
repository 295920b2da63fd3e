package com.wanlang.base;

import android.content.Context;
import android.view.Gravity;

/**
 * A BaseDialog at the bottom of the screen.
 */
public class BottomSheetDialog extends BaseDialog {

    public BottomSheetDialog(Context context) {
        super(context);
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
