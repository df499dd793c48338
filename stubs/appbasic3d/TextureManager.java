// Stand-in for the appbasic3d 3D engine, which is not available here: holds the scene's state and
// draws nothing.
package appbasic3d;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/** The texture registry: a texture is kept as a copy, as a GPU upload would keep its pixels. */
public class TextureManager {

    private final Map<String, Bitmap> textures = new HashMap<String, Bitmap>();

    public void addTextureId(Bitmap bitmap, String id) {
        textures.put(id, bitmap.copy(bitmap.getConfig(), false));
    }

    public Bitmap bitmap(String id) {
        return textures.get(id);
    }

    public void reset() {
        textures.clear();
    }
}
