// Stand-in for the appbasic3d 3D engine, which is not available here: holds the scene's state and
// draws nothing.
package appbasic3d;

import appbasic3d.data.Number3d;
import appbasic3d.shapes.Plane;

import java.util.ArrayList;
import java.util.List;

public class Scene {

    public static class Camera {
        public final Number3d position = new Number3d();
    }

    private final Camera camera = new Camera();
    private final List<Plane> children = new ArrayList<Plane>();

    public Camera camera() {
        return camera;
    }

    public void addChild(Plane child) {
        children.add(child);
    }

    public List<Plane> children() {
        return children;
    }
}
