/*
 * Opens the album screen twice against one signed-in account. The first time the account has no
 * cloud files, and the photo tab must show its empty hint. A photo is then put straight into the
 * CloudApi account state, and the second opening must list it in the grid. From there the test
 * taps the photo into ImageAndVideoViewer, starts a download, searches external storage for the
 * written file and compares its bytes, then opens the transfer list and reads the visible texts of
 * its download tab. The helpers lay windows out at a fixed 1080×1920, which RecyclerView needs
 * before it creates row holders, and they find views inside the pager's pages by id and page
 * position.
 */
package com.chinamobile.mcloud.sdk.album;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.mcloud.SignedInSdk;
import com.chinamobile.mcloud.common.R;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.sdk.album.main.AlbumBackupActivity;
import com.chinamobile.mcloud.sdk.album.main.base.AlbumBackupBaseTabPresenter;
import com.chinamobile.mcloud.sdk.album.main.view.AlbumDisplayGridAdapter;
import com.chinamobile.mcloud.sdk.album.viewer.ImageAndVideoViewer;
import com.chinamobile.mcloud.transfer.TransferListActivity;
import com.chinamobile.mcloud.transfer.tab.TabIndicator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubs.mcs.CloudApi;
import stubs.mcs.CloudState;

/**
 * The album screen lists the user's cloud photos (CloudUtils → enterAlbum → AlbumBackupActivity) under its
 * photo/video tab bar: an account with no photos shows the empty hint, not a failed load; once a photo is in the cloud the
 * screen lists it; tapping it opens the viewer, whose download puts the photo on the phone, and the
 * transfer list shows the finished download.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AlbumCloudListTest {
    private static final String PHONE = "13800000001";
    /**
     * Set by openAlbum on each call, so after the second call it refers to the screen that lists
     * the photo.
     */
    private AlbumBackupActivity album;

    @After
    public void tearDown() {
        System.clearProperty("nethelper.server");
    }

    @Test
    public void emptyAlbumShowsEmptyAFilledOneItsPhotosWhichDownload() throws Exception {
        // the album screen asks for storage access; the person grants it
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a phone with its storage mounted and 1 GB free
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // With ShadowStatFs's 4096-byte blocks, 1 << 18 = 262,144 free blocks give the 1 GB noted
        // above, and 1 << 20 blocks give a 4 GB volume.
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(),
                1 << 20, 1 << 18, 1 << 18);
        Activity host = SignedInSdk.signedInAtStandIn(PHONE);

        // This opening happens while the account still has no files, so the photo tab must come up
        // with its empty hint.
        View photos = openAlbum(host);
        // the tab bar (painted by the screen) spans it and holds the tabs
        View bar = album.findViewById(R.id.ll_widget_b);
        // 1080 is the width that layOut measures the window to, so a bar of that width spans the
        // whole screen.
        assertEquals(1080, bar.getWidth());
        TextView photoTab = bar.findViewById(R.id.tv_picture);
        assertTrue(photoTab.isShown());
        // its mark under the word leaves the word room
        assertTrue(photoTab.getHeight() - photoTab.getCompoundPaddingTop() - photoTab.getCompoundPaddingBottom()
                >= photoTab.getLineHeight());
        assertEquals(View.VISIBLE, part(photos, R.id.rl_empty).getVisibility());
        assertEquals(host.getString(R.string.mcloud_sdk_album_picture_empty_hint),
                ((TextView) part(photos, R.id.rl_empty).findViewById(R.id.tv_file_name)).getText().toString());

        // a photo uploaded from another phone
        CloudState.Account account = CloudApi.state().accounts.get(PHONE);
        // The file is placed in the account's map under its own id, with no upload step. Its
        // parentId is the same id the auto-backup test checks for, and its three bytes are what
        // the download must reproduce.
        CloudState.CloudFile f = new CloudState.CloudFile();
        f.id = "f-beach";
        f.name = "beach.jpg";
        f.suffix = "jpg";
        f.size = 3;
        f.type = 1;
        f.parentId = "00019700101000000071";
        f.createTime = "20261201080000";
        f.data = new byte[]{1, 2, 3};
        account.files.put(f.id, f);

        // A second enterAlbum builds a new activity that loads the list again, this time finding
        // the one file.
        photos = openAlbum(host);
        assertEquals(View.GONE, part(photos, R.id.rl_empty).getVisibility());
        // header, the day's title row, the photo, footer
        RecyclerView.Adapter grid = ((RecyclerView) part(photos, R.id.rv_content)).getAdapter();
        // With one photo, positions run from the header at 0 to the footer at 3, which is why the
        // photo is looked up at position 2 below.
        assertEquals(4, grid.getItemCount());
        assertEquals(AlbumDisplayGridAdapter.TITLE_VIEW, grid.getItemViewType(1));
        assertEquals(AlbumDisplayGridAdapter.IMAGE_VIEW, grid.getItemViewType(2));
        // pictureList is static on the presenter, so it holds the list from the most recently
        // loaded album screen.
        assertEquals("beach.jpg", AlbumBackupBaseTabPresenter.pictureList.get(0).getName());

        // tapping the photo opens the viewer on it
        RecyclerView rv = (RecyclerView) part(photos, R.id.rv_content);
        long end = System.currentTimeMillis() + 5000;
        // A holder for position 2 exists only after a layout pass, so each round idles the looper
        // and lays the window out again, for up to 5 s.
        while (rv.findViewHolderForAdapterPosition(2) == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            layOut(album);
        }
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_img).performClick();
        Intent viewerIntent = SignedInSdk.nextStarted(album);
        // Skips started intents that carry no component until it reaches one that names a class,
        // or until none is left.
        while (viewerIntent != null && viewerIntent.getComponent() == null) {
            viewerIntent = SignedInSdk.nextStarted(album); // the screen's permission requests
        }
        assertEquals(ImageAndVideoViewer.class.getName(), viewerIntent.getComponent().getClassName());
        ImageAndVideoViewer viewer = Robolectric.buildActivity(ImageAndVideoViewer.class, viewerIntent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("beach.jpg", ((TextView) viewer.findViewById(R.id.tv_title_title)).getText().toString());

        // download it to the phone (on mobile data the viewer asks first: the person agrees)
        viewer.findViewById(R.id.mcloud_sdk_album_btn_bottombar_download).performClick();
        ShadowLooper.idleMainLooper();
        // A dialog is answered only if one is showing, so the test goes on whether or not the
        // viewer asked before downloading.
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (ask != null && ask.isShowing()) {
            ask.findViewById(R.id.mcloud_sdk_album_normal_dialog_right_btn).performClick();
        }
        java.io.File got = null;
        end = System.currentTimeMillis() + 20000;
        // Rescans the whole external storage tree each round, for up to 20 s, because the test
        // does not fix the folder the download is written to.
        while (got == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            got = find(android.os.Environment.getExternalStorageDirectory(), "beach.jpg", 0);
            Thread.sleep(100);
        }
        assertNotNull("the photo is downloaded", got);
        assertArrayEquals(new byte[]{1, 2, 3}, java.nio.file.Files.readAllBytes(got.toPath()));

        // the transfer list's download tab shows it
        MCloudSDK.getInstance().enterTransferList(host);
        Intent transfers = SignedInSdk.nextStarted(host);
        Activity list = Robolectric.buildActivity(TransferListActivity.class, transfers).setup().get();
        ((TabIndicator) list.findViewById(R.id.tab_indicator)).getmTitleMap().get(1).performClick();
        List<String> shown = new ArrayList<>();
        end = System.currentTimeMillis() + 5000;
        // Each round collects the text of every shown TextView and stops once the file name
        // appears, for up to 5 s.
        while (!shown.contains("beach.jpg") && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            layOut(list);
            shown.clear();
            texts(list.getWindow().getDecorView(), shown);
        }
        // Both the file name and the finished-section label ending in a count of (1) must be on
        // screen; the message shows every collected text if not.
        assertTrue(shown.toString(), shown.contains("beach.jpg") && shown.contains("下载完成 (1)"));
        // a finished row, not a waiting one
        assertFalse(shown.toString(), shown.contains(list.getString(R.string.mcloud_sdk_transfer_download_task_wait)));
    }

    /**
     * Walks the tree depth first. isShown is false for any view under a hidden ancestor, so a
     * hidden subtree adds no text even though its children are still visited.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Depth-first search for a file with exactly this name. Directories are listed down to depth
     * 12, which is 13 levels below the start; deeper ones, and any directory whose listFiles
     * returns null, end that branch with null.
     */
    private static java.io.File find(java.io.File dir, String name, int depth) {
        java.io.File[] files = depth > 12 ? null : dir.listFiles();
        if (files == null) return null;
        for (java.io.File f : files) {
            // The length check skips a file that has been created but not yet written, so the
            // search keeps going until the bytes have arrived.
            if (f.isFile() && f.getName().equals(name) && f.length() > 0) return f;
            java.io.File in = f.isDirectory() ? find(f, name, depth + 1) : null;
            if (in != null) return in;
        }
        return null;
    }

    /** Opens the album screen and waits until the photo tab's loading overlay is gone; returns that tab. */
    private View openAlbum(Activity host) throws Exception {
        // Each call builds a fresh AlbumBackupActivity from the newly started intent and
        // overwrites the album field.
        MCloudSDK.getInstance().enterAlbum(host);
        Intent intent = SignedInSdk.nextStarted(host);
        album = Robolectric.buildActivity(AlbumBackupActivity.class, intent).setup().get();
        ViewPager tabs = album.findViewById(R.id.album_backup_tab_presenter_container);
        long end = System.currentTimeMillis() + 15000;
        View photos = null;
        // Waits up to 15 s for the photo page to exist and for its rl_container loading overlay to
        // stop being visible. The page is looked up again each round, after a layout pass, because
        // the pager may not have created it yet.
        while ((photos == null || part(photos, R.id.rl_container).getVisibility() == View.VISIBLE)
                && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            layOut(album);
            photos = page(tabs, 0);
            Thread.sleep(20);
        }
        View overlay = part(photos, R.id.rl_container);
        // If the wait runs out, the failure message carries the overlay's tip text, showing what
        // the screen last displayed.
        assertEquals("the photos loaded: " + ((TextView) overlay.findViewById(R.id.tv_tips)).getText(),
                View.GONE, overlay.getVisibility());
        return photos;
    }

    private static void layOut(Activity screen) {
        // Measures and lays out the whole window at exactly 1080×1920, the size the bar-width
        // assertion relies on. In paused looper mode nothing else forces this pass, and without it
        // RecyclerView creates no row views.
        View decor = screen.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    /** A view of the tab itself (the grid's own rows hold views with the same ids). */
    private static View part(View tab, int id) {
        // Checks only direct children of the page and returns null when none has the id.
        ViewGroup g = (ViewGroup) tab;
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i).getId() == id) {
                return g.getChildAt(i);
            }
        }
        return null;
    }

    /** The page the tab pager shows at position (0 = photos, 1 = videos). */
    private static View page(ViewPager pager, int position) throws Exception {
        // ViewPager.LayoutParams.position is not public, so it is read through reflection.
        Field pos = ViewPager.LayoutParams.class.getDeclaredField("position");
        pos.setAccessible(true);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            ViewPager.LayoutParams lp = (ViewPager.LayoutParams) child.getLayoutParams();
            // Decor children have no page position and are skipped. The result is null when the
            // pager has not yet created the page at that position.
            if (!lp.isDecor && pos.getInt(lp) == position) {
                return child;
            }
        }
        return null;
    }
}
