// Stand-in for the appbasic3d 3D engine, which is not available here: holds the scene's state and
// draws nothing.
package appbasic3d.data;

public class Number3d {

    public float x;
    public float y;
    public float z;

    public void setAll(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
