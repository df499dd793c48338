// Stand-in for the appbasic3d 3D engine, which is not available here: holds the scene's state and
// draws nothing.
package appbasic3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    public static Bitmap makeBitmapFromResourceId(Context context, int id) {
        return BitmapFactory.decodeResource(context.getResources(), id);
    }
}
