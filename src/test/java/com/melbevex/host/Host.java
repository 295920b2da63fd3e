package com.melbevex.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
