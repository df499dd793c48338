package com.midevex.myphotonewyearlivewallpaper;

import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * The live wallpaper that Android's wallpaper picker binds. Its engine runs PhotoCubeWallpaper:
 * the scene is built when the surface is created and again when the wallpaper is shown after
 * being hidden, so that settings saved meanwhile take effect; while visible it steps one frame
 * about 60 times a second.
 */
public class PhotoCubeWallpaperService extends WallpaperService {

    /**
     * 16 ms is about 62 frames a second. Each frame is posted only after the previous one has
     * drawn, so drawing time adds to the interval.
     */
    static final long FRAME_MILLIS = 16;

    @Override
    public Engine onCreateEngine() {
        return new PhotoCubeEngine();
    }

    class PhotoCubeEngine extends Engine {

        private final Handler handler = new Handler(Looper.getMainLooper());
        final PhotoCubeWallpaper renderer = new PhotoCubeWallpaper(PhotoCubeWallpaperService.this);
        private boolean hidden;

        private final Runnable frame = new Runnable() {
            @Override
            public void run() {
                renderer.onDrawFrame();
                handler.postDelayed(this, FRAME_MILLIS);
            }
        };

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            renderer.onSurfaceCreated();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Removing first keeps at most one pending frame, so repeated visible calls never
            // speed up the loop. When hidden, nothing is reposted and the animation stops.
            handler.removeCallbacks(frame);
            if (visible) {
                // hidden starts false, so the first show does not rebuild the scene that
                // onSurfaceCreated just built.
                if (hidden) {
                    renderer.onSurfaceCreated();
                }
                handler.postDelayed(frame, FRAME_MILLIS);
            }
            // Set after the check above, so during the next call it holds the previous visibility.
            hidden = !visible;
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                renderer.onTouchUp((int) event.getX(), (int) event.getY());
            }
            super.onTouchEvent(event);
        }

        @Override
        public void onDestroy() {
            // Stops the loop so no frame runs after the engine is gone.
            handler.removeCallbacks(frame);
            super.onDestroy();
        }
    }
}
