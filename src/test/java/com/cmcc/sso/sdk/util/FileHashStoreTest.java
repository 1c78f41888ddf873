package com.cmcc.sso.sdk.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The integrity check the SSO SDK's dynamic loader rests on: a copied plugin file passes only with
 * the hash saved when it was copied; a changed or unknown file does not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileHashStoreTest {

    @Test
    public void copiedFilePassesUntilItChanges() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File plugin = new File(app.getFilesDir(), "sso/plugin.jar");
        plugin.getParentFile().mkdirs();
        Files.write(plugin.toPath(), "dex bytes".getBytes(StandardCharsets.UTF_8));
        File unknown = new File(app.getFilesDir(), "sso/other.jar");
        Files.write(unknown.toPath(), "other".getBytes(StandardCharsets.UTF_8));

        FileHashStore.saveFileHash(app, plugin);
        assertTrue(FileHashStore.isFileHashValid(app, plugin));
        assertFalse(FileHashStore.isFileHashValid(app, unknown));

        Files.write(plugin.toPath(), "patched dex".getBytes(StandardCharsets.UTF_8));
        assertFalse(FileHashStore.isFileHashValid(app, plugin));
    }
}
