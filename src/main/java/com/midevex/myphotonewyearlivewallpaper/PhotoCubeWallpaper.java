/*
 * Builds and animates a photo live-wallpaper scene. initScene decodes the photo at the path stored
 * in shared preferences, or falls back to a bundled drawable, and scales it to 512x512. It cuts
 * the photo into a 3x3 or 2x2 grid and registers the whole photo, the tiles and a chosen
 * background as named textures. It then places a backdrop plane, a frame plane for the whole photo
 * and nine card planes, sized and placed by background type and cut mode. updateScene runs each
 * frame, flying the cards in four overlapping groups toward the frame, holding the full photo,
 * then starting over, so initScene must run before the first updateScene.
 */
package com.midevex.myphotonewyearlivewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import appbasic3d.BitmapUtils;
import appbasic3d.data.Texture;
import appbasic3d.wallpaper.WallpaperRenderer;

import com.midevex.newyearphotolivewallpaper.R;

import java.util.ArrayList;

public class PhotoCubeWallpaper extends WallpaperRenderer {

    int flagI;
    Texture textureEight;
    Texture textureFive;
    Texture textureFour;
    /**
     * Whole 512x512 photo, registered as "mickey"; it is put on the frame plane, which is shown
     * only while no card is in flight.
     */
    Texture texturePhoto;
    Texture textureNine;
    Texture textureOne;
    Texture textureSeven;
    Texture textureSix;
    Texture textureThree;
    Texture textureTwo;
    /**
     * Background image scaled to 1024x1024 and registered as "blacky"; updateScene puts it on the
     * backdrop at the start of every stage-1 frame.
     */
    Texture textureBackground;
    /**
     * Grid pieces of the photo in row-major order, so with a 3x3 grid index 0 is top-left, 4 is
     * the centre and 8 is bottom-right; splitIntoTiles replaces the list on each call.
     */
    ArrayList<Bitmap> tiles;
    /**
     * The stage flags below are 0/1 switches driven by updateScene. stage1Done is 1 once the first
     * card has landed; each stageNRunning is 1 while its group flies. Several groups can fly at
     * once, so card groups overlap in flight.
     */
    int flagK = 0;
    int stage1Done;
    int stage2Running;
    int stage3Running;
    int stage4Running;
    int resetPending;
    /**
     * Counts frames while the full photo is held. updateScene resets it after the hold, and
     * initScene clears it.
     */
    int resetTimer = 0;
    int counterN = 0;
    int flagJ;
    /**
     * 5x5 plane at z -0.1, behind everything else, carrying the background texture.
     */
    appbasic3d.shapes.Plane backdrop;
    /**
     * Plane that shows the whole photo; updateScene hides it while stage 1 runs and shows it again
     * when the last group lands.
     */
    appbasic3d.shapes.Plane frame;
    /**
     * Lead card: its z alone decides when stage 1 ends and when group 2 starts.
     */
    appbasic3d.shapes.Plane cardOne;
    appbasic3d.shapes.Plane cardTwo;
    appbasic3d.shapes.Plane cardThree;
    appbasic3d.shapes.Plane cardFour;
    appbasic3d.shapes.Plane cardFive;
    appbasic3d.shapes.Plane cardSix;
    appbasic3d.shapes.Plane cardSeven;
    appbasic3d.shapes.Plane cardEight;
    appbasic3d.shapes.Plane cardNine;
    /**
     * Set in initScene and read again by updateScene on every frame, so the cut mode is looked up
     * live rather than taken from initScene's local variable.
     */
    SharedPreferences preferences;
    private Context appContext;

    /**
     * Keeps the context because initScene needs it later for the preferences and for loading
     * drawables.
     */
    public PhotoCubeWallpaper(Context context) {
        super(context);
        this.appContext = context;
    }

    // Cuts the bitmap into a square grid of tileCount pieces, row by row.
    private void splitIntoTiles(Bitmap source, int tileCount) {
        // A fresh list on every call, so tiles from an earlier initScene are dropped rather than
        // appended to.
        this.tiles = new ArrayList<Bitmap>(tileCount);

        Bitmap scaled = Bitmap.createScaledBitmap(source, source.getWidth(), source.getHeight(), true);
        // Truncated square root: 9 gives a 3x3 grid, 4 gives 2x2, and a non-square count such as 5
        // gives 2, so only 4 tiles would be made.
        int gridSize = (int) Math.sqrt(tileCount);
        // Integer division drops any remainder: 512 / 3 = 170, so a 3x3 cut covers 510x510 and the
        // last 2 pixel rows and columns are left out; 512 / 2 = 256 fits exactly.
        int tileHeight = source.getHeight() / gridSize;
        int tileWidth = source.getWidth() / gridSize;
        int y = 0;
        for (int row = 0; row < gridSize; row++) {
            int x = 0;
            for (int col = 0; col < gridSize; col++) {
                // x and y advance by whole tile sizes, so tile (row, col) starts at
                // (col*tileWidth, row*tileHeight) and is stored at index row*gridSize + col.
                Bitmap tile = Bitmap.createBitmap(scaled, x, y, tileWidth, tileHeight);
                this.tiles.add(tile);
                x += tileWidth;
            }
            y += tileHeight;
        }

    }

    @Override
    public void initScene() {
        Bitmap photoBitmap = null;

        preferences = appContext.getSharedPreferences(
                "com.midevex.myphotonewyearlivewallpaper", Context.MODE_PRIVATE);

        // bgType picks both the background drawable and one of three layout groups ({0,2},
        // {3,6,7}, {1,4,5}) used below; piccut 0 means the 3x3 cut, any other value the 2x2 cut,
        // and 2 also turns the animation off.
        int bgType = preferences.getInt("bgtype", 0);
        int picCut = preferences.getInt("piccut", 0);


        // Camera sits at z 5; the cards start at z 5.4, beyond it, and fly toward the frame at z
        // 0.3.
        scene.camera().position.setAll(0, 0, 5);

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Reads the photo's size first, then decodes it sampled down by a power of two that keeps
        // both sides at 512 px or more, as only 512x512 is used.
        String path = preferences.getString("path", "");
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);
        // Example: a 4000x3000 photo gives 3000 / 512 = 5, which the decoder rounds down to the
        // power of two 4, giving 1000x750. If the bounds pass fails, outWidth and outHeight are
        // -1, the division gives 0 and max keeps the sample size at 1.
        opt.inSampleSize = Math.max(1, Math.min(opt.outWidth, opt.outHeight) / 512);
        opt.inJustDecodeBounds = false;
        // Returns null when the file cannot be decoded, which selects the bundled-photo branch
        // below.
        Bitmap savedPhoto = BitmapFactory.decodeFile(path, opt);

        int numOfTiles = 9;
        int newHeight = 512;
        int newWidth = 512;
        if (savedPhoto == null) {
            Bitmap bundledPhoto = BitmapUtils.makeBitmapFromResourceId(appContext,
                    R.drawable.betty);
            // Both branches stretch to exactly 512x512 without keeping the aspect ratio, so a
            // 1000x750 decode is squeezed horizontally; the tile sizes below depend on this fixed
            // size.
            Bitmap newMBitmap = Bitmap.createScaledBitmap(bundledPhoto, newWidth,
                    newHeight, true);
            appbasic3d.SharedState.textureManager().addTextureId(newMBitmap, "mickey");
            photoBitmap = newMBitmap;
        } else {
            Bitmap newMBitmap = Bitmap
                    .createScaledBitmap(savedPhoto, newWidth, newHeight, true);
            appbasic3d.SharedState.textureManager().addTextureId(newMBitmap, "mickey");
            photoBitmap = newMBitmap;
        }
        
        // Any non-zero piccut, including 2, uses the 2x2 cut.
        if (picCut != 0) {
        	numOfTiles = 4;
        } else {
        	numOfTiles = 9;
        }

        splitIntoTiles(photoBitmap, numOfTiles);  


        // card1 is loaded up front so background is set even before the chain runs; bgType 0 then
        // loads the same drawable again, and any bgType above 7 keeps this one.
        Bitmap background = BitmapUtils.makeBitmapFromResourceId(appContext,
                R.drawable.card1);
        if (bgType == 0) {
            background = BitmapUtils.makeBitmapFromResourceId(appContext,
                    R.drawable.card1);
        } else if (bgType == 1) {
            background = BitmapUtils.makeBitmapFromResourceId(appContext,
                    R.drawable.frame);
        } else if (bgType == 2) {
            background = BitmapUtils.makeBitmapFromResourceId(appContext,
                    R.drawable.card5);
        } else if (bgType == 3) {
            background = BitmapUtils.makeBitmapFromResourceId(appContext,
                    R.drawable.card6);
        } else if (bgType == 4) {
            background = BitmapUtils.makeBitmapFromResourceId(appContext,
                    R.drawable.card7);
        } else if (bgType == 5) {
            background = BitmapUtils.makeBitmapFromResourceId(appContext,
                    R.drawable.card4);
        } else if (bgType == 6) {
            background = BitmapUtils.makeBitmapFromResourceId(appContext,
                    R.drawable.newyear1);
        } else if (bgType == 7) {
            background = BitmapUtils.makeBitmapFromResourceId(appContext,
                    R.drawable.n6);
        }

        // Background is registered at 1024x1024 whatever its source size.
        Bitmap scaledBackground = Bitmap.createScaledBitmap(background, 1024, 1024, true);
        appbasic3d.SharedState.textureManager().addTextureId(scaledBackground, "blacky");

        // 3x3 cut: tile i is upscaled from 170x170 to 512x512 and registered under the i-th name,
        // "one" for tile 0 through "nine" for tile 8.
        if (picCut == 0) {
            Bitmap newMBitmap = Bitmap.createScaledBitmap(tiles.get(0), newWidth, newHeight, true);
            appbasic3d.SharedState.textureManager().addTextureId(newMBitmap, "one");
            // Recycling right after registration means only addTextureId may read this bitmap;
            // nothing later in this class touches it.
            newMBitmap.recycle();

            newMBitmap = Bitmap.createScaledBitmap(tiles.get(1), newWidth, newHeight, true);
            appbasic3d.SharedState.textureManager().addTextureId(newMBitmap, "two");
            newMBitmap.recycle();

            newMBitmap = Bitmap.createScaledBitmap(tiles.get(2), newWidth, newHeight, true);
            appbasic3d.SharedState.textureManager().addTextureId(newMBitmap, "three");
            newMBitmap.recycle();

            newMBitmap = Bitmap.createScaledBitmap(tiles.get(3), newWidth, newHeight, true);
            appbasic3d.SharedState.textureManager().addTextureId(newMBitmap, "four");
            newMBitmap.recycle();

            newMBitmap = Bitmap.createScaledBitmap(tiles.get(4), newWidth, newHeight, true);
            appbasic3d.SharedState.textureManager().addTextureId(newMBitmap, "five");
            newMBitmap.recycle();

            newMBitmap = Bitmap.createScaledBitmap(tiles.get(5), newWidth, newHeight, true);
            appbasic3d.SharedState.textureManager().addTextureId(newMBitmap, "six");
            newMBitmap.recycle();

            newMBitmap = Bitmap.createScaledBitmap(tiles.get(6), newWidth, newHeight, true);
            appbasic3d.SharedState.textureManager().addTextureId(newMBitmap, "seven");
            newMBitmap.recycle();

            newMBitmap = Bitmap.createScaledBitmap(tiles.get(7), newWidth, newHeight, true);
            appbasic3d.SharedState.textureManager().addTextureId(newMBitmap, "eight");
            newMBitmap.recycle();

            newMBitmap = Bitmap.createScaledBitmap(tiles.get(8), newWidth, newHeight, true);
            appbasic3d.SharedState.textureManager().addTextureId(newMBitmap, "nine");
            newMBitmap.recycle();
        } else {
            // 2x2 cut: only tiles 0 to 3 exist (each 256x256 upscaled to 512), so "five" to "nine"
            // reuse tiles 0, 1, 2, 3, 0. Every one of the nine names is registered in both modes,
            // which lets the Texture handles below be created the same way.
            Bitmap newMBitmap = Bitmap.createScaledBitmap(tiles.get(0), newWidth, newHeight, true);
            appbasic3d.SharedState.textureManager().addTextureId(newMBitmap, "one");
            newMBitmap.recycle();

            newMBitmap = Bitmap.createScaledBitmap(tiles.get(1), newWidth, newHeight, true);
            appbasic3d.SharedState.textureManager().addTextureId(newMBitmap, "two");
            newMBitmap.recycle();

            newMBitmap = Bitmap.createScaledBitmap(tiles.get(2), newWidth, newHeight, true);
            appbasic3d.SharedState.textureManager().addTextureId(newMBitmap, "three");
            newMBitmap.recycle();

            newMBitmap = Bitmap.createScaledBitmap(tiles.get(3), newWidth, newHeight, true);
            appbasic3d.SharedState.textureManager().addTextureId(newMBitmap, "four");
            newMBitmap.recycle();

            newMBitmap = Bitmap.createScaledBitmap(tiles.get(0), newWidth, newHeight, true);
            appbasic3d.SharedState.textureManager().addTextureId(newMBitmap, "five");
            newMBitmap.recycle();

            newMBitmap = Bitmap.createScaledBitmap(tiles.get(1), newWidth, newHeight, true);
            appbasic3d.SharedState.textureManager().addTextureId(newMBitmap, "six");
            newMBitmap.recycle();

            newMBitmap = Bitmap.createScaledBitmap(tiles.get(2), newWidth, newHeight, true);
            appbasic3d.SharedState.textureManager().addTextureId(newMBitmap, "seven");
            newMBitmap.recycle();

            newMBitmap = Bitmap.createScaledBitmap(tiles.get(3), newWidth, newHeight, true);
            appbasic3d.SharedState.textureManager().addTextureId(newMBitmap, "eight");
            newMBitmap.recycle();

            newMBitmap = Bitmap.createScaledBitmap(tiles.get(0), newWidth, newHeight, true);
            appbasic3d.SharedState.textureManager().addTextureId(newMBitmap, "nine");
            newMBitmap.recycle();
        }

        // This is the same bitmap registered as "mickey"; it is recycled only after splitIntoTiles
        // and every tile scaling call have read from it.
        photoBitmap.recycle();


        // Texture objects refer to the registered images by the names used above, so these names
        // must match the addTextureId calls.
        this.textureBackground = new Texture("blacky");
        this.texturePhoto = new Texture("mickey");

        if (picCut == 0) {
            this.textureOne = new Texture("one");
            this.textureTwo = new Texture("two");
            this.textureThree = new Texture("three");
            this.textureFour = new Texture("four");
            this.textureFive = new Texture("five");
            this.textureSix = new Texture("six");
            this.textureSeven = new Texture("seven");
            this.textureEight = new Texture("eight");
            this.textureNine = new Texture("nine");
        } else {
            this.textureOne = new Texture("one");
            this.textureTwo = new Texture("two");
            this.textureThree = new Texture("three");
            this.textureFour = new Texture("four");
            this.textureFive = new Texture("five");
            this.textureSix = new Texture("six");
            this.textureSeven = new Texture("seven");
            this.textureEight = new Texture("eight");
            this.textureNine = new Texture("nine");
        }

        // Layout group for bgType 0 and 2: the frame and card grid sit in the upper part of the
        // screen, centred near (0.07, 0.70).
        if ((bgType == 0) || (bgType == 2)) {
            this.backdrop = new appbasic3d.shapes.Plane(5.0F, 5.0F);
            this.backdrop.doubleSidedEnabled(true);
            this.backdrop.position().x = 0.0F;
            this.backdrop.position().y = 0.0F;
            this.backdrop.position().z = -0.1F;
            // 1.45 wide, just over three cards of 0.48 (1.44), so the 3x3 grid exactly covers the
            // frame once all cards land.
            this.frame = new appbasic3d.shapes.Plane(1.45F, 1.45F);
            this.frame.doubleSidedEnabled(true);
            this.frame.position().x = 0.07F;
            this.frame.position().y = 0.70F;
            this.frame.position().z = 0.3F;

            if (picCut == 0) {
                // 3x3 grid with 0.48 pitch: x -0.41, 0.07, 0.55 and y 0.22, 0.70, 1.17, all
                // starting at z 5.4; cardOne takes the centre, matching the frame centre.
                this.cardOne = new appbasic3d.shapes.Plane(0.48F, 0.48F);
                this.cardOne.doubleSidedEnabled(true);
                this.cardOne.position().x = 0.07F;
                this.cardOne.position().y = 0.7F;
                this.cardOne.position().z = 5.4F;

                this.cardTwo = new appbasic3d.shapes.Plane(0.48F, 0.48F);
                this.cardTwo.doubleSidedEnabled(true);
                this.cardTwo.position().x = 0.55F;
                this.cardTwo.position().y = 0.7F;
                this.cardTwo.position().z = 5.4F;

                this.cardThree = new appbasic3d.shapes.Plane(0.48F, 0.48F);
                this.cardThree.doubleSidedEnabled(true);
                this.cardThree.position().x = -0.41F;
                this.cardThree.position().y = 0.7F;
                this.cardThree.position().z = 5.4F;

                this.cardFour = new appbasic3d.shapes.Plane(0.48F, 0.48F);
                this.cardFour.doubleSidedEnabled(true);
                this.cardFour.position().x = 0.07F;
                this.cardFour.position().y = 1.17F;
                this.cardFour.position().z = 5.4F;

                this.cardFive = new appbasic3d.shapes.Plane(0.48F, 0.48F);
                this.cardFive.doubleSidedEnabled(true);
                this.cardFive.position().x = 0.55F;
                this.cardFive.position().y = 1.17F;
                this.cardFive.position().z = 5.4F;

                this.cardSix = new appbasic3d.shapes.Plane(0.48F, 0.48F);
                this.cardSix.doubleSidedEnabled(true);
                this.cardSix.position().x = -0.41F;
                this.cardSix.position().y = 1.17F;
                this.cardSix.position().z = 5.4F;

                this.cardSeven = new appbasic3d.shapes.Plane(0.48F, 0.48F);
                this.cardSeven.doubleSidedEnabled(true);
                this.cardSeven.position().x = 0.07F;
                this.cardSeven.position().y = 0.22F;
                this.cardSeven.position().z = 5.4F;

                this.cardEight = new appbasic3d.shapes.Plane(0.48F, 0.48F);
                this.cardEight.doubleSidedEnabled(true);
                this.cardEight.position().x = 0.55F;
                this.cardEight.position().y = 0.22F;
                this.cardEight.position().z = 5.4F;

                this.cardNine = new appbasic3d.shapes.Plane(0.48F, 0.48F);
                this.cardNine.doubleSidedEnabled(true);
                this.cardNine.position().x = -0.41F;
                this.cardNine.position().y = 0.22F;
                this.cardNine.position().z = 5.4F;
            } else {
                // 2x2 grid with pitch 0.71 (x -0.29/0.42, y 0.33/1.05), centred at about (0.065,
                // 0.69), close to the frame centre; cards One, Two, Four and Nine form it.
                this.cardOne = new appbasic3d.shapes.Plane(0.715F, 0.715F);
                this.cardOne.doubleSidedEnabled(true);
                this.cardOne.position().x = 0.42F;
                this.cardOne.position().y = 0.33F;
                this.cardOne.position().z = 5.4F;

                this.cardTwo = new appbasic3d.shapes.Plane(0.715F, 0.715F);
                this.cardTwo.doubleSidedEnabled(true);
                this.cardTwo.position().x = -0.29F;
                this.cardTwo.position().y = 0.33F;
                this.cardTwo.position().z = 5.4F;

                this.cardFour = new appbasic3d.shapes.Plane(0.725F, 0.725F);
                this.cardFour.doubleSidedEnabled(true);
                this.cardFour.position().x = -0.29F;
                this.cardFour.position().y = 1.05F;
                this.cardFour.position().z = 5.4F;

                this.cardNine = new appbasic3d.shapes.Plane(0.725F, 0.725F);
                this.cardNine.doubleSidedEnabled(true);
                this.cardNine.position().x = 0.42F;
                this.cardNine.position().y = 1.05F;
                this.cardNine.position().z = 5.4F;

                // The other five cards are still built in the 2x2 modes because updateScene moves
                // all nine and uses cardThree to time the end of the flight; they keep the
                // group-{0,2} 3x3 positions in every layout group.
                this.cardThree = new appbasic3d.shapes.Plane(0.48F, 0.48F);
                this.cardThree.doubleSidedEnabled(true);
                this.cardThree.position().x = -0.41F;
                this.cardThree.position().y = 0.7F;
                this.cardThree.position().z = 5.4F;

                this.cardSix = new appbasic3d.shapes.Plane(0.48F, 0.48F);
                this.cardSix.doubleSidedEnabled(true);
                this.cardSix.position().x = -0.41F;
                this.cardSix.position().y = 1.17F;
                this.cardSix.position().z = 5.4F;

                this.cardSeven = new appbasic3d.shapes.Plane(0.48F, 0.48F);
                this.cardSeven.doubleSidedEnabled(true);
                this.cardSeven.position().x = 0.07F;
                this.cardSeven.position().y = 0.22F;
                this.cardSeven.position().z = 5.4F;

                this.cardEight = new appbasic3d.shapes.Plane(0.48F, 0.48F);
                this.cardEight.doubleSidedEnabled(true);
                this.cardEight.position().x = 0.55F;
                this.cardEight.position().y = 0.22F;
                this.cardEight.position().z = 5.4F;

                this.cardFive = new appbasic3d.shapes.Plane(0.48F, 0.48F);
                this.cardFive.doubleSidedEnabled(true);
                this.cardFive.position().x = -0.41F;
                this.cardFive.position().y = 0.22F;
                this.cardFive.position().z = 5.4F;
            }
        } else if ((bgType == 3) || (bgType == 6) || (bgType == 7)) {
            // Layout group for bgType 3, 6 and 7: frame 1.28 wide centred at (-0.27, 0.015), left
            // of centre.
            this.backdrop = new appbasic3d.shapes.Plane(5.0F, 5.0F);
            this.backdrop.doubleSidedEnabled(true);
            this.backdrop.position().x = 0.0F;
            this.backdrop.position().y = 0.0F;
            this.backdrop.position().z = -0.1F;
            this.frame = new appbasic3d.shapes.Plane(1.28F, 1.28F);
            this.frame.doubleSidedEnabled(true);
            this.frame.position().x = -0.27F;
            this.frame.position().y = 0.015F;
            this.frame.position().z = 0.3F;

            if (picCut == 0) {
                // 3x3 grid with about 0.42 pitch: x -0.69, -0.27, 0.15 and y -0.40, 0.015, 0.44,
                // with cardOne again at the frame centre.
                this.cardOne = new appbasic3d.shapes.Plane(0.42F, 0.42F);
                this.cardOne.doubleSidedEnabled(true);
                this.cardOne.position().x = -0.27F;
                this.cardOne.position().y = 0.015F;
                this.cardOne.position().z = 5.4F;

                this.cardTwo = new appbasic3d.shapes.Plane(0.42F, 0.42F);
                this.cardTwo.doubleSidedEnabled(true);
                this.cardTwo.position().x = 0.15F;
                this.cardTwo.position().y = 0.015F;
                this.cardTwo.position().z = 5.4F;

                this.cardThree = new appbasic3d.shapes.Plane(0.42F, 0.42F);
                this.cardThree.doubleSidedEnabled(true);
                this.cardThree.position().x = -0.69F;
                this.cardThree.position().y = 0.015F;
                this.cardThree.position().z = 5.4F;

                this.cardFour = new appbasic3d.shapes.Plane(0.42F, 0.42F);
                this.cardFour.doubleSidedEnabled(true);
                this.cardFour.position().x = -0.27F;
                this.cardFour.position().y = 0.44F;
                this.cardFour.position().z = 5.4F;

                this.cardFive = new appbasic3d.shapes.Plane(0.42F, 0.42F);
                this.cardFive.doubleSidedEnabled(true);
                this.cardFive.position().x = 0.15F;
                this.cardFive.position().y = 0.44F;
                this.cardFive.position().z = 5.4F;

                this.cardSix = new appbasic3d.shapes.Plane(0.42F, 0.42F);
                this.cardSix.doubleSidedEnabled(true);
                this.cardSix.position().x = -0.69F;
                this.cardSix.position().y = 0.44F;
                this.cardSix.position().z = 5.4F;

                this.cardSeven = new appbasic3d.shapes.Plane(0.42F, 0.42F);
                this.cardSeven.doubleSidedEnabled(true);
                this.cardSeven.position().x = -0.27F;
                this.cardSeven.position().y = -0.4F;
                this.cardSeven.position().z = 5.4F;

                this.cardEight = new appbasic3d.shapes.Plane(0.42F, 0.42F);
                this.cardEight.doubleSidedEnabled(true);
                this.cardEight.position().x = 0.15F;
                this.cardEight.position().y = -0.4F;
                this.cardEight.position().z = 5.4F;

                this.cardNine = new appbasic3d.shapes.Plane(0.42F, 0.42F);
                this.cardNine.doubleSidedEnabled(true);
                this.cardNine.position().x = -0.69F;
                this.cardNine.position().y = -0.4F;
                this.cardNine.position().z = 5.4F;


            } else {

                // 2x2 grid of 0.64 cards: x -0.58/0.05 and y -0.30/0.34, centred near (-0.265,
                // 0.02), just off the frame centre.
                this.cardOne = new appbasic3d.shapes.Plane(0.64F, 0.64F);
                this.cardOne.doubleSidedEnabled(true);
                this.cardOne.position().x = 0.05F;
                this.cardOne.position().y = -0.3F;
                this.cardOne.position().z = 5.4F;
                
                this.cardThree = new appbasic3d.shapes.Plane(0.48F, 0.48F);
                this.cardThree.doubleSidedEnabled(true);
                this.cardThree.position().x = -0.41F;
                this.cardThree.position().y = 0.7F;
                this.cardThree.position().z = 5.4F;
               
                this.cardFive = new appbasic3d.shapes.Plane(0.48F, 0.48F);
                this.cardFive.doubleSidedEnabled(true);
                this.cardFive.position().x = -0.41F;
                this.cardFive.position().y = 0.22F;
                this.cardFive.position().z = 5.4F;
                
                this.cardSeven = new appbasic3d.shapes.Plane(0.48F, 0.48F);
                this.cardSeven.doubleSidedEnabled(true);
                this.cardSeven.position().x = 0.07F;
                this.cardSeven.position().y = 0.22F;
                this.cardSeven.position().z = 5.4F;
                
                this.cardTwo = new appbasic3d.shapes.Plane(0.64F, 0.64F);
                this.cardTwo.doubleSidedEnabled(true);
                this.cardTwo.position().x = -0.58F;
                this.cardTwo.position().y = -0.30F;
                this.cardTwo.position().z = 5.4F;
                
                this.cardSix = new appbasic3d.shapes.Plane(0.48F, 0.48F);
                this.cardSix.doubleSidedEnabled(true);
                this.cardSix.position().x = -0.41F;
                this.cardSix.position().y = 1.17F;
                this.cardSix.position().z = 5.4F;
                
                this.cardEight = new appbasic3d.shapes.Plane(0.48F, 0.48F);
                this.cardEight.doubleSidedEnabled(true);
                this.cardEight.position().x = 0.55F;
                this.cardEight.position().y = 0.22F;
                this.cardEight.position().z = 5.4F;
              
                this.cardFour = new appbasic3d.shapes.Plane(0.64F, 0.64F);
                this.cardFour.doubleSidedEnabled(true);
                this.cardFour.position().x = -0.58F;
                this.cardFour.position().y = 0.34F;
                this.cardFour.position().z = 5.4F;
                
                
                this.cardNine = new appbasic3d.shapes.Plane(0.64F, 0.64F);
                this.cardNine.doubleSidedEnabled(true);
                this.cardNine.position().x = 0.05F;
                this.cardNine.position().y = 0.34F;
                this.cardNine.position().z = 5.4F;
            }
        } else if ((bgType == 4) || (bgType == 5) || (bgType == 1)) {
            // Layout group for bgType 1, 4 and 5: frame 1.27 wide centred at (-0.035, -0.44), in
            // the lower part of the screen.
            this.backdrop = new appbasic3d.shapes.Plane(5.0F, 5.0F);
            this.backdrop.doubleSidedEnabled(true);
            this.backdrop.position().x = 0.0F;
            this.backdrop.position().y = 0.0F;
            this.backdrop.position().z = -0.1F;
            this.frame = new appbasic3d.shapes.Plane(1.27F, 1.27F);
            this.frame.doubleSidedEnabled(true);
            this.frame.position().x = -0.035F;
            this.frame.position().y = -0.44F;
            this.frame.position().z = 0.3F;

            if (picCut == 0) {
                // 3x3 grid with about 0.415 pitch: x -0.45, -0.035, 0.38 and y -0.85, -0.44,
                // -0.02; cardOne is 0.41 while the rest are 0.42.
                this.cardOne = new appbasic3d.shapes.Plane(0.41F, 0.41F);
                this.cardOne.doubleSidedEnabled(true);
                this.cardOne.position().x = -0.035F;
                this.cardOne.position().y = -0.44F;
                this.cardOne.position().z = 5.4F;

                this.cardTwo = new appbasic3d.shapes.Plane(0.42F, 0.42F);
                this.cardTwo.doubleSidedEnabled(true);
                this.cardTwo.position().x = 0.38F;
                this.cardTwo.position().y = -0.44F;
                this.cardTwo.position().z = 5.4F;

                this.cardThree = new appbasic3d.shapes.Plane(0.42F, 0.42F);
                this.cardThree.doubleSidedEnabled(true);
                this.cardThree.position().x = -0.45F;
                this.cardThree.position().y = -0.44F;
                this.cardThree.position().z = 5.4F;

                this.cardFour = new appbasic3d.shapes.Plane(0.42F, 0.42F);
                this.cardFour.doubleSidedEnabled(true);
                this.cardFour.position().x = -0.035F;
                this.cardFour.position().y = -0.02F;
                this.cardFour.position().z = 5.4F;

                this.cardFive = new appbasic3d.shapes.Plane(0.42F, 0.42F);
                this.cardFive.doubleSidedEnabled(true);
                this.cardFive.position().x = 0.38F;
                this.cardFive.position().y = -0.02F;
                this.cardFive.position().z = 5.4F;

                this.cardSix = new appbasic3d.shapes.Plane(0.42F, 0.42F);
                this.cardSix.doubleSidedEnabled(true);
                this.cardSix.position().x = -0.45F;
                this.cardSix.position().y = -0.02F;
                this.cardSix.position().z = 5.4F;

                this.cardSeven = new appbasic3d.shapes.Plane(0.42F, 0.42F);
                this.cardSeven.doubleSidedEnabled(true);
                this.cardSeven.position().x = -0.035F;
                this.cardSeven.position().y = -0.85F;
                this.cardSeven.position().z = 5.4F;

                this.cardEight = new appbasic3d.shapes.Plane(0.42F, 0.42F);
                this.cardEight.doubleSidedEnabled(true);
                this.cardEight.position().x = 0.38F;
                this.cardEight.position().y = -0.85F;
                this.cardEight.position().z = 5.4F;

                this.cardNine = new appbasic3d.shapes.Plane(0.42F, 0.42F);
                this.cardNine.doubleSidedEnabled(true);
                this.cardNine.position().x = -0.45F;
                this.cardNine.position().y = -0.85F;
                this.cardNine.position().z = 5.4F;
            } else {
                // 2x2 grid of 0.63 cards: x -0.35/0.28 and y -0.74/-0.12, centred near (-0.035,
                // -0.43) under the frame.
                this.cardOne = new appbasic3d.shapes.Plane(0.63F, 0.63F);
                this.cardOne.doubleSidedEnabled(true);
                this.cardOne.position().x = 0.28F;
                this.cardOne.position().y = -0.74F;
                this.cardOne.position().z = 5.4F;
                
                this.cardTwo = new appbasic3d.shapes.Plane(0.63F, 0.63F);
                this.cardTwo.doubleSidedEnabled(true);
                this.cardTwo.position().x = -0.35F;
                this.cardTwo.position().y = -0.74F;
                this.cardTwo.position().z = 5.4F;
                
                
                this.cardFour = new appbasic3d.shapes.Plane(0.63F, 0.63F);
                this.cardFour.doubleSidedEnabled(true);
                this.cardFour.position().x = -0.35F;
                this.cardFour.position().y = -0.12F;
                this.cardFour.position().z = 5.4F;
                
                
                this.cardNine = new appbasic3d.shapes.Plane(0.63F, 0.63F);
                this.cardNine.doubleSidedEnabled(true);
                this.cardNine.position().x = 0.28F;
                this.cardNine.position().y = -0.12F;
                this.cardNine.position().z = 5.4F;
                
                
                this.cardThree = new appbasic3d.shapes.Plane(0.48F, 0.48F);
                this.cardThree.doubleSidedEnabled(true);
                this.cardThree.position().x = -0.41F;
                this.cardThree.position().y = 0.7F;
                this.cardThree.position().z = 5.4F;

                this.cardSix = new appbasic3d.shapes.Plane(0.48F, 0.48F);
                this.cardSix.doubleSidedEnabled(true);
                this.cardSix.position().x = -0.41F;
                this.cardSix.position().y = 1.17F;
                this.cardSix.position().z = 5.4F;

                this.cardSeven = new appbasic3d.shapes.Plane(0.48F, 0.48F);
                this.cardSeven.doubleSidedEnabled(true);
                this.cardSeven.position().x = 0.07F;
                this.cardSeven.position().y = 0.22F;
                this.cardSeven.position().z = 5.4F;

                this.cardEight = new appbasic3d.shapes.Plane(0.48F, 0.48F);
                this.cardEight.doubleSidedEnabled(true);
                this.cardEight.position().x = 0.55F;
                this.cardEight.position().y = 0.22F;
                this.cardEight.position().z = 5.4F;

                this.cardFive = new appbasic3d.shapes.Plane(0.48F, 0.48F);
                this.cardFive.doubleSidedEnabled(true);
                this.cardFive.position().x = -0.41F;
                this.cardFive.position().y = 0.22F;
                this.cardFive.position().z = 5.4F;
            }
        }

        // Backdrop and frame are added in every mode; the cards added next depend on the cut mode.
        scene.addChild(this.backdrop);
        scene.addChild(this.frame);

        if (picCut == 0) {
            scene.addChild(this.cardOne);
            scene.addChild(this.cardTwo);
            scene.addChild(this.cardThree);
            scene.addChild(this.cardFour);
            scene.addChild(this.cardFive);
            scene.addChild(this.cardSix);
            scene.addChild(this.cardSeven);
            scene.addChild(this.cardEight);
            scene.addChild(this.cardNine);
        } else {
        	// piccut 1 adds only the four cards of the 2x2 grid; the other five are moved by
        	// updateScene but never drawn.
        	if (picCut == 1) {
        		scene.addChild(this.cardOne);
        		scene.addChild(this.cardTwo);
        		scene.addChild(this.cardFour);
        		scene.addChild(this.cardNine);
        	} else {
        		// piccut 2 shows a still picture: textures are set here once because updateScene
        		// skips all texture and card work in this mode, and no cards are added.
        		this.backdrop.textures().addReplace(textureBackground);
        		this.frame.textures().addReplace(texturePhoto);
        	}
        }




        // Restarts the animation from stage 1 on every scene init, with the hold count cleared.
        // counterN is not cleared here.
        this.flagI = 0;
        this.flagJ = 0;
        this.flagK = 0;
        this.resetPending = 0;
        this.resetTimer = 0;
        this.stage4Running = 0;
        this.stage3Running = 0;
        this.stage2Running = 0;
        this.stage1Done = 0;

    }

    @Override
    public void onTouchUp(int x, int y) {

        Log.i("TAG", "Touch");

    }

    @Override
    public void updateScene() {
        // piccut 2 leaves the scene as initScene set it up.
        if (preferences.getInt("piccut", 0) == 2) {
        	// Don't rotate
        } else {
			// The cards fly forward while spinning, one group after another;
			// once the last group arrives the whole photo is shown for a while
			// and then the cards are sent back.
			if (this.stage1Done == 0) {
				// Textures and visibility are applied again on every frame while stage 1 runs;
				// this is what undoes the hiding done when the last group lands, once a reset
				// reopens stage 1.
				this.backdrop.textures().clear();
				this.backdrop.textures().addReplace(this.textureBackground);
				this.frame.textures().addReplace(this.texturePhoto);
				appbasic3d.shapes.Plane lastCard;
				if (preferences.getInt("piccut", 0) == 0) {
					// 3x3 mapping follows the tile order: cardSix (top-left) gets tile 0, cardFour
					// (top-middle) tile 1, cardFive (top-right) tile 2, and so on down to
					// cardEight (bottom-right) with tile 8.
					this.cardSix.textures().addReplace(this.textureOne);
					this.cardFour.textures().addReplace(this.textureTwo);
					this.cardFive.textures().addReplace(this.textureThree);
					this.cardThree.textures().addReplace(this.textureFour);
					this.cardOne.textures().addReplace(this.textureFive);
					this.cardTwo.textures().addReplace(this.textureSix);
					this.cardNine.textures().addReplace(this.textureSeven);
					this.cardSeven.textures().addReplace(this.textureEight);
					this.cardEight.textures().addReplace(this.textureNine);

					this.cardOne.isVisible(true);
					this.cardTwo.isVisible(true);
					this.cardThree.isVisible(true);
					this.cardFour.isVisible(true);
					this.cardFive.isVisible(true);
					this.cardSix.isVisible(true);
					this.cardSeven.isVisible(true);
					// The card shown last differs by mode: cardEight completes the nine visible
					// cards in the 3x3 mode, cardFour the four in the 2x2 mode, with cardNine
					// shown in both.
					lastCard = this.cardEight;
				} else {
					// four-tile layout
					this.cardFour.textures().addReplace(this.textureOne);
					// 2x2 mapping by position in the 2x2 grid: cardFour top-left gets tile 0,
					// cardNine top-right tile 1, cardTwo bottom-left tile 2, cardOne bottom-right
					// tile 3.
					this.cardOne.textures().addReplace(this.textureFour);
					this.cardTwo.textures().addReplace(this.textureThree);
					this.cardNine.textures().addReplace(this.textureTwo);

					this.cardOne.isVisible(true);
					this.cardTwo.isVisible(true);

					lastCard = this.cardFour;
				}
				lastCard.isVisible(true);
				this.cardNine.isVisible(true);
				// Frame is hidden during the flight so the cards, not the whole photo, fill the
				// grid.
				this.frame.isVisible(false);
				// Each frame moves a flying card 0.04 toward the frame and turns it by 2.8573;
				// over the roughly 125 frames of a flight that adds about 357 to rotation.y.
				this.cardOne.position().z -= 0.04F;
				this.cardOne.rotation().y += 2.8573F;

				// Landing at z 0.4 takes (5.4 - 0.4) / 0.04 = 125 frames and leaves the card just
				// in front of the frame at z 0.3.
				if (this.cardOne.position().z <= 0.4F) {
					this.stage1Done = 1;
				}
				// z 4.0 is reached after (5.4 - 4.0) / 0.04 = 35 frames; from then until stage 1
				// ends, stage2Running is set again on every frame.
				if (this.cardOne.position().z <= 4F) {
					this.stage2Running = 1;
				}
			}

			// Group 2 (cardFour, cardSeven) starts at frame 35 and lands at frame 160, after stage
			// 1 has already stopped at frame 125. Stage 1 therefore cannot set stage2Running again
			// after this group clears it.
			if (stage2Running == 1) {
				this.cardFour.position().z -= 0.04F;
				this.cardFour.rotation().y += 2.8573F;
				this.cardSeven.position().z -= 0.04F;
				this.cardSeven.rotation().y += 2.8573F;
				if (this.cardFour.position().z <= 0.4F) {
					this.stage2Running = 0;
				}
				if (this.cardFour.position().z <= 4F) {
					this.stage3Running = 1;
				}
			}

			// Group 3 (cardTwo, cardSix, cardNine) starts about 35 frames after group 2, near
			// frame 70, and lands near frame 195.
			if (this.stage3Running == 1) {
				this.cardTwo.position().z -= 0.04F;
				this.cardTwo.rotation().y += 2.8573F;
				this.cardSix.position().z -= 0.04F;
				this.cardSix.rotation().y += 2.8573F;
				this.cardNine.position().z -= 0.04F;
				this.cardNine.rotation().y += 2.8573F;
				if (this.cardTwo.position().z <= 0.4F) {
					this.stage3Running = 0;
				}
				if (this.cardTwo.position().z <= 4F) {
					this.stage4Running = 1;
				}
			}

			// Group 4 (cardThree, cardEight, cardFive) starts near frame 105 and lands near frame
			// 230. In the piccut 1 mode none of these cards is in the scene, yet cardThree still
			// decides when the frame appears.
			if (this.stage4Running == 1) {
				this.cardThree.position().z -= 0.04F;
				this.cardThree.rotation().y += 2.8573F;
				this.cardEight.position().z -= 0.04F;
				this.cardEight.rotation().y += 2.8573F;
				this.cardFive.position().z -= 0.04F;
				this.cardFive.rotation().y += 2.8573F;
				if (this.cardThree.position().z <= 0.4F) {
					this.stage4Running = 0;
					// Landing of group 4 swaps the nine cards for the single frame showing the
					// whole photo and starts the hold count.
					this.resetPending = 1;

					this.frame.isVisible(true);
					this.cardOne.isVisible(false);
					this.cardTwo.isVisible(false);
					this.cardThree.isVisible(false);
					this.cardFour.isVisible(false);
					this.cardFive.isVisible(false);
					this.cardSix.isVisible(false);
					this.cardSeven.isVisible(false);
					this.cardEight.isVisible(false);
					this.cardNine.isVisible(false);
				}
			}
			if (this.resetPending == 1) {
				// With all stage flags cleared during the hold, this counter is the only thing
				// that changes until it reaches 450.
				this.resetTimer++;
				// Holds the full photo for 450 frames, then sends every card back behind the
				// camera with its rotation cleared and reopens stage 1, so each cycle lands the
				// cards at the same angle.
				if (this.resetTimer == 450) {
					// Only z and rotation are reset; x and y keep the grid positions set in
					// initScene.
					this.cardOne.position().z = 5.4F;
					this.cardOne.rotation().y = 0;
					this.cardTwo.position().z = 5.4F;
					this.cardTwo.rotation().y = 0;
					this.cardThree.position().z = 5.4F;
					this.cardThree.rotation().y = 0;
					this.cardFour.position().z = 5.4F;
					this.cardFour.rotation().y = 0;
					this.cardFive.position().z = 5.4F;
					this.cardFive.rotation().y = 0;
					this.cardSix.position().z = 5.4F;
					this.cardSix.rotation().y = 0;
					this.cardSeven.position().z = 5.4F;
					this.cardSeven.rotation().y = 0;
					this.cardEight.position().z = 5.4F;
					this.cardEight.rotation().y = 0;
					this.cardNine.position().z = 5.4F;
					this.cardNine.rotation().y = 0;

					// Clearing stage1Done makes the next frame run stage 1 again, which re-shows
					// the cards and hides the frame.
					this.stage1Done = 0;
					this.resetTimer = 0;
					this.resetPending = 0;
				}
			}
        }
    }
}
