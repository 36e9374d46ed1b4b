/*
 * Builds a styled text picture for the cut-out editor. Text typed into an EditText is mirrored
 * into a preview TextView inside a 4:3 frame, and seek bars, two color pickers, a gravity dialog
 * and a horizontal font list restyle that preview. The shadow seek bars and the shadow color
 * picker share four fields, and each one re-applies the whole shadow layer from them. The done
 * button snapshots the frame on the UI thread, then SaveTextTask writes it as a PNG on a
 * background thread, starts a media scan, sets a flag on EditCutOutPicActivity and a preference,
 * and finishes. Photos returned for camera and gallery requests are scaled, framed in white and
 * added as selectable StickerViews over the layout.
 */
package com.lorlavia.gardenphotoeditorcutpastephotoeditor;

import android.app.ActionBar.LayoutParams;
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
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import colorpicker.ColorPickerStyle;
import colorpicker.OnColorSelectedListener;

import colorpickerdialog.ColorPickerBuilder;
import colorpickerdialog.ColorPickerOkListener;

import sticker.StickerView;

import textsticker.EditableTextView;
import textsticker.TextItemManager;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CutOutTextActivity extends Activity {
	private RelativeLayout tempLayout,rootLayout;
	private String selectedImagePath;
	/**
	 * Last ARGB color confirmed in either color picker; both the text color and the shadow color
	 * dialogs overwrite it.
	 */
	int selectedColor = 0xffac3342;
	private ImageView okButton;
	private ImageView textColorButton;
	private ImageView shadowButton,gravityButton;
	private LinearLayout optionsLayout,backLayout,editLayout;
	private FrameLayout mainLayout;
	private ImageView backgroundImage;
	private TextView previewText,shadowXLabel,shadowYLabel,shadowLabel,fontSizeLabel;
	MediaScannerConnection mediaScanner;
	private LinearLayout fontLayout;
	/**
	 * Written by the save task on its background thread and read in onSaved on the UI thread; an
	 * empty string means the PNG was not written.
	 */
	private String savedPath = "";
	ProgressDialog progressDialog;
	/**
	 * Static, so the values measured in onCreate are shared with every instance and read by
	 * onActivityResult when it scales gallery images.
	 */
	static int screenWidth,screenHeight;
	
	
	/**
	 * The stream is closed by try-with-resources; a missing or unreadable asset leaves the result
	 * null, so callers such as the font adapter and the background image get a null bitmap rather
	 * than an exception.
	 */
	static public Bitmap loadAssetBitmap(Context context, String name){
		Bitmap bitmap = null;
		try (InputStream stream = context.getAssets().open(name)) {
			bitmap = BitmapFactory.decodeStream(stream);
		} catch (IOException e) {
			
		}
		return bitmap;
	}

	/**
	 * Renders the view at its current laid-out size into a new ARGB_8888 bitmap, so the view must
	 * already have a non-zero width and height or Bitmap.createBitmap throws.
	 */
	public static Bitmap viewToBitmap(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The background is painted first, and white only when there is none; mainLayout has a
		// transparent color background, so the white fill is skipped for it and the PNG keeps
		// alpha around the text.
		Drawable drawable = view.getBackground();
		if (drawable != null)
			drawable.draw(canvas);
		else
			canvas.drawColor(Color.WHITE);
		// Draws the view itself and its children on top of the background, which is how the
		// preview text ends up in the snapshot.
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * The first decode reads only the bounds, then a sample size is picked. Example: a 4000x3000
	 * photo with 1000x700 requested gives round(3000/700)=4, width 4000/4=1000 is not over 1000,
	 * so 4 stays and the result is about 1000x750. The width check replaces the height-based size
	 * rather than combining them: 5000x3000 gives 4, then 1250>1000 gives round(5000/1000)=5.
	 */
	public static Bitmap decodeSampledBitmap(String imagePath, int reqWidth,int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		int height = options.outHeight;
		int width = options.outWidth;
		// RGB_565 uses two bytes per pixel and has no alpha, which suits camera photos and halves
		// the memory of ARGB_8888.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		int sampleSize = 1;
		if (height > reqHeight) { sampleSize = Math.round((float) height/ (float) reqHeight);}
		int expectedWidth = width / sampleSize;
		if (expectedWidth > reqWidth) {sampleSize = Math.round((float) width/ (float) reqWidth);}
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(imagePath, options);
	}
	/**
	 * Holds the stickers in the order they were added; onEditRequested moves a sticker to the end
	 * of this list, while the drawing order in rootLayout is left as it is.
	 */
	private ArrayList<View> stickerViews;
	private TextItemManager textItemManager;
	/**
	 * Takes the edit state off the previous sticker and off the shared editable text before giving
	 * it to the new sticker, so only one item shows its edit controls at a time.
	 */
	private void selectSticker(final StickerView sticker) {
		if (selectedSticker != null) {selectedSticker.setInEdit(false);}
		if(editableText != null){editableText.setInEdit(false);}
		selectedSticker = sticker;
		sticker.setInEdit(true);
	}
	/**
	 * Wraps the bitmap in a StickerView, adds it to both rootLayout and stickerViews, and selects
	 * it; the listener keeps the list, the layout and selectedSticker consistent.
	 */
	private void addStickerBitmap(Bitmap image) {
		final StickerView sticker = new StickerView(this);
	    sticker.setBitmap(image);
		sticker.setOperationListener(new StickerView.OperationListener() {
			@Override
			public void onDeleteRequested() {
				// Removal has to happen in both places, otherwise the list would keep a sticker
				// that is no longer on screen.
				stickerViews.remove(sticker);
				rootLayout.removeView(sticker);
			}
			@Override
			public void onSelected(StickerView sticker) {
				if(editableText !=null){editableText.setInEdit(false);}
			    selectedSticker.setInEdit(false);
				selectedSticker = sticker ;
				selectedSticker.setInEdit(true);
			}
			@Override
			public void onEditRequested(StickerView sticker) {
				
				// Moves the sticker to the end of the list, and does nothing if it is already
				// last. Example: [A,B,C] with A edited gives remove(0) -> [B,C], then add ->
				// [B,C,A].
				int num = stickerViews.indexOf(sticker);
				if (num == stickerViews.size() - 1) {
					return;
				}
                stickerViews.add(stickerViews.remove(num));
				
			}
		});
		// Each sticker fills the whole root layout and is added after the existing children, so it
		// draws above the controls and the preview frame.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rootLayout.addView(sticker, params);
		stickerViews.add(sticker);
		selectSticker(sticker);
	}

	/**
	 * Scales the image so its shorter side is about 500 px, then pads it with a white border on
	 * every side. Example: 1000x750 first becomes 500x375; being landscape, it is rescaled to
	 * 500*500/375=666 by 500, and with borderSize 20 the result is 706x540 with the photo drawn at
	 * (20,20). A 750x1000 portrait ends at 500x666 and then 540x706.
	 */
	public Bitmap addBorder(Bitmap resource, int borderSize) {
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(resource, 500, 500 * resource.getHeight() / resource.getWidth(), false);
		// The first scale fixes the width at 500; a portrait image keeps width 500 here, a
		// landscape one is rescaled so its height becomes 500, and a square image stays 500x500.
		if (scaledBitmap.getWidth()<scaledBitmap.getHeight()) {
			scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, 500, 500 * scaledBitmap.getHeight() / scaledBitmap.getWidth(), false);
			}
        else if (scaledBitmap.getWidth()>scaledBitmap.getHeight()){
			scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, 500 * scaledBitmap.getWidth() / scaledBitmap.getHeight(), 500, false);
			}
		// The bordered bitmap takes the config of the scaled image, for example RGB_565 for camera
		// photos decoded by decodeSampledBitmap.
		Bitmap bmpWithBorder = Bitmap.createBitmap(scaledBitmap.getWidth() + borderSize * 2, scaledBitmap.getHeight() + borderSize * 2, scaledBitmap.getConfig());
		Canvas canvas = new Canvas(bmpWithBorder);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(scaledBitmap, borderSize, borderSize, null);
		return bmpWithBorder;
	}
	
	/**
	 * Always writes to the same Text_Pic.png at the root of external storage, so each save
	 * overwrites the last one. It returns the path on success and an empty string on any failure,
	 * which onSaved uses as its failure sign.
	 */
	public String saveBitmapToFile(Bitmap bmp) {
		File imageFile = new File(Environment.getExternalStorageDirectory(),
		"/Text_Pic.png");
		try {
			FileOutputStream fos = new FileOutputStream(imageFile);
			try {
				// PNG is lossless, so the quality argument of 100 has no effect on the output.
				bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
				// The scan starts before the path is returned so the saved picture gets indexed by
				// the media store.
				scanMediaFile(imageFile.toString());
				return imageFile.toString();
			} catch (Exception e) {
				e.printStackTrace();
				// When compress or flush fails, the stream is still closed here before the failure
				// result is returned.
				try { fos.close(); } catch (Exception ignored) {}
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * Resolves a content Uri to a file path through the DATA column, and falls back to the Uri's
	 * own path when the query returns no cursor. The result is null when the cursor has no row or
	 * no DATA column.
	 */
	public String getPathFromUri(Uri contentUri) {
		Cursor cursor = null;
		String res = null;
		String[] proj = {MediaStore.Images.Media.DATA};
		cursor = getContentResolver().query(contentUri, proj, null, null,null);
		if (cursor == null) {
			res = contentUri.getPath();
		} else {
			try {
				int index = cursor
				.getColumnIndex(MediaStore.Images.Media.DATA);
				if (cursor.moveToFirst() && index >= 0)
					res = cursor.getString(index);
			} finally {
				cursor.close();
			}
		}
		return res;
	}
	
	/**
	 * The connection is kept in a field because the callbacks need it. Each call replaces the
	 * field, and it disconnects after its scan completes. It binds through the application
	 * context, because the activity finishes right after a save.
	 */
	public void scanMediaFile(final String path) {
		mediaScanner = new MediaScannerConnection(
				getApplicationContext(),
				new MediaScannerConnection.MediaScannerConnectionClient() {
					@Override
					public void onMediaScannerConnected() {
						mediaScanner.scanFile(path, null /* mimeType */);
					}

					@Override
					public void onScanCompleted(String path, Uri uri) {
						mediaScanner.disconnect();

					}
				});
		mediaScanner.connect();
	}
	
	/**
	 * Result codes 2000 and 4000 for request 2000 are handled before the RESULT_OK check; 4000 is
	 * passed back to this activity's own caller through setResult before finishing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {if(resultCode==2000&&requestCode==2000){finish();}if(resultCode==4000&&requestCode==2000){setResult(4000);finish();}
	// Every image request below needs RESULT_OK, so a cancelled camera or gallery pick leaves the
	// screen unchanged.
	if (resultCode != RESULT_OK) {
		return;
	}
	if (requestCode == 1) {
		Uri originalUri = data.getData();
		selectedImagePath = getPathFromUri(originalUri);
		if (selectedImagePath != null) {
			Bitmap originalBitmap = BitmapFactory.decodeFile(selectedImagePath);
			if (originalBitmap == null)
				return;
			float ratio = originalBitmap.getWidth()/ (float) originalBitmap.getHeight();
			if(originalBitmap.getWidth()> screenWidth){
				originalBitmap = Bitmap.createScaledBitmap(originalBitmap,
						screenWidth,
						(int) (screenWidth / ratio), false);
			}
		}
	}else if (requestCode == 2) {
		// The camera result is read from a fixed image.jpg at the root of external storage rather
		// than from the returned intent.
		File cameraPhoto = new File(Environment.getExternalStorageDirectory() + File.separator + "image.jpg");     
		String selectedPhotoPath = cameraPhoto.getAbsolutePath();
		// Sampled decode bounds the photo to about 1000x700 before addBorder scales its shorter
		// side to 500 anyway.
		Bitmap originalBitmap = decodeSampledBitmap(selectedPhotoPath, 1000, 700);
		if (originalBitmap == null)
			return;
		Bitmap borderedImage = addBorder(originalBitmap, 20);
		addStickerBitmap(borderedImage);
	}else if (requestCode == 3) {
		Uri originalUri = data.getData();
		selectedImagePath = getPathFromUri(originalUri);
		if (selectedImagePath != null) {
			Bitmap originalBitmap = BitmapFactory.decodeFile(selectedImagePath);
			if (originalBitmap == null)
				return;
	}}else if (requestCode == 4){
		Uri originalUri = data.getData();
		selectedImagePath = getPathFromUri(originalUri);
		if (selectedImagePath != null) {
			Bitmap originalBitmap = BitmapFactory.decodeFile(selectedImagePath);
			if (originalBitmap == null)
				return;
			// Only images wider than the screen are shrunk, keeping the aspect ratio. Example:
			// 3000x2000 on a 1080 px wide screen gives ratio 1.5 and 1080x720, which addBorder
			// turns into 750x500 and then 790x540 with the border.
			float ratio = originalBitmap.getWidth()/ (float) originalBitmap.getHeight();
			if(originalBitmap.getWidth()> screenWidth){
				originalBitmap = Bitmap.createScaledBitmap(originalBitmap,
						screenWidth,
						(int) (screenWidth / ratio), false);
			}
			Bitmap borderedImage = addBorder(originalBitmap, 20);
			addStickerBitmap(borderedImage);
		}
	}}
	
	@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	tempLayout = new RelativeLayout(this);
	setContentView(R.layout.cutouttextactivity);
	rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
	rootLayout.setBackgroundColor(Color.parseColor("#000000"));
	Display display = getWindowManager().getDefaultDisplay();
	// Display.getWidth and getHeight give the full display size in pixels; every position and size
	// below is derived from these two values.
	screenWidth = display.getWidth();
	screenHeight = display.getHeight();
	
	AdView adView = new AdView(this, getResources().getString(R.string.FBBannerAd),AdSize.BANNER_320_50);
	rootLayout.addView(adView);
	adView.loadAd();
	
	optionsLayout = new LinearLayout(this);
	LayoutParams optionsParams = new LayoutParams(screenWidth,(screenWidth * 16) / 16);
	optionsLayout.setX(0);
	optionsLayout.setY(screenHeight/5);
	optionsLayout.setLayoutParams(optionsParams);
	optionsLayout.setBackgroundColor(Color.TRANSPARENT);
	
	backLayout = new LinearLayout(this);
	LayoutParams backParams = new LayoutParams(screenWidth,(screenWidth*16)/16);
	backLayout.setX(0);
	backLayout.setY(0);
	backLayout.setLayoutParams(backParams);
	backLayout.setBackgroundColor(Color.parseColor("#98cfaf"));
	
	mainLayout = (FrameLayout) findViewById(R.id.MainLayoutText);
	mainLayout.setY(0);
	mainLayout.setX(0);
	// The preview frame is screen-wide with a 4:3 aspect ratio; viewToBitmap later uses this size
	// as the size of the saved PNG.
	mainLayout.getLayoutParams().width = screenWidth;
	mainLayout.getLayoutParams().height = (screenWidth * 3) / 4;
    mainLayout.setBackgroundColor(Color.TRANSPARENT);
	
	backgroundImage = new ImageView(this);
	backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
	LayoutParams backgroundParams = new LayoutParams(screenWidth, screenWidth);
	// Centres the square background image vertically on the 4:3 frame. Example: width 1080 gives
	// frame height 810 and Y = -(1080-810)/2 = -135, so the image spans -135 to 945 around the
	// frame centre 405.
	backgroundImage.setY(-(screenWidth - (screenWidth * 3) / 4) / 2);
	backgroundImage.setX(0);
	backgroundImage.setLayoutParams(backgroundParams);
	// The intent extra picks which garden_N.jpg asset is shown behind the text, with 0 as the
	// default.
	backgroundImage.setImageBitmap(loadAssetBitmap(this, "AppBackground/garden_" + getIntent().getIntExtra("id_background_behind_text", 0) + ".jpg"));
	
	fontSizeLabel = new TextView(this);
	fontSizeLabel.setText("Font Size");
	fontSizeLabel.setTextColor(getResources().getColor(R.color.white));
	fontSizeLabel.setY((int) (screenHeight * 0.70));
	fontSizeLabel.setX((int) (screenWidth*0.54));
	rootLayout.addView(fontSizeLabel);
	shadowLabel = new TextView(this);
	shadowLabel.setText("Font Shadow");
	shadowLabel.setTextColor(getResources().getColor(R.color.white));
	shadowLabel.setY((int) (screenHeight * 0.70));
	shadowLabel.setX((int) (screenWidth*0.04));
	rootLayout.addView(shadowLabel);
	
	shadowYLabel = new TextView(this);
	shadowYLabel.setText("Font Shadow-Y");
	shadowYLabel.setTextColor(getResources().getColor(R.color.white));
	shadowYLabel.setY((int) (screenHeight * 0.62));
	shadowYLabel.setX((int) (screenWidth*0.54));
	rootLayout.addView(shadowYLabel);
	
	shadowXLabel = new TextView(this);
	shadowXLabel.setText("Font Shadow-X");
	shadowXLabel.setTextColor(getResources().getColor(R.color.white));
	shadowXLabel.setY((int) (screenHeight * 0.62));
	shadowXLabel.setX((int) (screenWidth*0.04));
	rootLayout.addView(shadowXLabel);
	
	SeekBar fontBar = new SeekBar(this);
	// The progress is set before the listener is attached, so it does not reach previewText, which
	// is only created further down.
	fontBar.setMax(199);
	fontBar.setProgress(71);
	rootLayout.addView(fontBar);
	RelativeLayout.LayoutParams fontBarParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(screenWidth * 48/100,screenHeight /  20));
	fontBar.setY((int) (screenHeight * 0.72));
	fontBar.setX((int) (screenWidth*0.50));
	fontBar.setLayoutParams(fontBarParams);
	fontBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {}
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
			// Progress maps straight to the text size in sp, from 0 to 199.
			previewText.setTextSize(progress);
			}});
	SeekBar shadowRadiusBar = new SeekBar(this);
	// Radius ranges from 0 to 21.
	shadowRadiusBar.setMax(21);
	shadowRadiusBar.setProgress(2);
	rootLayout.addView(shadowRadiusBar);
	RelativeLayout.LayoutParams shadowRadiusBarParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(screenWidth * 48/100,screenHeight /  20));
	shadowRadiusBar.setY((int) (screenHeight * 0.72));
	shadowRadiusBar.setLayoutParams(shadowRadiusBarParams);
	shadowRadiusBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {}
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
			// The shadow is stored in fields because setShadowLayer takes radius, offsets and
			// color together, so each bar has to re-apply the values the others last set.
			shadowRadius = progress;
			previewText.setShadowLayer(shadowRadius, shadowDx,shadowDy, shadowColor);	
		}});
	
	SeekBar shadowDxBar = new SeekBar(this);
	shadowDxBar.setMax(31);
	shadowDxBar.setProgress(18);
	rootLayout.addView(shadowDxBar);
	RelativeLayout.LayoutParams shadowDxBarParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(screenWidth * 48/100,screenHeight /  20));
	shadowDxBar.setY((int) (screenHeight * 0.64));
	shadowDxBar.setLayoutParams(shadowDxBarParams);
	shadowDxBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {}
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
			// Progress 0..31 is shifted by 15 to an offset of -15..16 px, for example 15 gives 0
			// and 0 gives -15.
			shadowDx = progress - 15;
			previewText.setShadowLayer(shadowRadius, shadowDx,shadowDy, shadowColor);	
		}});
	
	SeekBar shadowDyBar = new SeekBar(this);
	shadowDyBar.setMax(31);
	shadowDyBar.setProgress(18);
	rootLayout.addView(shadowDyBar);
	RelativeLayout.LayoutParams shadowDyBarParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(screenWidth * 48/100,screenHeight /  20));
	shadowDyBar.setX((int) (screenWidth*0.50));
	shadowDyBar.setY((int) (screenHeight * 0.64));
	shadowDyBar.setLayoutParams(shadowDyBarParams);
	shadowDyBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {}
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
			// Same mapping as the X bar: progress 0..31 becomes a vertical offset of -15..16 px.
			shadowDy = progress - 15;
			previewText.setShadowLayer(shadowRadius, shadowDx,shadowDy, shadowColor);	
		}});

	previewText = new TextView(this);
	previewText.setText("Enter Your Text Here");
	previewText.setTextSize(45);
	previewText.setTextColor(getResources().getColor(R.color.white));
	previewText.setGravity(Gravity.CENTER);
	previewText.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {}
	});
	previewText.setTypeface(Typeface.createFromAsset(getAssets(), "FontsFile/tt_font_25.otf"));
	// This initial shadow is set directly and is not taken from the shadow fields; the first
	// change on any shadow bar or the shadow color picker replaces it with the field values.
	previewText.setShadowLayer(0,5,5, Color.BLACK);
	previewText.setLayoutParams(new LayoutParams(screenWidth, (screenWidth * 3) / 4));
	previewText.setGravity(Gravity.CENTER);
	// The preview is the only child of mainLayout, so it is the only thing captured when the frame
	// is snapshotted.
	mainLayout.addView(previewText);
	
	shadowButton = new ImageView(this);
	// Buttons are one thirteenth of the screen height tall with a 400:218 width to height ratio.
	// Example: height 1920 gives 147 px tall and 147*400/218=269 px wide.
	LayoutParams buttonParams = new LayoutParams((screenHeight / 13) * 400/218, screenHeight / 13);
	// The bottom row is four quarter-width columns, and each button is centred in its column: X =
	// column*w/4 + (w/4 - buttonWidth)/2. With width 1080 and a 269 px button, the columns start
	// at 0, 270, 540 and 810 with an offset of 0.
	shadowButton.setX(((screenWidth * 1) / 4)+(((screenWidth * 1) / 4) - (screenHeight / 13) * 400/218)/2);
	shadowButton.setY(screenHeight-(screenHeight / 8));
	shadowButton.setLayoutParams(buttonParams);
	shadowButton.setBackgroundResource(R.drawable.ic_shadow_selector);
	shadowButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
	    ColorPickerBuilder
	    .with(CutOutTextActivity.this)
	    .setTitle("Select Text Shadow Color")
	    .setInitialColor(Color.WHITE).setShape(ColorPickerStyle.Shape.CIRCLE)
	    .setDensity(12).setOnColorSelectedListener(new OnColorSelectedListener() {
	                                                @Override
	                                                public void onColorSelected(int color) {}
	                                            })
	    .setPositiveButton("Done", new ColorPickerOkListener() {
	                                                @Override
	                                                public void onOk(DialogInterface dialog, int color, Integer[] lastSelectedColor) {
	                                                	selectedColor = color;	
	                                                	// Round-trips the picked ARGB int through an
	                                                	// eight-digit hex string; 0xffac3342 gives #ffac3342
	                                                	// and parses back to the same value.
	                                                	shadowColor = Color.parseColor(String.format("#%08x", selectedColor));
	                                                	previewText.setShadowLayer(shadowRadius, shadowDx,shadowDy, shadowColor);	
	                                                }
	                                            })
	    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
	                                                @Override
	                                                public void onClick(DialogInterface dialog, int which) {}
	     })
	     .build()
	     .show();}});
	
	gravityButton = new ImageView(this);
	gravityButton.setX(((screenWidth * 2) / 4)+((screenWidth * 1) / 4 - ((screenHeight / 13) * 400/218))/2);
	gravityButton.setY(screenHeight-(screenHeight / 8));
	gravityButton.setLayoutParams(buttonParams);
	gravityButton.setBackgroundResource(R.drawable.ic_gravity_selector);
	gravityButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
	    	AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CutOutTextActivity.this);
	    	// The three dialog button slots are mapped to RIGHT on positive, CENTER on negative
	    	// and LEFT on neutral.
	    	final AlertDialog gravityDialog = dialogBuilder.create();
	    	gravityDialog.setTitle("Text Gravity");
	    	gravityDialog.setButton(AlertDialog.BUTTON_POSITIVE, "RIGHT",new DialogInterface.OnClickListener() {
	              @Override
	              public void onClick(DialogInterface dialog, int which) {
	            	  previewText.setGravity(Gravity.RIGHT);
	              }
	          });
	    	gravityDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "CENTER",new DialogInterface.OnClickListener() {
	              @Override
	              public void onClick(DialogInterface dialog, int which) {
	            	  previewText.setGravity(Gravity.CENTER);
	              }
	          });
	    	
	    	gravityDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "LEFT",new DialogInterface.OnClickListener() {
	              @Override
	              public void onClick(DialogInterface dialog, int which) {
	            	  previewText.setGravity(Gravity.LEFT);
	              }
	          });
	    	gravityDialog.show();
		}});
	
	okButton = new ImageView(this);
	okButton.setX(((screenWidth * 3) / 4)+((screenWidth * 1) / 4 - ((screenHeight / 13) * 400/218))/2);
	okButton.setY(screenHeight-(screenHeight / 8));
	okButton.setLayoutParams(buttonParams);
	okButton.setBackgroundResource(R.drawable.ic_ok_done_selector);
	okButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The snapshot is taken here on the UI thread, because views may only be drawn there;
			// only the file write runs in the task.
			Bitmap bitmap = viewToBitmap(mainLayout);
	         SaveTextTask task = new SaveTextTask(bitmap);
	         task.execute();
	}});
	
	
	HorizontalListView fontList = (HorizontalListView)findViewById(R.id.FontHorizontal);
	fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {Typeface tf;
		// fonts at these positions are OpenType files, the rest TrueType
		if(position == 1 ||position == 3 || position == 6 || position == 8 || position == 11 || position ==12 || position ==13 ||position == 14 || position == 15 || position == 17 || position == 19 || position == 21 || position == 23 || position == 24 || position == 25 || position == 26){
		tf = Typeface.createFromAsset(getAssets(), "FontsFile/tt_font_" + position + ".otf");}else{tf = Typeface.createFromAsset(getAssets(), "FontsFile/tt_font_" + position + ".ttf");}
			previewText.setTypeface(tf);
	}});
	
	DisplayMetrics displayMetrics = CutOutTextActivity.this.getResources().getDisplayMetrics();
	// When both heights agree, screenHeight/dpHeight equals pixels per dp, so
	// 60*(screenHeight/dpHeight) is 60 dp in pixels, for example 180 px at density 3.
	float dpHeight = displayMetrics.heightPixels / displayMetrics.density;
	
	fontList.setAdapter(fontAdapter);
	fontList.setBackgroundColor(Color.parseColor("#000000"));
	fontList.setY(screenHeight-(screenHeight / 9)-(60*(screenHeight/dpHeight))); 
		
	editLayout = new LinearLayout(this);
	LayoutParams editParams = new LayoutParams((int) (screenWidth*0.95), screenHeight / 5);
	// Centres the 95%-wide edit box horizontally and places its top at 0.625 of the screen width.
	editLayout.setX((int) (screenWidth-(screenWidth*0.95))/2);
	editLayout.setY((float) (screenWidth*2.5/4));
	editLayout.setLayoutParams(editParams);
	editLayout.setBackgroundResource(R.drawable.ic_edit_layout_shap);
	EditText editText = new EditText(this);
	editText.setLayoutParams(editParams);
	editText.setHint("Enter Your Text");
	editText.setHintTextColor(Color.parseColor("#000000"));
	editText.addTextChangedListener(new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			// Copies the whole field on every change, so the preview always mirrors the edit box,
			// including when it is empty.
			previewText.setText(editText.getText());
			
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
		@Override
		public void afterTextChanged(Editable s) {}
	});
	editLayout.addView(editText);
	
	textColorButton = new ImageView(this);
	textColorButton.setX(((screenWidth * 0) / 4)+((screenWidth * 1) / 4 - ((screenHeight / 13) * 400/218))/2);
	textColorButton.setY(screenHeight-(screenHeight / 8));
	textColorButton.setLayoutParams(buttonParams);
	textColorButton.setBackgroundResource(R.drawable.ic_text_color_selector);
	textColorButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
    ColorPickerBuilder
    .with(CutOutTextActivity.this)
    .setTitle("Select Text Color")
    .setInitialColor(Color.WHITE).setShape(ColorPickerStyle.Shape.CIRCLE)
    .setDensity(12).setOnColorSelectedListener(new OnColorSelectedListener() {
                                                @Override
                                                public void onColorSelected(int color) {
                                                 
                                                }
                                            })
    .setPositiveButton("Done", new ColorPickerOkListener() {
                                                @Override
                                                public void onOk(DialogInterface dialog, int color, Integer[] lastSelectedColor) {
                                                	selectedColor = color;	
                                                	previewText.setTextColor(Color.parseColor(String.format("#%08x", selectedColor)));
                                                }
                                            })
    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    
                                                }
                                            })
                                            .build()
                                            .show();
    		}});
	
	   rootLayout.addView(shadowButton);
	   rootLayout.addView(gravityButton);
	   rootLayout.addView(textColorButton);
	   rootLayout.addView(okButton);
	   rootLayout.addView(backgroundImage);
	   rootLayout.addView(editLayout);
	   // Removing and re-adding the frame makes it the last child of rootLayout, so it draws above
	   // the background image added just before it.
	   rootLayout.removeView(mainLayout);
	   rootLayout.addView(mainLayout);
	   
	   // Created after the views are built; stickers are only added later from onActivityResult,
	   // which relies on this list existing.
	   stickerViews = new ArrayList<>();
		textItemManager = new TextItemManager(this);
		textItemManager.setListener(new TextItemManager.Listener() {
			@Override
			public void bind(View view, String content){
				((EditableTextView)view).setText(content);
			}
		});
}

/**
 * Supplies 30 font previews, matching the tt_font_0 to tt_font_29 typefaces chosen by the click
 * handler at the same position.
 */
private BaseAdapter fontAdapter = new BaseAdapter() {
	@Override
	public int getCount() {
		return 30;
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// A new item is inflated and its preview PNG decoded on each call, because convertView is
		// ignored.
		View itemView = inflater.inflate(R.layout.cutoutsquareimagelayout,null);
		ImageView imageView = (ImageView) itemView.findViewById(R.id.SquareImage);
		imageView.setImageBitmap(loadAssetBitmap(CutOutTextActivity.this,"TextFonts/font_" + position + ".png"));
		// The image view id is set to the list position of the font it shows.
		imageView.setId(position);
		return itemView;
	}};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	/**
	 * Static and public, so the current sticker and editable text are shared across instances;
	 * editableText may be null, which is why the selection code checks it.
	 */
	static public StickerView selectedSticker;
	static public EditableTextView editableText;
	/**
	 * Current shadow settings, shared by the three shadow seek bars and the shadow color picker,
	 * which each pass all four to setShadowLayer.
	 */
	private int shadowColor = Color.parseColor("#ffffff");	
	private int shadowDx = 5;	
	private int shadowDy = 5;	
	private int shadowRadius = 3;
	
	
	/**
	 * Shows a progress dialog when it is constructed, writes the bitmap on a background thread,
	 * then reports the outcome on the UI thread through onSaved.
	 */
	public class SaveTextTask extends AsyncTask<Void, Void, Void> {
	        /**
	         * Runs on the background thread and hands its result over through the activity's
	         * savedPath field rather than a return value.
	         */
	        Bitmap image;protected Void saveText(Void... params) {
	            savedPath=saveBitmapToFile(image);
	            return null;
	          }

	        /**
	         * Must be constructed on the UI thread, because it creates and shows the progress
	         * dialog right away.
	         */
	        public SaveTextTask(Bitmap image) {
	            this.image = image;
	            CutOutTextActivity.this.progressDialog = new ProgressDialog(CutOutTextActivity.this);
	            CutOutTextActivity.this.progressDialog.setMessage("Saving Text..");
	            CutOutTextActivity.this.progressDialog.show();
	        }

	
	/**
	 * Runs on the UI thread after the save. It dismisses the dialog, and only when the write
	 * succeeded tells the editor of the text picture and closes the activity.
	 */
	protected void onSaved(Void result) {
		super.onPostExecute(result);
		progressDialog.dismiss();
		// saveBitmapToFile returns an empty path on any failure, so this check covers failures
		// both in opening the stream and in writing the file.
		if (savedPath.equals("")) {
			Toast.makeText(getApplicationContext(), "Text not saved", Toast.LENGTH_LONG).show();
			return;
		}
		// Both the static flag and the stored preference are set before finishing, so the editor
		// screen can pick up the new text picture when it resumes.
		EditCutOutPicActivity.pendingTextPic = true ;
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(CutOutTextActivity.this).edit();
		editor.putBoolean("textpicsave", true);
		editor.apply();
	    finish();
	  }

	@Override
	protected Void doInBackground(Void... params) {
		// AsyncTask runs this on a worker thread, and onPostExecute sees the savedPath value
		// written here.
		return saveText(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		// Called by AsyncTask on the UI thread once doInBackground returns.
		onSaved(result);
	}
	}
	
 }
