/*
 * Loads the system build.prop file into a Properties object when constructed. getInstance reads
 * the file again on every call and throws IOException if it cannot be read.
 */
package flux.blue.screen.filter.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class BuildProp {

    private final Properties properties;

    private BuildProp() throws IOException {
        properties = new Properties();
        // try-with-resources closes the stream even when load fails.
        try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
            properties.load(in);
        }
    }

    public String getProperty(String name, String defaultValue) {
        return properties.getProperty(name, defaultValue);
    }

    public static BuildProp getInstance() throws IOException {
        return new BuildProp();
    }

}
