/*
 * Three tests on the avatar of the profile settings page. The first goes from the Me tab to the
 * system-avatar picker, switches it to the female avatars, and passes the picker's code-12 result
 * back to the settings page by hand. The second answers the star-info request with an empty open
 * type and checks that the avatar still opens settings. The third plays the album and the cropper,
 * writes a picture where the crop intent asks, and reads the uploaded picture back from its served
 * address.
 */
package qzyd.speed.bmsh.activities.my.friends;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import qzyd.speed.bmsh.activities.NewMainActivity;
import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.bmsh.activities.my.MyFragment;
import qzyd.speed.bmsh.model.PersonalModel;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.AppServer;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Edit profile, avatar: Me tab → avatar → settings page → avatar row → "系统" → the server's system avatars
 * (by sex, switched with 男/女: a female one here); the one tapped and saved ("完成") becomes the user's avatar on the server, and the settings page hands the
 * reloaded profile (with its picture address) back to the Me tab.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalAvatarTest {

    @Before
    public void start() throws Exception {
        LocalServers.start();
        ScreensLogin.login("13800000001");
    }

    @After
    public void stop() {
        LocalServers.stop();
    }

    /**
     * Depth-first search that returns the first TextView, in child order, whose text equals text
     * exactly. It returns null when none does, so a caller's performClick would then throw
     * NullPointerException.
     */
    private static View child(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = child(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    @Test
    public void systemAvatarChosenFromTheMeTabIsSaved() throws Exception {
        final NewMainActivity main = Robolectric.buildActivity(NewMainActivity_.class).setup().get();
        main.findViewById(R.id.my_layout).performClick();
        // The avatar view is tapped only after MyFragment is visible.
        ScreensLogin.idleUntil(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MyFragment && f.isVisible()));
        main.findViewById(R.id.my_icon).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalSettingActivity_.class.getName(), open.getComponent().getClassName());

        final Activity settings = Robolectric.buildActivity(PersonalSettingActivity_.class, open).setup().get();
        final TextView nick = (TextView) settings.findViewById(R.id.nick);
        // The nickname showing means the profile has loaded before the portrait row is tapped.
        ScreensLogin.idleUntil(() -> "晓晓".equals(nick.getText().toString()));
        settings.findViewById(R.id.portrait_layout).performClick();
        // The latest dialog is the choice sheet that the portrait click opened. Its 系统 entry is
        // found by text.
        Dialog sheet = ShadowDialog.getLatestDialog();
        child(sheet.getWindow().getDecorView(), "系统").performClick();
        Intent pick = shadowOf(settings).getNextStartedActivity();
        assertEquals(PersonalPortaitActivity_.class.getName(), pick.getComponent().getClassName());

        final Activity picker = Robolectric.buildActivity(PersonalPortaitActivity_.class, pick).setup().get();
        final RecyclerView grid = (RecyclerView) picker.findViewById(R.id.pull_recycler_view);
        // the server's avatars for "男": 头像1 and 头像3
        ScreensLogin.idleUntil(() -> grid.getAdapter().getItemCount() == 2 && grid.getChildCount() == 2);
        // the female avatars: 头像2
        ScreensLogin.waitForText(picker, "女");
        // sex_radio2 switches the grid to the female avatars, so the list shrinks from two items
        // to one.
        picker.findViewById(R.id.sex_radio2).performClick();
        // Waiting on the child count as well as the adapter means the new row is laid out, so
        // getChildAt(0) is the female avatar and not a leftover row.
        ScreensLogin.idleUntil(() -> grid.getAdapter().getItemCount() == 1 && grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.sex_image).performClick();
        ScreensLogin.waitForText(picker, "选择头像");
        ScreensLogin.clickText(picker, "完成");
        ScreensLogin.idleUntil(picker::isFinishing);
        // Code 12 carries sex_url, the avatar's name 头像2, and sex, its picture address ending in
        // heads/a2.png.
        assertEquals(12, shadowOf(picker).getResultCode());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals("头像2", picked.getStringExtra("sex_url"));
        assertTrue(picked.getStringExtra("sex"), picked.getStringExtra("sex").endsWith("heads/a2.png"));

        // the settings page takes the result and reloads the profile from the server
        shadowOf(settings).receiveResult(pick, 12, picked);
        // The saved head portrait must equal the address the picker returned, which ties the
        // server's profile to the avatar tapped.
        ScreensLogin.idleUntil(() -> shadowOf(settings).getResultCode() == 11);
        PersonalModel saved = (PersonalModel) shadowOf(settings).getResultIntent().getSerializableExtra("personal");
        assertEquals(picked.getStringExtra("sex"), saved.getHeadPortrait());
    }

    /** A star answer with an empty open type for the avatar: the avatar still opens the settings page. */
    @Test
    public void avatarWithEmptyOpenTypeOpensSettings() throws Exception {
        // handles has no one-shot flag, so every getUserStarInfo request in this test gets this
        // answer.
        LocalServers.server().onRaw(new AppServer.RawHandler() {
            @Override
            public boolean handles(String path) {
                return path.endsWith("client/getUserStarInfo");
            }

            @Override
            public void serve(HttpExchange ex) throws java.io.IOException {
                // person_opentype is present but empty, which is the case under test.
                // star_level_name gives the test a visible value to wait for.
                byte[] body = "{\"returnCode\":\"0000\",\"star_level_name\":\"三星\",\"person_opentype\":\"\"}"
                        .getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                ex.sendResponseHeaders(200, body.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        final NewMainActivity main = Robolectric.buildActivity(NewMainActivity_.class).setup().get();
        main.findViewById(R.id.my_layout).performClick();
        // my_level may not be found until the fragment is shown. 三星 appearing proves the custom
        // answer reached the Me tab before the avatar is tapped.
        ScreensLogin.idleUntil(() -> main.findViewById(R.id.my_level) != null
                && "三星".equals(((TextView) main.findViewById(R.id.my_level)).getText().toString()));
        main.findViewById(R.id.my_icon).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalSettingActivity_.class.getName(), open.getComponent().getClassName());
    }

    /**
     * A picture from the album, cropped, is uploaded as the avatar: the server keeps it, names it in the profile and
     * serves that very picture at the address.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void uploadedAvatarIsThePictureSent() throws Exception {
        // Native graphics mode makes Bitmap compress and decode real pixels, which the final pixel
        // check relies on.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final Activity settings = Robolectric.buildActivity(PersonalSettingActivity_.class).setup().get();
        settings.findViewById(R.id.portrait_layout).performClick();
        child(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册").performClick();
        // Robolectric only records the album request. The test answers it with an image content
        // URI.
        ShadowActivity.IntentForResult album = shadowOf(settings).getNextStartedActivityForResult();
        shadowOf(settings).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The album result leads the settings page to request a crop, and the test plays the
        // cropper's part.
        ShadowActivity.IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
        // the cropper writes its picture where the app asked
        Bitmap picture = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        // A single flat colour with lossless PNG means any pixel, such as the centre at (75, 75),
        // must come back unchanged.
        picture.eraseColor(Color.rgb(20, 140, 60));
        // The file path comes from the crop intent's EXTRA_OUTPUT URI, so the picture is written
        // where the app asked for it.
        try (OutputStream out = new FileOutputStream(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop result carries no data, so the picture reaches the app only through the written
        // file.
        shadowOf(settings).receiveResult(crop.intent, Activity.RESULT_OK, null);

        ScreensLogin.idleUntil(() -> shadowOf(settings).getResultCode() == 11);
        PersonalModel saved = (PersonalModel) shadowOf(settings).getResultIntent().getSerializableExtra("personal");
        Bitmap served;
        // Fetches the saved head-portrait address over HTTP, so the check covers what the server
        // serves and not only what the profile names.
        try (InputStream in = new URL(saved.getHeadPortrait()).openStream()) {
            served = BitmapFactory.decodeStream(in);
        }
        // A width of 150 and the centre colour match the bitmap written above.
        assertEquals(150, served.getWidth());
        assertEquals(Color.rgb(20, 140, 60), served.getPixel(75, 75));
    }
}
