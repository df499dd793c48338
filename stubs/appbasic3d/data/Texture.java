// Stand-in for the appbasic3d 3D engine, which is not available here: holds the scene's state and
// draws nothing.
package appbasic3d.data;

/** A use of the texture registered under an id. */
public class Texture {

    private final String id;

    public Texture(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }
}
