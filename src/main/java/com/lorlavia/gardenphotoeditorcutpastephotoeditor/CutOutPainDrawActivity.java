/*
 * Lets the user erase parts of a picked photo with a circular brush that acts a set distance above
 * the finger, then saves what remains as a PNG and opens the next editing screen. The image
 * arrives in EraserCanvasView.sharedBitmap. onCreate scales it to the drawing area and paints it
 * into maskBitmap through drawCanvas. EraserView's touches clear circles of pixels in that bitmap,
 * and each finger release appends a snapshot of the view to history, which undo and redo paint
 * back. Done renders the view to a bitmap and SaveImageTask writes it off the main thread. Gallery
 * picks a photo, crops it to 4:5 and restarts this screen on the new bitmap. sharedBitmap must be
 * set before onCreate runs, and the EraserView constructor must run before drawCanvas is used,
 * because the constructor creates it.
 */
package com.lorlavia.gardenphotoeditorcutpastephotoeditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Builds its whole interface in code, placing each view with absolute x and y values worked out
 * from the screen size.
 */
public class CutOutPainDrawActivity extends Activity {

    /**
     * Set in onCreate before the EraserView is built, because that view's field initializers and
     * constructor read them to place the cursor and size the mask bitmap.
     */
    static int screenWidth;
    static int screenHeight;

    private ImageView eraserButton;
    private Button undoButton;
    private Button redoButton;
    private ImageView doneButton;
    private ImageView galleryButton;

    private int imageWidth;
    private int imageHeight;

    EraserView eraserView;
    Canvas drawCanvas;
    private FrameLayout canvasContainer;
    LinearLayout controlPanel;
    FrameLayout rootLayout;

    private SeekBar offsetSeekBar;
    private TextView offsetLabel;
    private SeekBar brushSeekBar;
    private TextView brushSizeLabel;
    private SeekBar hardnessSeekBar;
    private TextView hardnessLabel;
    /**
     * Holds whole-view snapshots for undo and redo, and historyIndex is the one now shown. Index 0
     * is the loaded image, added once the first layout has run. On each release, steps past the
     * index are dropped. If five or more entries remain, the oldest is removed before the new
     * snapshot is posted.
     */
    private ArrayList<Bitmap> history = new ArrayList<Bitmap>();
    private int historyIndex = 0;

    /**
     * Eraser radius in pixels. The brush seek bar's progress is set before its listener is
     * attached, so this value stays in effect until the bar is moved.
     */
    private int brushSize = 40;
    /**
     * Flipped by the eraser button each time it hides or shows the control panel and sliders.
     */
    private boolean controlsHidden = false;
    /**
     * Written on the background thread by SaveImageTask and read in onPostExecute. An empty path
     * there means the save failed.
     */
    private String savedPath = "";
    /**
     * Vertical gap in pixels between the touch point and the erased circle. It starts equal to the
     * offset seek bar's initial progress.
     */
    private int offsetDistance = 250;

    private String tempPicPath;

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    /**
     * Draws the view's background first, or fills white when it has none, then the view itself.
     * EraserView's background is a transparent color, so erased pixels stay transparent in the
     * result. createBitmap runs outside the try and throws for a zero width or height, which is
     * why callers post this until after layout.
     */
    public static Bitmap viewToBitmap(View v) {
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bmp);
            Drawable bgDrawable = v.getBackground();
            if (bgDrawable != null)
                bgDrawable.draw(canvas);
            else
                canvas.drawColor(Color.WHITE);
            v.draw(canvas);
        } catch (Exception ignored) {
        }

        return bmp;
    }

    /**
     * Writes a PNG at full quality to one fixed file in the external storage root, overwriting it
     * on each save. It returns the absolute path, or an empty string if opening, compressing or
     * closing fails.
     */
    public String saveBitmap(Bitmap bmp){
        File imageFile = new File(Environment.getExternalStorageDirectory(),
                "/TempEraserPic"+".png");
        try
        {
            FileOutputStream out = new FileOutputStream(imageFile);
            try
            {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                // Scanned only after the stream is closed, so the media scanner sees the complete
                // file.
                scanMediaFile(imageFile.toString());
                return imageFile.toString();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Closes the stream on a failed write, ignoring any second failure, so the file
                // handle is not left open.
                try { out.close(); } catch (Exception ignored) {}
                return "";
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Looks up the file path in the media DATA column of the first row. When the resolver returns
     * no cursor, it falls back to the path part of the URI itself.
     */
    public String getPathFromUri(Uri uri) {
        String path = "";
        Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null,
                null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
            cursor.close();
        } else {
            path = uri.getPath();
        }

        return path;
    }

    /**
     * Keeps the connection in the mediaScanner field so both callbacks can reach it. connect()
     * leads to onMediaScannerConnected, which requests the scan, and the connection is closed when
     * the scan completes. This is called from the save task's background thread.
     */
    public void scanMediaFile(final String path) {
        mediaScanner = new MediaScannerConnection(this,new MediaScannerConnection.MediaScannerConnectionClient() {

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
     * Handles two stages. Request code 1 is the gallery pick, which is passed to the crop screen.
     * The crop result is decoded into sharedBitmap, and this activity is started again with
     * CLEAR_TOP. Under the default launch mode that recreates it, so onCreate scales and shows the
     * new image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                tempPicPath = getPathFromUri(result.getUri());
                EraserCanvasView.sharedBitmap = BitmapFactory.decodeFile(tempPicPath);
                Intent i = new Intent(CutOutPainDrawActivity.this,CutOutPainDrawActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(getApplicationContext(), "Crop failed: " + result.getError().getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        if(resultCode == Activity.RESULT_OK){
            if (requestCode == 1) {

                // The 4:5 crop matches the drawing area, whose height is always five quarters of
                // its width.
                CropImage.activity(data.getData()).setAspectRatio(4, 5).setGuidelines(CropImageView.Guidelines.ON).start(CutOutPainDrawActivity.this);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Order matters here. Screen size is read first, then the EraserView is built, which creates
     * drawCanvas. The views are added, and only then is the shared bitmap painted and the first
     * snapshot posted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        setContentView(R.layout.cutoutpaintdraw);

        rootLayout = (FrameLayout)findViewById(R.id.FrameLayoutWhole);

        eraserView = new EraserView(this);

        // Uses 90% of the width on screens up to 1080 px wide, otherwise 50%, with height at 5/4
        // of the width. For example, 1080 px gives 972 by 1215.
        if(screenWidth<=1080)
            eraserView.setLayoutParams( new LinearLayout.LayoutParams((int)(0.9*screenWidth),(int)(0.9*screenWidth*5/4)));
        else
            eraserView.setLayoutParams( new LinearLayout.LayoutParams((int)(0.5*screenWidth),(int)(0.5*screenWidth*5/4)));

        // Draws the brush preview and cursor at their default spot before any touch.
        eraserView.updateBrushCircle(offsetDistance, brushSize);

        controlPanel = new LinearLayout(this);
        controlPanel.setBackgroundColor(Color.parseColor("#000000"));
        controlPanel.setLayoutParams(new LinearLayout.LayoutParams( screenWidth, screenHeight/3));
        // Starts the black panel at 70% of the screen height, behind the sliders and labels placed
        // lower down.
        controlPanel.setY((int)(0.7*screenHeight));

        canvasContainer = new FrameLayout(this);
        canvasContainer.setPadding(0, 0, 0, 0);
        canvasContainer.setBackgroundColor(Color.parseColor("#eceaea"));
        if(screenWidth<=1080){
            canvasContainer.setLayoutParams(new LinearLayout.LayoutParams(( int)(screenWidth*0.9),( int)(screenWidth*0.9*5/4)) );
            // Centres the area horizontally. On a 1080 px screen that is (1080 - 972) / 2 = 54 px
            // from the left.
            canvasContainer.setX( (int) ((screenWidth - 0.9*screenWidth)/2));
        }
        else{
            canvasContainer.setLayoutParams(new LinearLayout.LayoutParams(( int)(screenWidth*0.5),( int)(screenWidth*0.5*5/4)) );
            canvasContainer.setX( (int) ((screenWidth - 0.5*screenWidth)/2));
        }


        eraserButton = new ImageView(this);
        eraserButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/4, ( screenWidth/4)*4/7));
        eraserButton.setBackgroundResource(R.drawable.ic_eraser_selector);
        eraserButton.setX(0);
        // Every bottom button uses this y. On a 1080 px wide screen each is 270 by 154 px and sits
        // 216 px above the bottom edge.
        eraserButton.setY(screenHeight - (screenWidth/4)*4/5);

        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the controls when they are hidden and hides them otherwise, then flips the
                // flag so the next click reverses it.
                int visibility = View.GONE;

                if(controlsHidden)
                    visibility = View.VISIBLE;
                else
                    visibility = View.GONE;

                offsetSeekBar.setVisibility(visibility);
                brushSeekBar.setVisibility(visibility);
                hardnessSeekBar.setVisibility(visibility);
                offsetLabel.setVisibility(visibility);
                hardnessLabel.setVisibility(visibility);
                brushSizeLabel.setVisibility(visibility);
                controlPanel.setVisibility(visibility);
                controlsHidden = !controlsHidden;
            }
        });

        undoButton = new Button(this);
        undoButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/4, ( screenWidth/4)*4/7));
        undoButton.setBackgroundResource(R.drawable.ic_undo_brush_selector);
        undoButton.setX((float) (screenWidth/5.5));
        undoButton.setY(screenHeight - (screenWidth/4)*4/5);

        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back but never below index 0. It then clears maskBitmap and paints that
                // snapshot into it at the origin, so the view shows the earlier state on its next
                // draw.
                if(historyIndex >= 1)
                    historyIndex--;
                if(historyIndex >= 0) {
                    drawCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
                    drawCanvas.drawBitmap(history.get(historyIndex), 0, 0, null);
                }
            }
        });

        redoButton = new Button(this);
        redoButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/4, ( screenWidth/4)*4/7));
        redoButton.setBackgroundResource(R.drawable.ic_redo_brush_selector);
        redoButton.setX((float) (screenWidth/2.7));
        redoButton.setY(screenHeight - (screenWidth/4)*4/5);

        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps forward only while a newer snapshot exists. Otherwise it repaints the
                // current one unchanged.
                if(historyIndex < history.size()-1)
                    historyIndex++;
                if(historyIndex < history.size()) {
                    drawCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
                    drawCanvas.drawBitmap(history.get(historyIndex), 0, 0, null);
                }
            }
        });

        galleryButton = new ImageView(this);
        galleryButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/4, ( screenWidth/4)*4/7));
        galleryButton.setBackgroundResource(R.drawable.ic_gallery_selector);
        galleryButton.setX((float) (screenWidth/1.8));
        galleryButton.setY(screenHeight - (screenWidth/4)*4/5);

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is what onActivityResult matches to start cropping.
                startActivityForResult(
                        Intent.createChooser(new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "Choose Photo"),
                        1);
            }
        });

        doneButton = new ImageView(this);
        doneButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/4, ( screenWidth/4)*4/7));
        doneButton.setBackgroundResource(R.drawable.ic_done_selector);
        doneButton.setX(screenWidth*3/4);
        doneButton.setY(screenHeight - (screenWidth/4)*4/5);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted so any pending layout and drawing finish first. The brush and cursor
                // paths are emptied so neither circle appears in the saved image. viewToBitmap
                // draws the view directly, so no invalidate is needed.
                eraserView.post(new Runnable() {
                    @Override
                    public void run() {
                        eraserView.brushPath.reset();
                        eraserView.cursorPath.reset();
                        new SaveImageTask(viewToBitmap(eraserView)).execute();
                    }
                });
            }
        });

        offsetSeekBar = new SeekBar(this);
        // The offset runs from 0 to 600 px above the finger.
        offsetSeekBar.setMax(600);
        offsetSeekBar.setProgress(250);
        offsetSeekBar.setY( (int)(0.84*screenHeight));
        offsetSeekBar.setX( (int)(0.5*screenWidth));
        offsetSeekBar.setLayoutParams(new LinearLayout.LayoutParams(screenWidth*9/10, screenHeight/20));
        offsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                offsetDistance = i;
                eraserView.updateBrushCircle(offsetDistance, brushSize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        brushSeekBar = new SeekBar(this);
        // The brush radius runs from 0 to 279 px.
        brushSeekBar.setMax(279);
        brushSeekBar.setProgress(30);
        brushSeekBar.setY( (int)(0.84*screenHeight));
        brushSeekBar.setLayoutParams(new LinearLayout.LayoutParams( screenWidth*48/100, screenHeight/20));
        brushSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                brushSize = i;
                eraserView.updateBrushCircle(offsetDistance, brushSize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        hardnessSeekBar = new SeekBar(this);
        hardnessSeekBar.setMax(100);
        hardnessSeekBar.setProgress(25);
        hardnessSeekBar.setY( (int)(0.79*screenHeight));
        hardnessSeekBar.setX(screenWidth/8);
        hardnessSeekBar.setLayoutParams(new LinearLayout.LayoutParams(screenWidth*9/10, screenHeight/20));
        // Maps hardness to a blur radius of 100 minus progress. A progress of 25 gives a 75 px
        // soft edge, replacing the initial solid 25 px filter. At 100 the filter is left
        // unchanged, since a blur radius must be positive.
        hardnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                hardnessLabel.setText(i + "% Hardness");
                if(i != 100)
                    eraserView.eraserPaint.setMaskFilter(new BlurMaskFilter(100 - i, BlurMaskFilter.Blur.NORMAL));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        offsetLabel = new TextView(this);
        offsetLabel.setText("Offset Distance");
        offsetLabel.setY((int)(0.81*screenHeight));
        offsetLabel.setX((int)(0.52*screenWidth));
        offsetLabel.setTextColor(getResources().getColor(R.color.white));
        offsetLabel.setGravity(Gravity.CENTER);
        offsetLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        offsetLabel.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/7, screenHeight/20));

        brushSizeLabel = new TextView(this);
        brushSizeLabel.setText("Brush Size");
        brushSizeLabel.setY((int)(0.82*screenHeight));
        brushSizeLabel.setX(0);
        brushSizeLabel.setTextColor(getResources().getColor(R.color.white));
        brushSizeLabel.setGravity(Gravity.CENTER);
        brushSizeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        brushSizeLabel.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/7, screenHeight/20));

        hardnessLabel = new TextView(this);
        // Matches the label to the bar's starting progress of 25, because setting progress earlier
        // fired no listener.
        hardnessLabel.setText(hardnessSeekBar.getProgress() + "% Hardness");
        hardnessLabel.setY((int)(0.79*screenHeight));
        hardnessLabel.setX(0);
        hardnessLabel.setTextColor(getResources().getColor(R.color.white));
        hardnessLabel.setGravity(Gravity.CENTER);
        hardnessLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        hardnessLabel.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/7, screenHeight/20));

        // The frame layout draws its children in the order they are added, so later views here sit
        // on top of the drawing area and the panel.
        canvasContainer.addView(eraserView);
        rootLayout.addView(canvasContainer);
        rootLayout.addView(controlPanel);
        rootLayout.addView(eraserButton);
        rootLayout.addView(undoButton);
        rootLayout.addView(redoButton);
        rootLayout.addView(galleryButton);
        rootLayout.addView(doneButton);
        rootLayout.addView(offsetSeekBar);
        rootLayout.addView(brushSeekBar);
        rootLayout.addView(hardnessSeekBar);
        rootLayout.addView(offsetLabel);
        rootLayout.addView(brushSizeLabel);
        rootLayout.addView(hardnessLabel);
        FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        bannerParams.gravity= Gravity.CENTER_HORIZONTAL| Gravity.TOP;
        // Places the banner screenWidth plus one 9.8th of the screen height below the top, under
        // the drawing area.
        bannerParams.topMargin=(int)(screenWidth+screenHeight/9.8);
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(CutOutPainDrawActivity.this, getResources().getString(R.string.FBBannerAd), com.facebook.ads.AdSize.BANNER_320_50);
        rootLayout.addView(adView);
        adView.setLayoutParams(bannerParams);
        adView.loadAd();

        // Scale the picked image to the width of the drawing area, keeping its aspect ratio
        imageWidth = EraserCanvasView.sharedBitmap.getWidth();
        // For example, a 3000 by 4000 image on a 1080 px screen becomes 972 by 1296. Any rows
        // beyond the view's 1215 px height are not shown.
        imageHeight = EraserCanvasView.sharedBitmap.getHeight();
        if(screenWidth<=1080)
            EraserCanvasView.sharedBitmap = Bitmap.createScaledBitmap(EraserCanvasView.sharedBitmap, (int)(0.9*screenWidth), (int)(0.9*screenWidth*imageHeight/imageWidth) , false);
        else
            EraserCanvasView.sharedBitmap = Bitmap.createScaledBitmap(EraserCanvasView.sharedBitmap, (int)(0.5*screenWidth), (int)(0.5*screenWidth*imageHeight/imageWidth) , false);
        // Clears maskBitmap to transparent before drawing the image, so nothing from an earlier
        // image shows through.
        drawCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
        drawCanvas.drawBitmap(EraserCanvasView.sharedBitmap, 0, 0, null);

        // Posted because the view has no size until laid out, and viewToBitmap needs one. This
        // snapshot becomes history index 0.
        eraserView.post(new Runnable() {
            @Override
            public void run() {
                eraserView.brushPath.reset();
                eraserView.cursorPath.reset();
                history.add(viewToBitmap(eraserView));
                eraserView.updateBrushCircle(offsetDistance, brushSize);

            }
        });

    }
    /**
     * Shared with the anonymous scanner client in scanMediaFile, and replaced on each scan.
     */
    MediaScannerConnection mediaScanner;
    /**
     * Shows a progress dialog while the PNG is written off the main thread, then opens the cut-out
     * editor activity, or says that the save failed.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {
        /**
         * The rendered view captured on the UI thread, which the background step only compresses
         * and writes.
         */
        Bitmap inputBitmap;

        /**
         * Built on the UI thread inside the posted runnable, so the dialog can be shown from here.
         */
        public SaveImageTask(Bitmap bitmap) {
            inputBitmap = bitmap;
            progressDialog = new ProgressDialog(CutOutPainDrawActivity.this);
            progressDialog.setMessage("Please wait few Second...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the main thread. The result reaches onPostExecute through the savedPath
            // field rather than the task's return value.
            savedPath = saveBitmap(inputBitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // An empty path from saveBitmap means nothing was written, so the next screen is not
            // opened.
            if (savedPath.equals("")) {
                Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_LONG).show();
                return;
            }
            // The intent carries no extras. The image is in the fixed file that saveBitmap writes.
            startActivity(new Intent(CutOutPainDrawActivity.this, EditCutOutPicActivity.class));
          }
    }
    /**
     * Shared by the save task's constructor, which shows it, and onPostExecute, which dismisses
     * it.
     */
    ProgressDialog progressDialog;
    /**
     * Draws maskBitmap with a brush preview circle and a finger cursor on top, and erases through
     * the outer drawCanvas, which its constructor creates over maskBitmap.
     */
    public class EraserView extends View implements View.OnTouchListener {

        /**
         * The editable image itself. Erasing sets its pixels to transparent, and undo and redo
         * repaint it from snapshots.
         */
        Bitmap maskBitmap;
        private final Paint eraserPaint = new Paint();
        private final Paint bitmapPaint = new Paint();
        Path brushPath;
        Paint brushPaint;
        Path cursorPath;
        Paint cursorPaint;
        /**
         * Default cursor position before any touch: 900 by 900 px on a 1080 px screen. On wider
         * screens the constructor uses 5/6 of half the width instead.
         */
        private int touchX = screenWidth*5/6;
        private int touchY = screenWidth*5/6;

        public EraserView(Context context) {
            super(context);
            setFocusable(true);
            setFocusableInTouchMode(true);
            setOnTouchListener(this);
            setBackgroundColor(Color.TRANSPARENT);
            if(screenWidth<=1080)
                maskBitmap = Bitmap.createBitmap((int)(0.9*screenWidth), (int)(0.9*screenHeight), Bitmap.Config.ARGB_8888);
            else
                maskBitmap = Bitmap.createBitmap((int)(0.5*screenWidth), (int)(0.5*screenHeight), Bitmap.Config.ARGB_8888);
            // Assigns the activity's field here, which is why onCreate can draw into drawCanvas
            // only after this constructor has run.
            drawCanvas = new Canvas();
            drawCanvas.setBitmap(maskBitmap);
            drawCanvas.drawColor(Color.TRANSPARENT);
            brushPath = new Path();
            brushPaint = new Paint();
            brushPaint.setAntiAlias(true);
            brushPaint.setColor(Color.parseColor("#fa0244"));
            brushPaint.setStyle(Paint.Style.STROKE);
            brushPaint.setStrokeJoin(Paint.Join.BEVEL);
            // With CLEAR transfer mode, every pixel this paint covers becomes fully transparent
            // whatever its color. The blur mask softens the edge of the cleared circle.
            eraserPaint.setAlpha(0x00);
            eraserPaint.setStrokeJoin(Paint.Join.BEVEL);
            eraserPaint.setStrokeCap(Paint.Cap.BUTT);
            eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            eraserPaint.setAntiAlias(true);
            eraserPaint.setMaskFilter(new BlurMaskFilter(25, BlurMaskFilter.Blur.SOLID));
            cursorPath = new Path();
            cursorPaint = new Paint();
            cursorPaint.setAntiAlias(true);
            cursorPaint.setColor(Color.parseColor("#150ee6"));
            cursorPaint.setStyle(Paint.Style.FILL);
            cursorPaint.setStrokeJoin(Paint.Join.BEVEL);
            cursorPaint.setStrokeWidth(5);
            if(screenWidth>1080) {
                touchX = (int) (0.5 * screenWidth * 5 / 6);
                touchY = (int) (0.5 * screenWidth * 5 / 6);
            }

        }
        /**
         * Moves the preview circle to distance px above the current touch point with the given
         * radius. The cursor circle keeps a fixed 30 px radius. invalidate schedules a redraw.
         */
        public void updateBrushCircle(int distance, int size) {
            brushPath.reset();
            brushPath.addCircle(touchX, touchY-distance, size, Path.Direction.CW);
            cursorPath.reset();
            cursorPath.addCircle(touchX, touchY, 30, Path.Direction.CW);
            invalidate();
        }

        /**
         * Draws the image first, then the preview circle, then the cursor, so both markers stay on
         * top.
         */
        @Override
        public void onDraw(Canvas canvas) {
            canvas.drawBitmap(maskBitmap, 0, 0, bitmapPaint);
            canvas.drawPath(brushPath, brushPaint);
            canvas.drawPath(cursorPath, cursorPaint);
        }




        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every down, move and up event clears one circle at the offset point. Nothing joins
            // successive positions, so the spacing of the erased circles follows the spacing of
            // the events.
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            // Erase above the finger, shifted up by the offset distance
            drawCanvas.drawCircle(touchX, touchY - offsetDistance, brushSize, eraserPaint);
            brushPath.reset();
            brushPath.addCircle(touchX, touchY-offsetDistance, brushSize, Path.Direction.CW);
            cursorPath.reset();
            cursorPath.addCircle(touchX, touchY, 30, Path.Direction.CW);

            // On release, the snapshot is posted to run after this event is handled. The history
            // trimming below therefore happens before the new snapshot is appended.
            if(event.getAction() == MotionEvent.ACTION_UP) {
                eraserView.post(new Runnable() {
                    @Override
                    public void run() {
                        brushPath.reset();
                        cursorPath.reset();
                        // The snapshot runs after this touch has been drawn and the brush and
                        // cursor paths are cleared, so only the erased image is stored.
                        history.add(viewToBitmap(eraserView));
                        // Moves the history position to the newest snapshot.
                        historyIndex = history.size()-1;
                    }
                });
                // Re-adds the circles after the reset above so the preview still shows for this
                // release. The posted runnable clears them again before taking the snapshot.
                brushPath.addCircle(touchX, touchY - offsetDistance, brushSize, Path.Direction.CW);
                cursorPath.addCircle(touchX, touchY, 30, Path.Direction.CW);
                // Undone steps count as discarded once a new stroke is released, so they are
                // dropped before the snapshot of this stroke follows the one shown.
                history.subList(historyIndex + 1, history.size()).clear();
                // Drops the oldest snapshot when five or more remain, so adding this stroke's
                // snapshot keeps history at five. The index is reset here and set again once the
                // snapshot is added.
                if(history.size() >= 5) {
                    history.remove(0);
                    historyIndex = history.size() - 1;
                }
            }

            invalidate();
            // Returning true consumes the touch, so move and up events keep arriving for this
            // stroke.
            return true;
        }
    }

}
