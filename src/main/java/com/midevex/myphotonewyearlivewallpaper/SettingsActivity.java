/*
 * Lets the user pick a wallpaper photo from the camera or gallery, pick a card from a horizontal
 * list and pick a picture cut, storing each choice in one shared preferences file. onCreate reads
 * the saved photo path and cut to fill the preview and the cut badge, sizes views from the screen
 * width and loads a banner ad only when online. createDialog starts the camera or gallery, and
 * onActivityResult downsamples the returned image, fits it to the screen, shows it, rewrites it as
 * a JPEG in the file from getImageFile and saves that path. The toolbar's done item calls
 * saveSettings, which stores the chosen card index and closes the screen.
 */
package com.midevex.myphotonewyearlivewallpaper;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midevex.newyearphotolivewallpaper.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SettingsActivity extends AppCompatActivity
{      
	TextView button;
	ImageView previewImage;
	AlertDialog dialog;
	AlertDialog.Builder dialogBuilder;
	LinearLayout galleryLayout, cameraLayout;
	private RelativeLayout picTypeLayout,bgTypeLayout,cancelLayout;
	private TextView picTextView;
	/**
	 * Screen size in pixels, set in onCreate, then used to size views, adapter cells and the
	 * scaling of picked photos.
	 */
	public static int screenWidth,screenHeight;
    /**
     * Set to this activity in onCreate; the camera handler uses it for the FileProvider authority
     * and the package manager lookup.
     */
    public static Context appContext;
	/**
	 * bgType is the position last tapped in the card list, and picCut is the cut index 0 to 2
	 * matching labelsforDialog and picCutDrawables.
	 */
	int bgType,picCut,defaultNumber=121,secondNumber=212;
	SharedPreferences prefs;
    File imageFile;
    /**
     * Serves both as the preferences key for the photo path and as the photo file's base name,
     * path.jpg.
     */
    String pathKey="path";
    Toolbar toolbar;
    int one =1;

    /**
     * The tapped position is stored as bgType, so reordering this array changes what an already
     * saved index refers to.
     */
    Integer[] cardImages = {
           R.drawable.card1,
           R.drawable.frame,
           R.drawable.card5,
           R.drawable.card6,
           R.drawable.card7,
           R.drawable.card4,
            R.drawable.newyear1,
           R.drawable.n6,
    };

	RecyclerView recyclerView;

    private Boolean isOnline = false;
    private ConnectionDetector connectionDetector;

    /**
     * These arrays are parallel and indexed by picCut: 0 is 3*3, 1 is 2*2 and 2 is None, the same
     * order onCreate uses to pick the badge.
     */
    Integer[] picCutDrawables=new Integer[]{R.drawable.pic3sel,R.drawable.pic2sel,R.drawable.nonesel};
    CharSequence[] labelsforDialog = new String[]{"3*3","2*2","None"};

    /**
     * Turns the gallery Uri into a file path by reading the DATA column of the first row; if the
     * resolver returns no cursor, the Uri's own path is used.
     */
    private String getPathFromUri(Uri uri) {
        String filePath = null;
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            filePath = uri.getPath();
        } else {
            cursor.moveToFirst(); int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            filePath = cursor.getString(idx); cursor.close();
        }
        return filePath;
    }

    private void saveSettings()
	{
		// Only bgType is written here; the cut is committed by the dimension dialog's ok button
		// and the photo path by getImageFile.
		Editor prefsEditor = prefs.edit();
		
		prefsEditor.putInt("bgtype", bgType);
		picCut=bgType;
		prefsEditor.commit();
		
		finish();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	private boolean isSdCardMounted(){
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Returns the single file path.jpg in a folder named after the package on external storage, or
     * null when storage isn't mounted. It creates the folder and file when they are missing and
     * saves the absolute path in preferences on every call, so each new photo replaces the old one
     * at the same path.
     */
    private File getImageFile() {
        if(isSdCardMounted()){
            File sdCard = Environment.getExternalStorageDirectory();
            String packageName = getApplicationContext().getPackageName();


            File dir = new File(sdCard,"/"+packageName+"/");
            if(!dir.exists()){
                dir.mkdirs();
            }
                imageFile = new File(dir,pathKey +".jpg");
            try {
                // createNewFile leaves an existing file as it is; if it fails, only a toast is
                // shown and the path is still saved and returned.
                imageFile.createNewFile();
            } catch (IOException e) {
                Toast.makeText(SettingsActivity.this, "fileIOIssue", Toast.LENGTH_LONG).show();
            }

            prefs = getSharedPreferences("com.midevex.myphotonewyearlivewallpaper",Context.MODE_PRIVATE);

            Editor editor =prefs.edit();
            editor.putString(pathKey, imageFile.getAbsolutePath());
            editor.commit();

            return imageFile;
        }
        return null;
    }
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

        appContext = this;

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        connectionDetector = new ConnectionDetector(getApplicationContext());
        isOnline = connectionDetector.isConnectingToInternet();
        RelativeLayout bannerLayout = findViewById(R.id.bannerspace);
        if( isOnline )
        {
            // When online, the placeholder shrinks to 5 dp and the ad loads into its own layout.
            // When offline, it stays at one eighth of the width, e.g. 1080/8 = 135 px.
            bannerLayout.getLayoutParams().height = SplashScreenActivity.dpToPx(5,SettingsActivity.this);
            loadBannerAd();
        }
        else
        {
            bannerLayout.getLayoutParams().height = screenWidth/8;
        }
		button = findViewById(R.id.button1);
		previewImage = findViewById(R.id.imageView1);
		bgTypeLayout=findViewById(R.id.bgtype);
		picTypeLayout=findViewById(R.id.pictype);
		
		LinearLayout linearLayout = findViewById(R.id.textlay);
		picTextView=findViewById(R.id.pictext);
		toolbar = findViewById(R.id.editToolbar);
        setSupportActionBar(toolbar);
        SpannableStringBuilder title = new SpannableStringBuilder(
                getResources().getString(R.string.settings));
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

		RelativeLayout dimensionLayout = findViewById(R.id.dimensionlay);

		prefs = getSharedPreferences("com.midevex.myphotonewyearlivewallpaper", Context.MODE_PRIVATE);
		
		// Both rows get screenWidth/13 with integer division, e.g. 1080/13 = 83 px.
		linearLayout.getLayoutParams().height = screenWidth / 13;
		dimensionLayout.getLayoutParams().height = screenWidth / 13;

        // Set the background selected, falling back to the bundled picture
        Bitmap bitmap;
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // decodeFile returns null when the saved path is missing or not a decodable image, and
        // that triggers the bundled fallback below.
        bitmap = BitmapFactory.decodeFile(prefs.getString(pathKey,""),bmpFactoryOptions);
        if (bitmap==null)
        {
            bmpFactoryOptions = new BitmapFactory.Options();
            bmpFactoryOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // A sample size of 4 keeps one pixel in four along each side, so the fallback needs
            // about 1/16 of the full-size memory.
            bmpFactoryOptions.inSampleSize = 4;
            bitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.betty,bmpFactoryOptions);
        }

        previewImage.setImageBitmap(bitmap);
		// Values 0 and 1 select the 3*3 and 2*2 badges, and any other value shows None; with
		// nothing saved, the default is 0.
		int pictype=prefs.getInt("piccut",0);
		if (pictype==0)
			picTextView.setBackgroundResource(R.drawable.pic3sel);
		else if (pictype==1)
			picTextView.setBackgroundResource(R.drawable.pic2sel);
		else
			picTextView.setBackgroundResource(R.drawable.nonesel);
		
		// Starting picCut from the saved value makes the dimension dialog preselect the current
		// choice.
		picCut = pictype;

		recyclerView = findViewById(R.id.my_recycler_view);
        layoutManager();
        
        // A cache as large as the item count keeps the card views that scroll off instead of
        // rebinding them.
        recyclerView.setItemViewCacheSize(cardImages.length);

        recyclerView.setAdapter(new ImageAdapter(this, cardImages));
		
		// Its callback only sets bgType to the tapped position; nothing is stored until the done
		// item calls saveSettings.
		recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this,cardImages,
                new RecyclerItemClickListener.ItemClickListener() {
                    @Override
                    @SuppressLint("NewApi")
                    public void onClick(View view, int position) {
                        bgType = position;
                    }
                }));

        picTypeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				onCreateDialogSingleChoice().show();
			}
		});

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                createDialog();

            }
        });

	}

	// the select picture button on dialog box
	public void createDialog()
	{
        // Builds a new chooser dialog on each call and sizes it from screenWidth: the camera and
        // gallery rows get a quarter, the icons an eighth and the cancel row a seventh. The click
        // listeners are attached after show and reach the dialog through the field.
        dialogBuilder = new AlertDialog.Builder(SettingsActivity.this);
        LayoutInflater inflater = (LayoutInflater) SettingsActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.opencaremagarllerylayout, null);
        dialogView.setBackgroundResource(android.R.color.black);
        dialogBuilder.setView(dialogView);
        cancelLayout = dialogView.findViewById(R.id.cancellayout);
        cancelLayout.getLayoutParams().height = screenWidth / 7;
        cameraLayout = dialogView.findViewById(R.id.OpenCamera);
        cameraLayout.getLayoutParams().height = screenWidth / 4;
        galleryLayout = dialogView.findViewById(R.id.OpenGallery);
        galleryLayout.getLayoutParams().height = screenWidth / 4;
        ImageView cameraImg = dialogView.findViewById(R.id.cameraimg);
        cameraImg.getLayoutParams().width = screenWidth / 8;
        cameraImg.getLayoutParams().height = screenWidth / 8;
        ImageView galleryImg = dialogView.findViewById(R.id.galleryimg);
        galleryImg.getLayoutParams().width = screenWidth / 8;
        galleryImg.getLayoutParams().height = screenWidth / 8;
        dialog = dialogBuilder.create();
        // Outside taps don't close the chooser, so it closes only through the camera or gallery
        // handlers or back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#141414"));
            }
        });
        dialog.show();
        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                    // getImageFile saves this path in preferences before the camera runs, so the
                    // stored path points at this file whether or not a photo is taken.
                    File imageFile = getImageFile();
                    if (imageFile != null) {
                        try {
                            imageFile.createNewFile();
                        } catch (IOException ex) {

                        }

                        Uri photoURI = Uri.fromFile(imageFile);
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);

                        // From Android N, handing a file Uri to another app throws
                        // FileUriExposedException, so the file is wrapped in a content Uri from
                        // the FileProvider whose authority is the package name plus .provider.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            File file = new File(photoURI.getPath());
                            photoURI = FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".provider", file);
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The camera starts only if some activity handles the intent, and request
                        // code 1888 is what onActivityResult checks for a camera result.
                        if (intent.resolveActivity(appContext.getPackageManager()) != null) {
                            startActivityForResult(intent, 1888);
                        }
                        dialog.dismiss();
                    } else {
                        Toast.makeText(getApplicationContext(), "device not supported", Toast.LENGTH_SHORT).show();
                    }
            }
        });
        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 0 marks a gallery pick in onActivityResult.
                startActivityForResult(intent, 0);
                dialog.dismiss();
            }
        });
    }

    public void layoutManager()
    {
        // A single horizontal row, so the cards scroll sideways.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled results are ignored, and exceptions not caught inside a branch are logged by
		// the outer catch.
		if (resultCode == RESULT_OK)
		{
			try
			{
			    if (requestCode == 0) {
                    Uri imageUri = data.getData();
                    // The picked image is read by path twice, first for its bounds and then for
                    // its pixels.
                    File imageFile = new File(getPathFromUri(imageUri));
                    try {
                        InputStream stream = new FileInputStream(imageFile.getAbsolutePath());

                        BitmapFactory.Options op = new BitmapFactory.Options();
                        // With inJustDecodeBounds set, only outWidth and outHeight are filled and
                        // no pixels are allocated.
                        op.inJustDecodeBounds = true;
                        BitmapFactory.decodeStream(stream, null, op);
                        stream.close();
                        int imageWidth = op.outWidth;
                        int imageHeight = op.outHeight;

                        InputStream imageStream = new FileInputStream(imageFile.getAbsolutePath());

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // This is the larger of the two integer ratios, and BitmapFactory rounds
                        // it down to a power of two, treating 0 as 1. For example, a 4000x3000
                        // photo on a 1080x1920 screen gives max(3, 1) = 3, which decodes at factor
                        // 2 to 2000x1500.
                        options.inSampleSize = Math.max(imageWidth / screenWidth, imageHeight / screenHeight);
                        Bitmap decodedBitmap = BitmapFactory.decodeStream(imageStream, null, options);
                        imageStream.close();

                        Matrix matrix = new Matrix();
                        // CENTER gives one uniform scale that fits the bitmap inside the screen,
                        // and only the two scale entries are read below. Continuing the example,
                        // min(1080/2000, 1920/1500) = 0.54, so the result is 1080x810.
                        matrix.setRectToRect(new RectF(0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight()), new  RectF(0, 0, screenWidth, screenHeight), Matrix.ScaleToFit.CENTER);
                        float[] values = new float[9];
                        matrix.getValues(values);

                        Bitmap resizedBitmap = Bitmap.createScaledBitmap(decodedBitmap, (int)(decodedBitmap.getWidth() * values[Matrix.MSCALE_X]),
                                (int) (decodedBitmap.getHeight() * values[Matrix.MSCALE_Y]), true);
                        previewImage.setImageBitmap(resizedBitmap);
                        previewImage.setVisibility(ImageView.VISIBLE);
                        try {
                            // getImageFile is called again, so the fitted bitmap overwrites
                            // path.jpg at JPEG quality 80 and its path is saved again.
                            FileOutputStream out = new FileOutputStream(getImageFile()
                            .getAbsolutePath());
                            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                            out.close();
                        } catch (Exception e) {
                            Log.e("Image", e.getMessage(), e);
                        }
                    } catch (IOException e) {
                        Log.e("Image", e.getMessage(), e);
                    }
                    prefs = getSharedPreferences("com.midevex.myphotonewyearlivewallpaper",Context.MODE_PRIVATE);
                    Editor editor = prefs.edit();
                    // getImageFile is called again and returns null when storage is unmounted; the
                    // outer catch then logs the NullPointerException and the path is not saved.
                    editor.putString(pathKey, getImageFile().toString());
                    editor.commit();
                }
                if (requestCode == 1888)
                {

                    // The camera wrote its full-size photo into this same file. The steps below
                    // match the gallery branch: they read the photo, fit it to the screen and
                    // overwrite it with the smaller JPEG.
                    File imageFile = getImageFile();
                    try {
                        InputStream stream = new FileInputStream(imageFile.getAbsolutePath());

                        BitmapFactory.Options op = new BitmapFactory.Options();
                        op.inJustDecodeBounds = true;
                        BitmapFactory.decodeStream(stream, null, op);
                        stream.close();
                        int imageWidth = op.outWidth;
                        int imageHeight = op.outHeight;

                        InputStream imageStream = new FileInputStream(imageFile.getAbsolutePath());

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = Math.max(imageWidth / screenWidth, imageHeight / screenHeight);
                        Bitmap decodedBitmap = BitmapFactory.decodeStream(imageStream, null, options);
                        imageStream.close();

                        Matrix matrix = new Matrix();
                        matrix.setRectToRect(new RectF(0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight()), new  RectF(0, 0, screenWidth, screenHeight), Matrix.ScaleToFit.CENTER);
                        float[] values = new float[9];
                        matrix.getValues(values);

                        Bitmap resizedBitmap = Bitmap.createScaledBitmap(decodedBitmap, (int)(decodedBitmap.getWidth() * values[Matrix.MSCALE_X]),
                                (int) (decodedBitmap.getHeight() * values[Matrix.MSCALE_Y]), true);
                        previewImage.setImageBitmap(resizedBitmap);
                        previewImage.setVisibility(ImageView.VISIBLE);
                        try {
                            FileOutputStream out = new FileOutputStream(getImageFile()
                                    .getAbsolutePath());
                            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                            out.close();
                        } catch (Exception e) {
                            Log.e("Image", e.getMessage(), e);
                        }
                    } catch (IOException e) {
                        Log.e("Image", e.getMessage(), e);
                    }

                    prefs = getSharedPreferences("com.midevex.myphotonewyearlivewallpaper",Context.MODE_PRIVATE);
                    Editor editor = prefs.edit();
                    editor.putString(pathKey, getImageFile().toString());
                    editor.commit();
                }

			}
			catch (Exception e)
			{
				Log.e("Image", "Picture not saved", e);
			}
		}
	}

    /**
     * picCut changes on each radio tap, before ok. The cancel button does nothing, so a cancelled
     * choice stays in picCut and is preselected next time, while preferences keep the old value.
     */
    public Dialog onCreateDialogSingleChoice() {
        AlertDialog.Builder alertDialogBuilder;
        // Lollipop and later use the platform Material alert theme, and older versions use the
        // default builder.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            alertDialogBuilder = new AlertDialog.Builder(this,android.R.style.Theme_Material_Dialog_Alert);
        }else {
            alertDialogBuilder = new  AlertDialog.Builder(this);
        }
        alertDialogBuilder.setTitle("Select Dimension")
                .setSingleChoiceItems(labelsforDialog, picCut, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the item
                        picCut=which;
                    }
                })
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Editor prefsEditor=prefs.edit();
                        prefsEditor.putInt("piccut", picCut);
                        prefsEditor.commit();
                        // picCut indexes picCutDrawables, so ok updates the badge together with
                        // the saved value.
                        picTextView.setBackgroundResource(picCutDrawables[picCut]);
                    }

                }).
                setNegativeButton("cancle", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        return alertDialogBuilder.create();
    }

    // to load banner ad
    private void loadBannerAd()
    {
        // Any exception while building or loading the ad is caught and ignored, and the rest of
        // the screen is set up anyway.
        try
        {
            LinearLayout placelayout = findViewById(R.id.bannerlay1);
            placelayout.setVisibility(View.VISIBLE);
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.BANNER);

            mAdView.setAdUnitId(getResources().getString(R.string.banner_id));

            FrameLayout frameLayout = findViewById(R.id.banner);
            frameLayout.addView(mAdView);

            AdRequest adRequestObj = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequestObj);
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.setting_menu,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The done item saves and finishes the screen, and the call still goes on to super.
        if(item.getItemId() == R.id.setting_done )
            saveSettings();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    public class ImageAdapter extends RecyclerView.Adapter
    {
        int itemCount;
        /**
         * The card currently showing the border. Tapping another card clears this one's background
         * before the new card is bordered.
         */
        ImageView selectedView=null;
        public ImageAdapter(Context c, Integer[] integers)
        {
            // Only the array length is kept, and the images come from the outer cardImages, so the
            // array passed in must have the same length.
            itemCount = integers.length;
            selectedView= null;
        }
        @Override
        public int getItemCount()
        {
            return  itemCount;
        }
        
        @Override
        public void onBindViewHolder( RecyclerView.ViewHolder myViewHolder, final int position)
        {
            // A new holder is wrapped around the bound item view to reach its ImageView. Each card
            // is a square of screenWidth/2.5, e.g. 1080/2.5 = 432 px.
            final ImageViewHolder viewHolder = new ImageViewHolder(myViewHolder.itemView);
            viewHolder.imageView.getLayoutParams().width = (int)(screenWidth/2.5);
            viewHolder.imageView.getLayoutParams().height = (int)(screenWidth/2.5);
            viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            viewHolder.imageView.setId(position);

            // Glide loads the drawable resource for this position into the card.
            Glide.with(SettingsActivity.this).load(cardImages[position]).into(viewHolder.imageView);
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(selectedView!=null)
                        selectedView.setBackgroundResource(0);
                      viewHolder.imageView.setBackgroundResource(R.drawable.border1);

                    selectedView=viewHolder.imageView;
                }
            });
        }

        public class ImageViewHolder extends RecyclerView.ViewHolder
        {
             ImageView imageView;
            public ImageViewHolder( View itemView)
            {
                super(itemView);

                imageView = itemView.findViewById(R.id.img_adpters);
            }
        }
        @Override
        public  RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
            View itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.image_set, parent, false);
            return new ImageViewHolder(itemLayoutView);
        }
    }

}
