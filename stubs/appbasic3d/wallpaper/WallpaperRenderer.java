// Stand-in for the appbasic3d 3D engine's wallpaper renderer, which is not available here: it
// keeps the scene and calls the subclass's scene methods, and draws nothing.
package appbasic3d.wallpaper;

import android.content.Context;

import appbasic3d.Scene;
import appbasic3d.SharedState;

public class WallpaperRenderer {

    protected Context context;
    protected Scene scene;

    public WallpaperRenderer(Context context) {
        this.context = context;
    }

    /** Builds the scene anew, as on a new GL surface: empty scene and textures, then initScene. */
    public void onSurfaceCreated() {
        scene = new Scene();
        SharedState.textureManager().reset();
        initScene();
    }

    /** One frame. */
    public void onDrawFrame() {
        updateScene();
    }

    public Scene scene() {
        return scene;
    }

    public void initScene() {
    }

    public void updateScene() {
    }

    public void onTouchUp(int x, int y) {
    }
}
