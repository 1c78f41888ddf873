/*
 * Stand-in for the app's own servers: the data file they answer from (stubs/data/appserver.json).
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Reads the data file: system property nethelper.server.data, else stubs/data/appserver.json under the working directory. */
final class AppData {

    private AppData() {
    }

    static JsonObject load() throws IOException {
        String path = System.getProperty(LocalServers.DATA_PROPERTY);
        File f = path != null ? new File(path) : new File("stubs/data/appserver.json");
        if (!f.isFile() && path == null) {
            // run from another directory inside the project
            File dir = new File("").getAbsoluteFile();
            while (dir != null && !new File(dir, "stubs/data/appserver.json").isFile()) {
                dir = dir.getParentFile();
            }
            if (dir != null) {
                f = new File(dir, "stubs/data/appserver.json");
            }
        }
        if (f.isFile()) {
            try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r).getAsJsonObject();
            }
        }
        InputStream in = AppData.class.getResourceAsStream("/stubs/data/appserver.json");
        if (in == null) {
            throw new IOException("data file not found: " + f.getAbsolutePath());
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonElement e = JsonParser.parseReader(r);
            return e.getAsJsonObject();
        }
    }
}
