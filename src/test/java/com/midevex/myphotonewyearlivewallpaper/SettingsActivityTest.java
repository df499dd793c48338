/*
 * Runs the settings screen under Robolectric and checks how it shows, edits and saves the
 * wallpaper's options: the background card list, the picture cut dialog, the banner strip, and
 * picking a photo from the gallery or camera. Every test opens the screen through start().
 * Outcomes are read from the shared preferences file, from the views, and from the Robolectric
 * shadows of dialogs, toasts and started activities. Picked or captured pictures are fed back with
 * receiveResult, and the saved file is checked by decoding only its header.
 */
package com.midevex.myphotonewyearlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.wallpaper.WallpaperService;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.midevex.newyearphotolivewallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * The same preferences file the wallpaper renderer reads. Tests seed it before start() and
     * check what the screen saved into it.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(
                "com.midevex.myphotonewyearlivewallpaper", Context.MODE_PRIVATE);
    }

    /** Opens the screen as the wallpaper picker does: through the wallpaper's settings entry. */
    private static SettingsActivity start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Finds the wallpaper service through its SERVICE_INTERFACE filter. get(0) needs at least
        // one match and takes the first.
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
        // WallpaperInfo parses the service's wallpaper meta-data, so a missing or broken
        // declaration fails here. The settings activity it names becomes the launch component.
        WallpaperInfo info = new WallpaperInfo(context, services.get(0));
        Intent intent = new Intent().setComponent(
                new ComponentName(info.getPackageName(), info.getSettingsActivity()));
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // Runs work the screen posted to the main looper during setup, such as laying out the card
        // list, so its children can be read right away.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Opens the screen and taps its photo row, which opens the Camera/Gallery dialog. */
    private static SettingsActivity startWithPhotoDialog() throws Exception {
        SettingsActivity activity = start();
        activity.findViewById(R.id.textlay).performClick();
        return activity;
    }

    private static File writePicture(File file, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // getLeft and getTop are in the parent's coordinates, so x and y give the view's center as
        // the parent list sees it.
        float x = view.getLeft() + view.getWidth() / 2f;
        float y = view.getTop() + view.getHeight() / 2f;
        ViewGroup list = (ViewGroup) view.getParent();
        // Sending the events to the parent list lets RecyclerView pass both through its item touch
        // listeners. An UP 50 ms after the DOWN at the same point counts as a single tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private static int backgroundOf(RecyclerView list, int index) {
        ImageView card = (ImageView) ((ViewGroup) list.getChildAt(index)).getChildAt(0);
        // Gives 0 for a card with no background, else the drawable resource the background was
        // made from, so a cleared border reads as 0.
        return card.getBackground() == null ? 0 : shadowOf(card.getBackground()).getCreatedFromResId();
    }

    private static void assertSavedPicture(SettingsActivity activity, Bitmap preview) {
        // The screen must save the picture as path.jpg under the package's folder on external
        // storage and store that file's absolute path in the path preference.
        File saved = new File(Environment.getExternalStorageDirectory(),
                activity.getPackageName() + "/path.jpg");
        assertEquals(saved.getAbsolutePath(), prefs().getString("path", ""));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Reads only the header: the saved file must be a JPEG with exactly the preview's size.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), bounds);
        assertEquals("image/jpeg", bounds.outMimeType);
        assertEquals(preview.getWidth(), bounds.outWidth);
        assertEquals(preview.getHeight(), bounds.outHeight);
    }

    private static Bitmap preview(SettingsActivity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
    }

    @Test
    public void screenShowsTheSavedPhotoCutCardsAndBanner() throws Exception {
        File photo = writePicture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg"),
                60, 40, Color.RED);
        prefs().edit().putInt("piccut", 1).putString("path", photo.getPath()).commit();
        SettingsActivity activity = start();

        assertEquals("Settings", activity.getSupportActionBar().getTitle().toString());
        assertNotNull(((Toolbar) activity.findViewById(R.id.editToolbar)).getNavigationIcon());
        // A photo only 60 pixels wide is previewed at its own width.
        assertEquals(60, preview(activity).getWidth());
        assertEquals(R.drawable.pic2sel,
                shadowOf(activity.findViewById(R.id.pictext).getBackground()).getCreatedFromResId());
        RecyclerView list = activity.findViewById(R.id.my_recycler_view);
        assertEquals(8, list.getAdapter().getItemCount());
        assertTrue(list.getChildCount() > 0);

        // Online, the strip is 5 dp tall (for example 5 px at density 1, 15 px at density 3) and
        // the banner frame holds an ad view.
        assertEquals(SplashScreenActivity.dpToPx(5, activity),
                activity.findViewById(R.id.bannerspace).getLayoutParams().height);
        assertTrue(((FrameLayout) activity.findViewById(R.id.banner)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void offlineBannerStripIsAnEighthOfTheScreenWidth() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // screenWidth is static and can carry over from earlier tests, so it is cleared to prove
        // that start() measures it again.
        SettingsActivity.screenWidth = 0;
        SettingsActivity activity = start();

        assertTrue(SettingsActivity.screenWidth > 0);
        // Offline, the strip takes an eighth of the screen width (for example 40 px on a 320 px
        // screen) and the banner frame stays empty.
        assertEquals(SettingsActivity.screenWidth / 8,
                activity.findViewById(R.id.bannerspace).getLayoutParams().height);
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.banner)).getChildCount());
    }

    @Test
    public void tappedCardTakesTheBorderAndDoneSavesItWhileUpDoesNot() throws Exception {
        SettingsActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.my_recycler_view);
        // Tapping card 1 gives it the border1 background; tapping card 2 moves the border there
        // and clears card 1.
        tap(list.getChildAt(1));
        assertEquals(R.drawable.border1, backgroundOf(list, 1));
        tap(list.getChildAt(2));
        assertEquals(R.drawable.border1, backgroundOf(list, 2));
        assertEquals(0, backgroundOf(list, 1));

        // Done saves the bordered card's position, 2, as bgtype and closes the screen.
        shadowOf(activity).clickMenuItem(R.id.setting_done);
        assertEquals(2, prefs().getInt("bgtype", -1));
        assertTrue(activity.isFinishing());

        SettingsActivity second = start();
        tap(((RecyclerView) second.findViewById(R.id.my_recycler_view)).getChildAt(0));
        Toolbar toolbar = second.findViewById(R.id.editToolbar);
        // Leaving through the toolbar's navigation button must not save the newly tapped card 0,
        // so bgtype stays 2.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(second.isFinishing());
        assertEquals(2, prefs().getInt("bgtype", -1));
    }

    @Test
    public void pictureCutIsSavedOnOkAndLeftOnCancle() throws Exception {
        SettingsActivity activity = start();
        View picText = activity.findViewById(R.id.pictext);

        activity.findViewById(R.id.pictype).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select Dimension", shadowOf(dialog).getTitle().toString());
        // Item 1 reads 2*2. Item 2 is chosen and confirmed, which must save 2 as piccut and give
        // the picture label the nonesel drawable.
        assertEquals("2*2", shadowOf(dialog).getItems()[1].toString());
        shadowOf(dialog).clickOnItem(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, prefs().getInt("piccut", -1));
        assertEquals(R.drawable.nonesel, shadowOf(picText.getBackground()).getCreatedFromResId());

        activity.findViewById(R.id.pictype).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing item 0 and then pressing the negative button must leave both the saved cut and
        // the label unchanged.
        shadowOf(dialog).clickOnItem(0);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, prefs().getInt("piccut", -1));
        assertEquals(R.drawable.nonesel, shadowOf(picText.getBackground()).getCreatedFromResId());
    }

    @Test
    public void galleryPictureIsScaledToTheScreenPreviewedAndSaved() throws Exception {
        // External storage is reported mounted because the picture is saved there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingsActivity activity = startWithPhotoDialog();
        // The gallery button must close the dialog and start a pick from external images with
        // request code 0.
        activity.dialog.findViewById(R.id.OpenGallery).performClick();
        assertFalse(activity.dialog.isShowing());

        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, sent.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, sent.intent.getData());
        assertEquals(0, sent.requestCode);
        // The picture is four screen widths wide and two high. On a 320 px screen that is 1280 by
        // 640, which must be previewed at 320 by 160: scaled to the screen width, keeping its 2:1
        // shape.
        File picked = writePicture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg"),
                4 * SettingsActivity.screenWidth, 2 * SettingsActivity.screenWidth, Color.BLUE);
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Bitmap preview = preview(activity);
        assertEquals(SettingsActivity.screenWidth, preview.getWidth());
        assertEquals(SettingsActivity.screenWidth / 2, preview.getHeight());
        assertSavedPicture(activity, preview);
    }

    @Test
    public void cameraPictureIsReadBackScaledPreviewedAndSaved() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A fake camera activity is registered so that an ACTION_IMAGE_CAPTURE intent resolves to
        // a handler.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        SettingsActivity activity = startWithPhotoDialog();
        activity.dialog.findViewById(R.id.OpenCamera).performClick();

        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, sent.intent.getAction());
        assertEquals(1888, sent.requestCode);
        // The camera is told to write to a content Uri under the package's .provider authority,
        // whose last segment is path.jpg.
        Uri output = sent.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals(activity.getPackageName() + ".provider", output.getAuthority());
        assertEquals("path.jpg", output.getLastPathSegment());
        // The test plays the camera by writing a portrait picture, one screen height wide and two
        // high, to the file behind that Uri.
        File shot = new File(Environment.getExternalStorageDirectory(), activity.getPackageName() + "/path.jpg");
        writePicture(shot, SettingsActivity.screenHeight, 2 * SettingsActivity.screenHeight, Color.GREEN);
        // The camera result carries no data, so the screen must read the picture back from the
        // file. On a 480 px tall screen, 480 by 960 previews at 240 by 480, scaled to the screen
        // height.
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, null);

        Bitmap preview = preview(activity);
        assertEquals(SettingsActivity.screenHeight, preview.getHeight());
        assertEquals(SettingsActivity.screenHeight / 2, preview.getWidth());
        assertSavedPicture(activity, preview);
    }

    @Test
    public void cameraWithoutMountedStorageSaysDeviceNotSupported() throws Exception {
        // With storage unmounted, the camera button must show a toast and start no activity.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        SettingsActivity activity = startWithPhotoDialog();
        activity.dialog.findViewById(R.id.OpenCamera).performClick();

        assertEquals("device not supported", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
