// Stand-in for the appbasic3d 3D engine, which is not available here: holds the scene's state and
// draws nothing.
package appbasic3d.shapes;

import appbasic3d.data.Number3d;
import appbasic3d.data.TextureList;

public class Plane {

    private final Number3d position = new Number3d();
    private final Number3d rotation = new Number3d();
    private final TextureList textures = new TextureList();
    private boolean visible = true;
    private boolean doubleSided;
    private final float width;
    private final float height;

    public Plane(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public Number3d position() {
        return position;
    }

    public Number3d rotation() {
        return rotation;
    }

    public TextureList textures() {
        return textures;
    }

    public void doubleSidedEnabled(boolean doubleSided) {
        this.doubleSided = doubleSided;
    }

    public void isVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
