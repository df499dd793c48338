// Stand-in for the appbasic3d 3D engine, which is not available here: holds the scene's state and
// draws nothing.
package appbasic3d;

public class SharedState {

    private static final TextureManager TEXTURE_MANAGER = new TextureManager();

    public static TextureManager textureManager() {
        return TEXTURE_MANAGER;
    }
}
