/*
 * Builds a photo-composition screen: a square edit layer holds a background image with bitmap
 * stickers stacked above it, surrounded by toolbar buttons and four horizontal strips that pick
 * backgrounds and stickers from bundled assets. onCreate places every view at absolute coordinates
 * computed from the screen size. It adds the background view to the edit layer first and the
 * temporary cut-out picture as the first sticker. The current sticker selection lives in static
 * fields, and each selection path turns the previous sticker's edit mode off. Saving first loads
 * an interstitial ad; once it is dismissed or fails, the edit layer is rendered to a bitmap,
 * written as a JPEG on a worker thread, media-scanned, and the share screen is opened.
 */
package com.lorlavia.gardenphotoeditorcutpastephotoeditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import colorpicker.ColorPickerStyle;
import colorpicker.OnColorSelectedListener;

import colorpickerdialog.ColorPickerBuilder;
import colorpickerdialog.ColorPickerOkListener;

import sticker.StickerView;

import textsticker.EditableTextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumSet;

public class EditCutOutPicActivity extends Activity {

    FrameLayout mainLayout;
    /**
     * Filled in onCreate from the default display and read by every layout calculation below;
     * being static, they keep the most recently created instance's values.
     */
    static int screenWidth,screenHeight;
    /**
     * Four asset strips that sit at the same y position; each toolbar handler shows one strip and
     * hides the other three.
     */
    public HorizontalListView backgroundList,stickerList,mixBackgroundList,emojiMixList;
    /**
     * Square container, screenWidth by screenWidth, holding the background view first and the
     * stickers above it; its drawn content is what gets saved.
     */
    private FrameLayout editLayer;
    public ImageView backgroundView;
    /**
     * The sticker currently in edit mode. It is static, so it outlives the activity instance;
     * selectItem and the onSelected callbacks switch the old one off before replacing it.
     */
    public static StickerView selectedItem;
    /**
     * Stickers added to editLayer, kept in step with it: entries are added next to addView and
     * removed next to removeView.
     */
    private ArrayList<View> overlayViews;
    public static EditableTextView lastSelectedText;
    int backgroundColor = 0xffac3342;
    private String cropResultPath;
    private InterstitialAd interstitialAd;
    private ProgressBar loadingBar;
    /**
     * When true, the next onResume decodes the text picture from external storage, adds it as a
     * removable sticker and resets this flag.
     */
    public static boolean pendingTextPic = false;
    /**
     * Set by saveBitmapToFile to the target path before the write is attempted, so it holds that
     * path even when the write then fails.
     */
    public static String savedImagePath;
    ProgressDialog progressDialog;
    MediaScannerConnection mediaScanner;

    private ImageView eraserButton,backgroundButton,backgroundColorButton,mixBackgroundButton,saveButton,galleryButton,stickerButton;
    private ImageView textButton,emojiButton;


    /**
     * Opens a bundled asset and decodes it. An IOException, such as a missing asset name, yields
     * null instead of throwing, and try-with-resources closes the stream on both paths.
     */
    public static Bitmap loadAssetBitmap(Context context, String assetName){
        try (InputStream stream = context.getAssets().open(assetName)) {
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Renders a laid-out view into a new RGB_565 bitmap of its current size. RGB_565 has no alpha
     * channel, so the canvas is first filled with the view's background or, lacking one, with
     * white, and then the view draws itself over it. Bitmap.createBitmap throws for a zero width
     * or height, so the view must already be measured and laid out.
     */
    public static Bitmap viewToBitmap(View view){
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas viewCanvas = new Canvas(bitmap);
        Drawable background = view.getBackground();
        if(background != null){
            background.draw(viewCanvas);
        }else{
            viewCanvas.drawColor(Color.WHITE);
        }
        view.draw(viewCanvas);
        return bitmap;
    }

    /**
     * Turns edit mode off on the previous sticker and on the last text view, then makes
     * newSelection the sticker in edit mode. newSelection must be non-null because setInEdit is
     * called on it directly.
     */
    private void selectItem(StickerView newSelection){
        if(selectedItem != null){
            selectedItem.setInEdit(false);
        }
        if(lastSelectedText != null){
            lastSelectedText.setInEdit(false);
        }
        selectedItem = newSelection;
        selectedItem.setInEdit(true);
    }

    /**
     * Adds a sticker the user cannot remove: a delete request only shows a toast. An edit request
     * adds a new removable sticker built from the same Bitmap object, so that copy can be moved or
     * deleted on its own.
     */
    private void addEditableBitmap(final Bitmap bitmap){
        final StickerView sticker = new StickerView(this);
        sticker.setBitmap(bitmap);
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteRequested() {
                Toast.makeText(getApplicationContext(),"No Delete",Toast.LENGTH_LONG).show();
            }
            @Override
            public void onSelected(StickerView selected) {
                if(lastSelectedText != null){
                    lastSelectedText.setInEdit(false);
                }
                // This path expects selectedItem to be set already, which holds once any sticker
                // has gone through selectItem.
                selectedItem.setInEdit(false);
                selectedItem = selected;
                selectedItem.setInEdit(true);
            }
            @Override
            public void onEditRequested(StickerView dragView) {
                addRemovableBitmap(bitmap);
            }
        });

        // Match-parent size makes each sticker span the whole edit layer, and since a FrameLayout
        // draws later children on top, the newest sticker stacks above all earlier ones.
        editLayer.addView(sticker, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlayViews.add(sticker);
        selectItem(sticker);
    }

    /**
     * Adds a sticker the user can delete: the delete callback removes it from both overlayViews
     * and editLayer. An edit request adds another removable sticker sharing the same bitmap, so
     * repeated requests keep stacking copies.
     */
    private void addRemovableBitmap(final Bitmap bitmap){
        final StickerView sticker = new StickerView(this);
        sticker.setBitmap(bitmap);
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteRequested() {
                overlayViews.remove(sticker);
                editLayer.removeView(sticker);
            }
            @Override
            public void onSelected(StickerView selected) {
                if(lastSelectedText != null){
                    lastSelectedText.setInEdit(false);
                }
                selectedItem.setInEdit(false);
                selectedItem = selected;
                selectedItem.setInEdit(true);
            }
            @Override
            public void onEditRequested(StickerView dragView) {
                addRemovableBitmap(bitmap);
            }
        });

        editLayer.addView(sticker, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlayViews.add(sticker);
        selectItem(sticker);
    }



    /**
     * Writes the bitmap as a JPEG at quality 100 into a folder named after the app name string
     * under the external storage root. The file name ends with System.currentTimeMillis() and
     * ".jpg", so saves a millisecond apart get different names. On success it starts a media scan
     * and returns the path; any exception is printed and the empty string is returned, which
     * SaveAndShareTask reads as failure. It is called from doInBackground, so it runs off the main
     * thread.
     */
    public String  saveBitmapToFile(Bitmap image){

        File savedImage;

        File path = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name));
        // mkdir returns false when the folder already exists; the result is not checked, and the
        // write proceeds either way.
        path.mkdir();
        savedImage = new File(path, getResources().getString(R.string.savepicname) + System.currentTimeMillis() + ".jpg");
        savedImagePath = savedImage.getPath();

        try {
            FileOutputStream fos = new FileOutputStream(savedImage);
            try {
                image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();

                // The scan starts only after flush and close, so the scanner sees the complete
                // file.
                scanMediaFile(savedImage.toString());
                return savedImage.toString();
            }catch (Exception e){
                e.printStackTrace();
                // If compress, flush or close throws, the stream is closed here with its own
                // exception ignored, and control falls through to the empty-string return.
                try { fos.close(); } catch (Exception ignored) {}
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";

    }

    /**
     * Resolves a content Uri to a filesystem path by reading the MediaStore DATA column of the
     * first row. When the resolver returns no cursor, the Uri's own path is used instead, and the
     * cursor is closed after reading.
     */
    public String getPathFromUri(Uri contentUri) {
        String res = null;
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null) {
            res =  contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            res =  cursor.getString(columnIndex);
            cursor.close();

        }

        return res;
    }

    /**
     * Runs a two-stage pick flow. Request code 1 comes from the gallery chooser and, on success,
     * hands the picked Uri to the cropper. The cropper answers under its own request code, and a
     * successful crop becomes the background image. Other codes and cancelled results leave the
     * screen unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            CropImage.activity(data.getData())
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .start(EditCutOutPicActivity.this);
        }

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {

                // The crop Uri is turned into a path so the image can be read with decodeFile.
                cropResultPath =  getPathFromUri(result.getUri());

                // The decoded crop is scaled to exactly 500 by 500 pixels without filtering,
                // whatever its aspect ratio; the ImageView then scales it again to the edit layer.
                Bitmap bmResize = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(cropResultPath), 500, 500, false);

                backgroundView.setImageBitmap(bmResize);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {

                Toast.makeText(getApplicationContext(), "Crop failed: " + result.getError().getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds the screen in code on top of the inflated layout. Order matters: a FrameLayout draws
     * later children above earlier ones, so editLayer, added after the buttons and the banner,
     * covers them where they overlap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindowManager().getDefaultDisplay();
        // Display.getWidth and getHeight give the display size in pixels; every position below
        // derives from these two values.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        setContentView(R.layout.editcutoutpiclayout);

        mainLayout = (FrameLayout) findViewById(R.id.mainFrameLayoutCutout);
        loadingBar = (ProgressBar) findViewById(R.id.simpleProgressBar);

        eraserButton = new ImageView(this);
        // Each toolbar button is a fifth of the width wide and two thirds of that tall. For a
        // 1080-pixel width that is 1080/5 = 216 wide and (int)(216*3/4.5) = 144 tall; the
        // multiplication runs in int before the division by 4.5.
        eraserButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/5, (int) (screenWidth/5 *3/4.5)));
        eraserButton.setBackgroundResource(R.drawable.ic_eraser_brush_selector);
        eraserButton.setX(0);
        eraserButton.setY(0);
        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping this button finishes the activity and returns to the screen that
                // launched it.
                finish();
            }
        });


        backgroundColorButton = new ImageView(this);
        backgroundColorButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/5, (int) (screenWidth/5 *3/4.5)));
        backgroundColorButton.setBackgroundResource(R.drawable.ic_text_color_selector);
        // The top row sits at quarters of the width: x = 0, 270, 540 and 810 for a 1080-pixel
        // screen.
        backgroundColorButton.setX(screenWidth*1/4);
        backgroundColorButton.setY(0);
        backgroundColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorPickerBuilder.with(EditCutOutPicActivity.this)
                        .setTitle("Select Background Color")
                        .setInitialColor(0xfffffffe)
                        .setShape(ColorPickerStyle.Shape.CIRCLE)
                        .setDensity(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int newColor) {

                            }
                        })
                        .setPositiveButton("Done", new ColorPickerOkListener() {
                            @Override
                            public void onOk(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                                // Round-trips the chosen ARGB int through hex. For example,
                                // 0xffac3342 formats as "#ffac3342" because %x prints an int's
                                // two's-complement bits, and parseColor reads that as #AARRGGBB,
                                // giving the same color back.
                                backgroundColor=selectedColor;
                                String hex = String.format("#%08x", EditCutOutPicActivity.this.backgroundColor);

                                // The image bitmap is cleared so the new background color, not the
                                // previous picture, shows through the view.
                                backgroundView.setImageBitmap(null);
                                backgroundView.setBackgroundColor(Color.parseColor(hex));

                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .build()
                        .show();
            }
        });

        galleryButton = new ImageView(this);
        galleryButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/5, (int) (screenWidth/5 *3/4.5)));
        galleryButton.setBackgroundResource(R.drawable.ic_gallery_selector);
        galleryButton.setX(screenWidth/2);
        galleryButton.setY(0);
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 1 is the value onActivityResult matches before starting the
                // cropper.
                startActivityForResult(Intent.createChooser(i, "Choose Photo"), 1);
            }
        });

        saveButton = new ImageView(this);
        saveButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/5, (int) (screenWidth/5 *3/4.5)));
        saveButton.setBackgroundResource(R.drawable.ic_save_selector);
        saveButton.setX(screenWidth*3/4);
        saveButton.setY(0);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any earlier interstitial is destroyed before a new one is created, so only one
                // is held at a time. The loading bar stays visible until the ad either loads or
                // fails.
                if(interstitialAd!=null){
                    interstitialAd.destroy();
                    interstitialAd=null;
                }
                loadingBar.setVisibility(View.VISIBLE);
                interstitialAd = new InterstitialAd(getApplicationContext(),getString(R.string.FBInterstitialAd1));
                interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                        // Edit mode is switched off before rendering so the selected sticker is
                        // captured in its normal state.
                        if(selectedItem != null){
                            selectedItem.setInEdit(false);
                        }
                        // The bitmap is rendered here on the main thread; only the file write runs
                        // in the background task.
                        new SaveAndShareTask(viewToBitmap(editLayer)).execute();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        loadingBar.setVisibility(View.GONE);
                        // The ad is shown as soon as it loads, and the save itself waits for the
                        // dismiss callback.
                        interstitialAd.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // A failed ad load follows the same save path as a dismissed ad, so the
                        // picture is still saved.
                        loadingBar.setVisibility(View.GONE);

                        if(selectedItem != null){
                            selectedItem.setInEdit(false);
                        }
                        new SaveAndShareTask(viewToBitmap(editLayer)).execute();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
            }
        });

        backgroundButton = new ImageView(this);
        backgroundButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/5, (int) (screenWidth/5 *3/4.5)));
        // This second setLayoutParams replaces the first, making this button three fifths as tall
        // as it is wide: for width 1080 it is 216 wide and 648/5 = 129 tall in int arithmetic.
        backgroundButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/5, (int) (screenWidth/5 *3/5)));
        backgroundButton.setBackgroundResource(R.drawable.ic_background_selector);
        backgroundButton.setX(0);
        // Bottom-row y is screenHeight minus (screenWidth/4)*3 divided by a constant. With 3.8 on
        // a 1080 by 1920 screen that is 1920 - 810/3.8 ≈ 1706.8; this button divides by 3.9
        // instead, giving 1920 - 207.7 ≈ 1712.3.
        backgroundButton.setY((float)(screenHeight-(screenWidth/4)*3/3.9));
        backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four strips overlap at the same y, so each strip button shows its own strip
                // and hides the other three.
                backgroundList.setVisibility(View.VISIBLE);
                stickerList.setVisibility(View.GONE);
                mixBackgroundList.setVisibility(View.GONE);
                emojiMixList.setVisibility(View.GONE);
            }
        });

        mixBackgroundButton = new ImageView(this);
        mixBackgroundButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/5, (int) (screenWidth/5 *3/4.5)));
        mixBackgroundButton.setBackgroundResource(R.drawable.ic_background_selector2);
        // Bottom-row x positions are 0, w/5, w/2.5, 3w/5 and 3w/3.8, which for w = 1080 gives 0,
        // 216, 432, 648 and about 852.6.
        mixBackgroundButton.setX(screenWidth/5);
        mixBackgroundButton.setY((float)(screenHeight-(screenWidth/4)*3/3.8));
        mixBackgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mixBackgroundList.setVisibility(View.VISIBLE);
                backgroundList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                emojiMixList.setVisibility(View.GONE);
            }
        });

        stickerButton = new ImageView(this);
        stickerButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/5, (int) (screenWidth/5 *3/4.5)));
        stickerButton.setBackgroundResource(R.drawable.ic_sticker_selector);
        stickerButton.setX((float)(screenWidth/2.5));
        stickerButton.setY((float)(screenHeight-(screenWidth/4)*3/3.8));
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundList.setVisibility(View.GONE);
                mixBackgroundList.setVisibility(View.GONE);
                emojiMixList.setVisibility(View.GONE);
                stickerList.setVisibility(View.VISIBLE);

            }
        });

        emojiButton = new ImageView(this);
        emojiButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/5, (int) (screenWidth/5 *3/4.5)));
        emojiButton.setBackgroundResource(R.drawable.ic_emoji_selector);
        emojiButton.setX(screenWidth*3/5);
        emojiButton.setY((float)(screenHeight-(screenWidth/4)*3/3.8));
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundList.setVisibility(View.GONE);
                mixBackgroundList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                emojiMixList.setVisibility(View.VISIBLE);
            }
        });

        textButton = new ImageView(this);
        textButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/5, (int) (screenWidth/5 *3/4.5)));
        textButton.setBackgroundResource(R.drawable.ic_text_selector);
        textButton.setX((float)(screenWidth*3/3.8));
        textButton.setY((float)(screenHeight-(screenWidth/4)*3/3.8));
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened with startActivity, so no result for this screen arrives through
                // onActivityResult.
                startActivity(new Intent(EditCutOutPicActivity.this,CutOutTextActivity.class));
            }
        });

        overlayViews = new ArrayList<>();
        editLayer = new FrameLayout(this);
        // The edit layer is a screenWidth square pushed down by screenHeight/10 in int division,
        // e.g. 192 on a 1920-pixel screen.
        editLayer.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth));
        editLayer.setBackgroundColor(Color.DKGRAY);
        editLayer.setY(screenHeight/10);

        mainLayout.addView(galleryButton);
        mainLayout.addView(saveButton);
        mainLayout.addView(eraserButton);
        mainLayout.addView(backgroundColorButton);
        mainLayout.addView(backgroundButton);
        mainLayout.addView(mixBackgroundButton);
        mainLayout.addView(stickerButton);
        mainLayout.addView(emojiButton);
        mainLayout.addView(textButton);

        //Banner ad below the edit layer

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        // Places the banner just under the edit layer: (int)(1920/9.7 + 1080) = (int)(197.9 +
        // 1080) = 1277, about five pixels below the layer's bottom edge at 192 + 1080 = 1272.
        layoutParams.topMargin = (int)((screenHeight/9.7)+screenWidth);

        AdView adBanner = new AdView(this, getResources().getString(R.string.FBBannerAd), AdSize.BANNER_320_50);
        mainLayout.addView(adBanner);
        adBanner.setLayoutParams(layoutParams);
        adBanner.loadAd();

        // Added after the banner and the buttons, so the edit layer draws on top of them.
        mainLayout.addView(editLayer);

        backgroundView = new ImageView(this);
        // Starts on garden_1; strip position i loads garden_i, so this matches the strip's second
        // cell.
        backgroundView.setImageBitmap(loadAssetBitmap(this,"AppBackground/garden_1.jpg"));
        backgroundView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth*4/4));
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedItem != null){
                    selectedItem.setInEdit(false);
                }
            }
        });
        // The background view is added first so every sticker, including the temporary picture
        // loaded next, stacks above it. Tapping it switches edit mode off on the selected sticker.
        editLayer.addView(backgroundView);

        //load Temp Pic
        addEditableBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/TempEraserPic.png"));

        // Strip positions map straight to asset file names, so tapping cell i loads garden_i.jpg
        // as the background image.
        backgroundList =(HorizontalListView)findViewById(R.id.Bghorizontal);
        backgroundList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick (AdapterView < ? > parent, View view,int position, long id)
            {
                 backgroundView.setImageBitmap(loadAssetBitmap(EditCutOutPicActivity.this,"AppBackground/garden_"+ position + ".jpg"));
            }
        });
        backgroundList.setAdapter(backgroundAdapter);
        backgroundList.setBackgroundColor(Color.parseColor("#000000"));
        // All four strips share y = (int)(screenHeight * 0.8), e.g. 1536 on a 1920-pixel screen;
        // only this background strip starts visible.
        backgroundList.setY((int) (screenHeight * 0.8));
        backgroundList.setVisibility(View.VISIBLE);


        mixBackgroundList =(HorizontalListView)findViewById(R.id.MixGbHorizontal);
        mixBackgroundList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick (AdapterView < ? > parent, View view,int position, long id)
            {

                backgroundView.setImageBitmap(loadAssetBitmap(EditCutOutPicActivity.this,"MixBackground/m_"+position+".jpg"));

            }
        });
        mixBackgroundList.setAdapter(mixBackgroundAdapter);
        mixBackgroundList.setBackgroundColor(Color.parseColor("#000000"));
        mixBackgroundList.setY((int) (screenHeight * 0.8));
        mixBackgroundList.setVisibility(View.GONE);


        stickerList =(HorizontalListView)findViewById(R.id.StickerHorizontal);
        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick (AdapterView < ? > parent, View view,int position, long id)
            {

                // Tapping cell i adds a removable sticker from AppStickers/g_i.png; a missing
                // asset reaches addRemovableBitmap as a null bitmap from loadAssetBitmap.
                addRemovableBitmap(loadAssetBitmap(EditCutOutPicActivity.this,"AppStickers/g_"+position+".png"));

            }
        });
        stickerList.setAdapter(stickerAdapter);
        stickerList.setBackgroundColor(Color.parseColor("#000000"));
        stickerList.setY((int) (screenHeight * 0.8));
        stickerList.setVisibility(View.GONE);

        emojiMixList =(HorizontalListView)findViewById(R.id.EmojiMixHorizontal);
        emojiMixList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                addRemovableBitmap(loadAssetBitmap(EditCutOutPicActivity.this,"MixStickers/ms_"+position+".png"));
            }
        });
        emojiMixList.setAdapter(emojiMixAdapter);
        emojiMixList.setBackgroundColor(Color.parseColor("#000000"));
        emojiMixList.setY((int) (screenHeight * 0.8));
        emojiMixList.setVisibility(View.GONE);

    }

    @Override
    protected void onDestroy() {
        // The interstitial is released before super.onDestroy so it does not keep this activity
        // referenced through its listener.
        if(interstitialAd!=null){
            interstitialAd.destroy();
            interstitialAd=null;
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            SharedPreferences preferences = PreferenceManager .getDefaultSharedPreferences(this);
            // Adds the text picture as a removable sticker and writes false under the
            // "textpicsave" preference key; apply saves that value asynchronously.
            if (pendingTextPic) {
                Bitmap textPic = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/Text_Pic.png");
                addRemovableBitmap(textPic);

                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("textpicsave", false);
                editor.apply();
            }

            // Reset after the picture is added so later resumes don't add it again; an exception
            // before this point skips the reset and is swallowed by the empty catch below.
            pendingTextPic = false;

        } catch (Exception e) {
        }
    }

    /**
     * Asks the media scanner to index a newly written file. The connection is kept in a field so
     * its own callbacks can reach it; the scan is requested once the connection is up, and the
     * connection is closed when that scan completes. The callbacks arrive asynchronously after
     * connect returns.
     */
    public void scanMediaFile(final String path){
        mediaScanner = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                mediaScanner.scanFile(path, null);
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                mediaScanner.disconnect();
            }
        });
        mediaScanner.connect();
    }

    /**
     * Saves the given bitmap off the main thread, then opens the share screen, or says that the
     * save failed. The progress dialog is created in the constructor, so the task must be built on
     * the main thread.
     */
    public class SaveAndShareTask extends AsyncTask<Void, Void, Void>{
        /**
         * Rendered on the main thread before the task is built; doInBackground only compresses and
         * writes it.
         */
        Bitmap sourceBitmap;
        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs on the main
         * thread after the background work finishes.
         */
        String savedPath;

        public SaveAndShareTask(Bitmap sourceBitmap){
            this.sourceBitmap = sourceBitmap;
            progressDialog = new ProgressDialog(EditCutOutPicActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            savedPath = saveBitmapToFile(sourceBitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // An empty path is the value saveBitmapToFile returns after catching an exception.
            if (savedPath.equals("")) {
                Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_LONG).show();
                return;
            }

            Intent intent = new Intent(EditCutOutPicActivity.this, CutOutMyworkShareActivity.class);
            // Request code 2000 matches neither case in onActivityResult, so the share screen's
            // result changes nothing here.
            startActivityForResult(intent, 2000);
        }
    }
    /**
     * Backs the background strip with 37 cells, one per asset garden_0 to garden_36. getView
     * inflates a new cell on every call and decodes its asset on the main thread. getItem and
     * getItemId carry no data because the click listeners use only the position.
     */
    private BaseAdapter backgroundAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return 37;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cutoutsquareimagelayout, null);
            ImageView iv = (ImageView) v.findViewById(R.id.SquareImage);
            iv.setImageBitmap(loadAssetBitmap(EditCutOutPicActivity.this,"AppBackground/garden_"+i+".jpg"));
            // The image view's id is set to its position, matching the index in the asset name.
            iv.setId(i);

            return v;
        }
    };

    /**
     * Backs the mix-background strip with 49 cells, assets m_0 to m_48, built the same way as the
     * background strip.
     */
    private BaseAdapter mixBackgroundAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return 49;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cutoutsquareimagelayout, null);
            ImageView iv = (ImageView) v.findViewById(R.id.SquareImage);
            iv.setImageBitmap(loadAssetBitmap(EditCutOutPicActivity.this,"MixBackground/m_"+i+".jpg"));
            iv.setId(i);

            return v;
        }
    };

    /**
     * Backs the sticker strip with 56 cells, assets g_0 to g_55; positions match the click
     * listener's asset names.
     */
    private BaseAdapter stickerAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return 56;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cutoutsquareimagelayout, null);
            ImageView iv = (ImageView) v.findViewById(R.id.SquareImage);
            iv.setImageBitmap(loadAssetBitmap(EditCutOutPicActivity.this,"AppStickers/g_"+i+".png"));
            iv.setId(i);

            return v;
        }
    };

    /**
     * Backs the mix-sticker strip with 53 cells, assets ms_0 to ms_52; positions match the click
     * listener's asset names.
     */
    private BaseAdapter emojiMixAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return 53;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cutoutsquareimagelayout, null);
            ImageView iv = (ImageView) v.findViewById(R.id.SquareImage);
            iv.setImageBitmap(loadAssetBitmap(EditCutOutPicActivity.this,"MixStickers/ms_"+i+".png"));
            iv.setId(i);

            return v;
        }
    };
}
