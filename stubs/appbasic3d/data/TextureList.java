// Stand-in for the appbasic3d 3D engine, which is not available here: holds the scene's state and
// draws nothing.
package appbasic3d.data;

import java.util.ArrayList;

/** The textures of one object. */
public class TextureList extends ArrayList<Texture> {

    /** Replaces the texture with the same id, else adds it. */
    public void addReplace(Texture texture) {
        for (int i = 0; i < size(); i++) {
            if (get(i).id().equals(texture.id())) {
                set(i, texture);
                return;
            }
        }
        add(texture);
    }
}
