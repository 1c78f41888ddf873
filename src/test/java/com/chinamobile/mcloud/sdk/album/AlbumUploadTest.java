/*
 * Writes one 5000-byte photo with a varying byte pattern to external storage and publishes it
 * through a ContentProvider registered under the media authority. It then walks the upload path
 * through AlbumBackupActivity, MediaFolderActivity and MediaFileActivity, building each screen
 * from the intent the one before it started. Once the file screen has accepted the upload, the
 * test polls the CloudApi account for a file with the same name and length and compares every
 * byte. PhoneMedia's static row list is shared between the test and the provider instance and is
 * emptied in tearDown. The grid helpers force a 1080×1920 layout so that row holders exist before
 * they are clicked.
 */
package com.chinamobile.mcloud.sdk.album;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chinamobile.mcloud.SignedInSdk;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.sdk.album.main.AlbumBackupActivity;
import com.chinamobile.mcloud.sdk.album.upload.media_file.MediaFileActivity;
import com.chinamobile.mcloud.sdk.album.upload.media_folder.MediaFolderActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.mcs.CloudApi;
import stubs.mcs.CloudState;

/**
 * Album upload as a person does it: album screen → add (+) → picture → the phone's folder → tap the
 * photo → upload; the photo then stands in the user's cloud (the stand-in CloudApi) with its bytes.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AlbumUploadTest {

    private static final String PHONE = "13800000001";

    /** The phone's media store, holding the rows the test puts there (as the camera would). */
    public static class PhoneMedia extends ContentProvider {
        /**
         * Static, so rows added by the test are visible to the provider instance Robolectric
         * creates. Each row follows the order of COLUMNS, so index 5 is bucket_id.
         */
        static final List<Object[]> images = new ArrayList<>();
        /**
         * These are the columns served when a query passes no projection, and the names a
         * projection is matched against.
         */
        static final String[] COLUMNS = {"_id", "_data", "_display_name", "_size", "date_modified",
                "bucket_id", "bucket_display_name", "mime_type", "date_added", "datetaken"};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String[] cols = projection != null ? projection : COLUMNS;
            MatrixCursor cursor = new MatrixCursor(cols);
            // Only URIs containing "images" get rows; any other query gets an empty cursor with
            // the requested columns.
            if (!uri.toString().contains("images")) {
                return cursor;
            }
            for (Object[] row : images) {
                // Only a selection starting with bucket_id is honoured, by comparing its first
                // argument to the row's bucket id as a string; any other selection returns every
                // row.
                if (selection != null && selection.startsWith("bucket_id") && args != null
                        && !args[0].equals(String.valueOf(row[5]))) {
                    continue;
                }
                Object[] out = new Object[cols.length];
                // Copies each requested column by case-insensitive name match; a requested column
                // missing from COLUMNS stays null. For example, the projection {"_data", "_size"}
                // yields {path, 5000} for the test's row.
                for (int i = 0; i < cols.length; i++) {
                    for (int j = 0; j < COLUMNS.length; j++) {
                        if (COLUMNS[j].equalsIgnoreCase(cols[i])) {
                            out[i] = row[j];
                        }
                    }
                }
                cursor.addRow(out);
            }
            return cursor;
        }

        /**
         * The remaining operations change nothing and return null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void tearDown() {
        System.clearProperty("nethelper.server");
        // The rows are static, so they are cleared here to keep them out of later tests.
        PhoneMedia.images.clear();
    }

    @Test
    public void photoPickedOnTheAlbumScreenIsUploadedToTheCloud() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The photo sits under the app's external files directory; the row's _data column below
        // carries its absolute path.
        File dir = new File(app.getExternalFilesDir(null), "DCIM/Camera");
        dir.mkdirs();
        File photo = new File(dir, "IMG_20200101_120000.jpg");
        byte[] bytes = new byte[5000];
        // (byte)(i * 31 + 7) gives 7, 38, 69 for the first three bytes and keeps changing from
        // byte to byte, so a truncated or shifted upload fails the final comparison.
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31 + 7);
        }
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(bytes);
        }
        // Values follow the order of COLUMNS: id 1, path, name, size 5000, date_modified and
        // date_added in seconds, the bucket id and name, the MIME type, and datetaken in
        // milliseconds.
        PhoneMedia.images.add(new Object[]{1L, photo.getAbsolutePath(), photo.getName(), (long) bytes.length,
                photo.lastModified() / 1000, "-1739773001", "Camera", "image/jpeg",
                photo.lastModified() / 1000, photo.lastModified()});
        // Registers the provider under MediaStore's "media" authority, so media queries made
        // through the content resolver reach PhoneMedia.
        Robolectric.setupContentProvider(PhoneMedia.class, "media");

        Activity host = SignedInSdk.signedInAtStandIn(PHONE);
        MCloudSDK.getInstance().enterAlbum(host);
        Intent albumIntent = SignedInSdk.nextStarted(host);
        AlbumBackupActivity album = Robolectric.buildActivity(AlbumBackupActivity.class, albumIntent).setup().get();
        tick();

        album.findViewById(com.chinamobile.mcloud.common.R.id.iv_center_add).performClick();
        tick();
        // The picture entry of the add panel opened by the centre add button must start
        // MediaFolderActivity.
        album.addPanel.findViewById(R.id.iv_picture).performClick();
        Intent folderIntent = SignedInSdk.nextStarted(album);
        assertEquals(MediaFolderActivity.class.getName(), folderIntent.getComponent().getClassName());

        MediaFolderActivity folders = Robolectric.buildActivity(MediaFolderActivity.class, folderIntent).setup().get();
        RecyclerView folderGrid = folders.findViewById(R.id.media_folder_lv);
        // The folder list fills in asynchronously, so the test waits until row 0 has a holder
        // before clicking it.
        waitForItems(folderGrid);
        folderGrid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent fileIntent = SignedInSdk.nextStarted(folders);
        assertEquals(MediaFileActivity.class.getName(), fileIntent.getComponent().getClassName());

        MediaFileActivity files = Robolectric.buildActivity(MediaFileActivity.class, fileIntent).setup().get();
        tick();
        RecyclerView fileGrid = null;
        long end = System.currentTimeMillis() + 10000;
        // The file grid is not looked up by id. Instead, for up to 10 s, the window's view tree is
        // searched each round for the first shown RecyclerView that has items.
        while (System.currentTimeMillis() < end) {
            tick();
            fileGrid = firstFilledGrid(files.getWindow().getDecorView());
            if (fileGrid != null) {
                break;
            }
            Thread.sleep(50);
        }
        assertNotNull("the picker lists the phone's photo", fileGrid);
        // Selecting the first photo and then pressing the upload layout starts the upload.
        fileGrid.findViewHolderForAdapterPosition(0).itemView.performClick();
        tick();
        files.findViewById(R.id.upload_layout).performClick();
        tick();
        // on mobile data (Robolectric's default network) the screen asks first: the person agrees
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // isFinishing is checked first, so a screen that has already closed is not sent a click on
        // a stale dialog.
        if (!files.isFinishing() && ask != null && ask.isShowing()) {
            ask.findViewById(com.chinamobile.mcloud.common.R.id.mcloud_sdk_album_normal_dialog_right_btn).performClick();
            tick();
        }
        // The file screen must be finishing once the upload has been accepted.
        assertTrue(files.isFinishing());

        CloudState.CloudFile stored = null;
        end = System.currentTimeMillis() + 30000;
        // Polls for up to 30 s. A file matches only if it has the photo's name and data of the
        // full 5000-byte length, so a partial file is not taken.
        while (stored == null && System.currentTimeMillis() < end) {
            tick();
            CloudState.Account account = CloudApi.state().accounts.get(PHONE);
            if (account != null) {
                for (CloudState.CloudFile f : account.files.values()) {
                    if (photo.getName().equals(f.name) && f.data.length == bytes.length) {
                        stored = f;
                    }
                }
            }
            Thread.sleep(100);
        }
        assertNotNull("the photo stands in the cloud", stored);
        assertArrayEquals(bytes, stored.data);
    }

    /** Lets the main thread run a frame (layout passes come with frames). */
    private static void tick() {
        // Runs whatever is due on the paused main looper within the next 20 ms of looper time.
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /**
     * Each round idles, then measures and lays out the grid itself at 1080×1920, until it has an
     * adapter with items and a holder at position 0. After 10 s it throws an AssertionError naming
     * the grid.
     */
    private static void waitForItems(RecyclerView grid) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            tick();
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1080, 1920);
            if (grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0
                    && grid.findViewHolderForAdapterPosition(0) != null) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no items in " + grid);
    }

    /**
     * Searches the view tree depth first. A RecyclerView that is empty or not shown ends its
     * branch without its children being searched. A filled one is returned only after waitForItems
     * has laid it out, so its position-0 holder is ready, and waitForItems throws if that holder
     * never appears.
     */
    private static RecyclerView firstFilledGrid(View v) throws InterruptedException {
        if (v instanceof RecyclerView) {
            RecyclerView grid = (RecyclerView) v;
            if (grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0 && grid.isShown()) {
                waitForItems(grid);
                return grid;
            }
            return null;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = firstFilledGrid(g.getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
