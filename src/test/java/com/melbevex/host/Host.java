package com.melbevex.host;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: runs the app under Robolectric and plays the script named by -Dscript (README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AirBluetoothDevice.class, AirBluetoothSocket.class, AirBluetoothAdapter.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Host {
    @Test
    public void run() throws Exception {
        // The system's part at start-up that Robolectric leaves out: the manifest's content providers.
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        String script = System.getProperty("script");
        ScriptHost host = new ScriptHost(System.out);
        try {
            // Run from app/ by Maven: a path relative to the project's root is taken from there.
            java.nio.file.Path path = Paths.get(script);
            if (!path.isAbsolute() && !Files.exists(path)) {
                path = Paths.get("..", script);
            }
            host.run(Files.readAllLines(path));
        } finally {
            host.close();
        }
    }
}
