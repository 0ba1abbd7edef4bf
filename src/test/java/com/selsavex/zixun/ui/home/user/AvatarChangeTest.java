/*
 * Plays an avatar change from the Me tab through to the server without a camera or crop app.
 * DeviceMedia provides the gallery, and the test answers each screen the app starts for a result
 * itself. The flow runs edit icon, choice dialog, album pick intent, pick result with a picture
 * URI, crop intent, then cropAs. cropAs writes the cropped file and returns OK, after which the
 * app uploads the file and stores the link. The helpers must run in that order, because each one
 * reads the next intent the home activity started for a result.
 */
package com.selsavex.zixun.ui.home.user;

import static com.selsavex.zixun.ui.login.SignInSteps.click;
import static com.selsavex.zixun.ui.login.SignInSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.gson.JsonObject;
import com.selsavex.server.Store;
import com.selsavex.zixun.AccountScreens;
import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.DeviceMedia;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.login.SignInSteps;
import com.selsavex.zixun.widget.BottomPopupDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Changing the avatar on the Me tab: signed in, the portrait's edit icon offers camera or album;
 * the album (the phone's gallery, DeviceMedia) hands back a picture, the system crop screen
 * writes its square to the file the app names, the app uploads it to the stand-in server and puts
 * the returned link on the user (user/face-image/update) and on the portrait.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarChangeTest {

    private StartDriver driver;
    private HomeActivity home;
    /**
     * Set only by signedInOnTheMeTab and null in the other tests. The upload test reads this
     * object's photoUrl after the update.
     */
    private JsonObject user;

    /** Launcher to the Me tab, the phone's gallery ready. */
    private void onTheMeTab() {
        driver = new StartDriver();
        home = SignInSteps.toMeTab(driver);
        // DeviceMedia is installed after the tab is reached and before any picture is added.
        DeviceMedia.install();
    }

    /** Launcher to the Me tab, then sign-in with account and password as a user does it. */
    private void signedInOnTheMeTab(String userId, String mobile) throws IOException {
        driver = new StartDriver();
        home = SignInSteps.toMeTab(driver);
        // The user is stored on the server before signing in, so the sign-in finds the account.
        user = AccountScreens.addUser(userId, mobile, "avatar2024");
        SignInSteps.signInWithAccount(driver, home, mobile, "avatar2024");
        DeviceMedia.install();
    }

    /** The edit icon's choice popup; "从相册选择" opens the phone's gallery for a result. */
    private ShadowActivity.IntentForResult pickFromTheAlbum() {
        // Drains the queue of intents started for a result. The loop stops at the first null, so
        // the read after the click returns the gallery request.
        while (shadowOf(home).getNextStartedActivityForResult() != null) {
            // earlier screens' starts (the sign-in) are not the ones asked about here
        }
        click(home, R.id.iv_edit_icon);
        BottomPopupDialog choice = (BottomPopupDialog) ShadowDialog.getLatestDialog();
        assertTrue(choice.isShowing());
        // getCenter is the dialog's choice that opens the album.
        choice.getCenter().performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertNotNull("the gallery is asked for a picture", pick);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        return pick;
    }

    /** The system crop screen's answer: the picked picture scaled to the asked size, written to EXTRA_OUTPUT. */
    private void cropAs(ShadowActivity.IntentForResult crop) throws IOException {
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop intent's data is the picked content URI, and its DATA column gives the file
        // path DeviceMedia wrote.
        Cursor c = home.getContentResolver().query(crop.intent.getData(), null, null, null, null);
        c.moveToFirst();
        Bitmap picked = BitmapFactory.decodeFile(c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA)));
        c.close();
        // The picture is scaled to the width and height the app put in outputX and outputY.
        Bitmap square = Bitmap.createScaledBitmap(picked, crop.intent.getIntExtra("outputX", 0),
                crop.intent.getIntExtra("outputY", 0), true);
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The app reads the crop from the file it named in EXTRA_OUTPUT, so the result intent
        // below carries no data.
        try (FileOutputStream stream = new FileOutputStream(new File(out.getPath()))) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        // Returning RESULT_OK is what sets off the upload.
        shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void newAvatarFromTheAlbumIsUploadedAndStandsOnTheUser() throws IOException {
        signedInOnTheMeTab("10601", "13900000601");
        Uri picture = DeviceMedia.addImage("me.jpg", 3000);
        ShadowActivity.IntentForResult pick = pickFromTheAlbum();
        // The result carries the picture URI as its data, the way a gallery returns a pick.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));

        ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        assertNotNull("the picture goes to the crop screen", crop);
        // The crop is asked for on the same picture that was picked, 500 px wide.
        assertEquals(picture, crop.intent.getData());
        assertEquals(500, crop.intent.getIntExtra("outputX", 0));
        final Store store = AccountScreens.store();
        // Counted before the crop, so the new upload is found at this index afterwards.
        final int uploadsBefore = store.list("uploads").size();
        cropAs(crop);

        assertTrue("the server stores the upload and the user's new avatar", waitFor(() ->
                store.list("uploads").size() == uploadsBefore + 1
                        && Store.text(user, "photoUrl").contains("/static/upload/"), 10000));
        JsonObject upload = store.list("uploads").get(uploadsBefore).getAsJsonObject();
        // A positive size shows that the file cropAs wrote reached the server with content.
        assertTrue("the cropped file came", upload.get("size").getAsInt() > 0);
        String url = Store.text(user, "photoUrl");
        assertTrue(url, url.startsWith(com.selsavex.zixun.TestApp.baseUrl() + "static/upload/"));
        assertTrue("the portrait shows the new link",
                String.valueOf(((com.facebook.drawee.view.SimpleDraweeView) meTab().findViewById(R.id.portrait))
                        .getController()).contains(url));
    }

    /** The Me tab's own view (other tabs' rows may carry a portrait of the same id). */
    private android.view.View meTab() {
        // The Me tab is found as the MeFragment among the activity's fragments; if it is missing,
        // the test fails.
        for (android.support.v4.app.Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MeFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("the Me tab is shown");
    }

    @Test
    public void backingOutOfTheCropUploadsNothing() throws IOException {
        onTheMeTab();
        Uri picture = DeviceMedia.addImage("me2.jpg", 3000);
        ShadowActivity.IntentForResult pick = pickFromTheAlbum();
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        assertNotNull(crop);
        // Counted once the crop is asked for, so any upload after it would change the count.
        int uploadsBefore = AccountScreens.store().list("uploads").size();
        // A cancelled crop returns no data intent at all.
        shadowOf(home).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        // Gives any upload 500 ms to land before the count is compared.
        driver.runFor(500);
        assertEquals(uploadsBefore, AccountScreens.store().list("uploads").size());
    }

    @Test
    public void galleryClosedWithoutAPictureStartsNoCrop() throws IOException {
        onTheMeTab();
        ShadowActivity.IntentForResult pick = pickFromTheAlbum();
        // RESULT_OK but with no data URI, as when the gallery is closed without a pick.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        assertNull("no crop without a picture", shadowOf(home).getNextStartedActivityForResult());
    }
}
