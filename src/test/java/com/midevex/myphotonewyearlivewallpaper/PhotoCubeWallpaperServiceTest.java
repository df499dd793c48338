/*
 * Drives the wallpaper engine under Robolectric the way the system would, and checks the
 * renderer's card animation, touch forwarding and the rebuild that follows a hide and show. Each
 * test stores its settings in the app's shared preferences before binding, because the scene is
 * built from them when the surface is created. Frames advance by idling the main looper in
 * FRAME_MILLIS steps. Each step runs the engine's self-reposting frame runnable once, so a frame
 * count maps straight to 16 ms of wallpaper time.
 */
package com.midevex.myphotonewyearlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import appbasic3d.SharedState;
import appbasic3d.shapes.Plane;

import com.midevex.newyearphotolivewallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PhotoCubeWallpaperServiceTest {

    /**
     * Kept so tests can send visibility and touch events to the same engine whose renderer show()
     * returned.
     */
    private PhotoCubeWallpaperService.PhotoCubeEngine engine;

    /**
     * Opens the preferences file the renderer reads. Values committed here before show(), or
     * before a hidden engine is shown again, decide the scene.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(
                "com.midevex.myphotonewyearlivewallpaper", Context.MODE_PRIVATE);
    }

    /** Binds the wallpaper as the picker does: service, engine, surface, visible. */
    private PhotoCubeWallpaper show() {
        // create() runs the service's onCreate. The engine is then made directly and its lifecycle
        // callbacks are called by hand in picker order, since no wallpaper host attaches it.
        PhotoCubeWallpaperService service = Robolectric.buildService(PhotoCubeWallpaperService.class).create().get();
        engine = (PhotoCubeWallpaperService.PhotoCubeEngine) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        // Posts the first frame FRAME_MILLIS ahead. hidden is still false here, so this call does
        // not build the scene a second time.
        engine.onVisibilityChanged(true);
        return engine.renderer;
    }

    private void frames(int count) {
        for (int i = 0; i < count; i++) {
            // Each idle advances the clock 16 ms and runs the pending frame, which draws once and
            // reposts itself, so count frames cover count times 16 ms.
            ShadowLooper.idleMainLooper(PhotoCubeWallpaperService.FRAME_MILLIS, TimeUnit.MILLISECONDS);
        }
    }

    /** Runs frames until the frame shows the whole photo; returns how many it took. */
    private int framesUntilAssembled(PhotoCubeWallpaper wallpaper) {
        int count = 0;
        do {
            frames(1);
            count++;
        } while (!wallpaper.frame.isVisible() && count < 300);
        return count;
    }

    @Test
    public void defaultCycleFliesNineCardsInGroupsThenHoldsAndRestarts() {
        PhotoCubeWallpaper wallpaper = show();
        Plane[] cards = {wallpaper.cardOne, wallpaper.cardTwo, wallpaper.cardThree, wallpaper.cardFour,
                wallpaper.cardFive, wallpaper.cardSix, wallpaper.cardSeven, wallpaper.cardEight, wallpaper.cardNine};
        // With no saved cut the scene has eleven children; the tests below expect six for cut 1
        // and two for cut 2.
        assertEquals(11, wallpaper.scene().children().size());
        int bundled = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(),
                R.drawable.betty).getPixel(0, 0);
        // With no saved photo, the texture registered as mickey comes from the bundled drawable.
        assertEquals(bundled, SharedState.textureManager().bitmap("mickey").getPixel(256, 256));
        for (Plane card : cards) {
            assertEquals(5.4f, card.position().z, 0.001f);
        }

        // 40 frames is 640 ms. By then cards one and four have left their start depth while card
        // two has not, so the cards set off at different times.
        frames(40);
        assertTrue(wallpaper.cardOne.position().z < 4f);
        assertTrue(wallpaper.cardFour.position().z < 5.4f);
        assertEquals(5.4f, wallpaper.cardTwo.position().z, 0.001f);

        assertFalse(wallpaper.frame.isVisible());
        // Counted from the first frame, the whole photo must appear between frame 225 and 235,
        // about 3.6 to 3.8 seconds, with every card at depth 0.4 and hidden.
        int landed = 40 + framesUntilAssembled(wallpaper);
        assertTrue("assembled at frame " + landed, landed >= 225 && landed <= 235);
        for (Plane card : cards) {
            assertEquals(0.4f, card.position().z, 0.05f);
            assertFalse(card.isVisible());
        }

        // The assembled photo holds for 448 more frames, about 7.2 seconds. The next frame puts
        // every card back at depth 5.4 with no y rotation, and the one after shows card one moving
        // again with the photo hidden.
        frames(448);
        assertEquals(0.4f, wallpaper.cardOne.position().z, 0.05f);
        frames(1);
        for (Plane card : cards) {
            assertEquals(5.4f, card.position().z, 0.001f);
            assertEquals(0f, card.rotation().y, 0.001f);
        }
        frames(1);
        assertTrue(wallpaper.cardOne.isVisible());
        assertFalse(wallpaper.frame.isVisible());
        assertTrue(wallpaper.cardOne.position().z < 5.4f);
    }

    @Test
    public void touchUpReachesTheRenderer() {
        show();
        long now = SystemClock.uptimeMillis();
        // Only ACTION_UP is forwarded. The engine truncates x 10 and y 20 to int before calling
        // the renderer, which is expected to log Touch under tag TAG.
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 20, 0));
        assertEquals("Touch", ShadowLog.getLogsForTag("TAG").get(0).msg);
    }

    @Test
    public void fourTileCutFliesFourCardsAndCompletesTheCycle() {
        prefs().edit().putInt("piccut", 1).commit();
        PhotoCubeWallpaper wallpaper = show();
        assertEquals(6, wallpaper.scene().children().size());
        // With cut 1, four cards finish sooner than nine: the photo must be whole within 240
        // frames of binding, and card one is hidden once it is.
        assertTrue(framesUntilAssembled(wallpaper) < 240);
        assertFalse(wallpaper.cardOne.isVisible());
    }

    @Test
    public void noCutShowsTheSavedPhotoStillAndNeverMoves() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // A 300 by 200 photo is too small for getPixel(256, 256), which needs at least 257 pixels
        // per side. The read below therefore only succeeds if the registered texture is larger
        // than the photo.
        Bitmap red = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        prefs().edit().putInt("piccut", 2).putString("path", photo.getPath()).commit();
        PhotoCubeWallpaper wallpaper = show();
        assertEquals(2, wallpaper.scene().children().size());
        assertEquals("mickey", wallpaper.frame.textures().get(0).id());
        assertEquals(Color.RED, SharedState.textureManager().bitmap("mickey").getPixel(256, 256));
        // With cut 2 nothing animates: after 100 frames card one is still at 5.4 and the frame
        // stays visible.
        frames(100);
        assertEquals(5.4f, wallpaper.cardOne.position().z, 0.001f);
        assertTrue(wallpaper.frame.isVisible());
    }

    @Test
    public void settingsSavedWhileHiddenShowWhenVisibleAgain() {
        PhotoCubeWallpaper wallpaper = show();
        frames(10);
        // Hiding removes the pending frame, so the 10 frames after it change nothing.
        engine.onVisibilityChanged(false);
        float z = wallpaper.cardOne.position().z;
        frames(10);
        assertEquals(z, wallpaper.cardOne.position().z, 0f);

        prefs().edit().putInt("bgtype", 3).putInt("piccut", 1).commit();
        // Showing after a hide rebuilds the scene from the prefs synchronously, before any frame
        // runs. The new cut, the new frame position and the reset card depth are therefore visible
        // at once.
        engine.onVisibilityChanged(true);
        assertEquals(6, wallpaper.scene().children().size());
        assertEquals(-0.27f, wallpaper.frame.position().x, 0.001f);
        assertEquals(5.4f, wallpaper.cardOne.position().z, 0.001f);
    }
}
