/*
 * Shows a native test screen inside a ReactActivity with two buttons. One shows a toast and closes
 * the screen. The other emits NativeToRn_Event with no payload to the host's current React
 * context, then closes the screen.
 */
package com.melbevex;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.facebook.react.ReactActivity;
import com.granwin.apkit.utils.LogUtil;

public class RnTestActivity extends ReactActivity {

    Button btnClose;
    Button btnTo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rn_test);

        btnClose = findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getApplicationContext(),"*****",Toast.LENGTH_LONG).show();
                finish();
            }
        });

        btnTo = findViewById(R.id.btn_to);
        btnTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.d("tester6666666666666666");
                // The context comes from this activity's React host. The event carries null
                // params, which sendEvent passes through.
                RNModule.sendEvent(getReactNativeHost().getReactInstanceManager().getCurrentReactContext(), "NativeToRn_Event", null);
                finish();
            }
        });
    }
}
