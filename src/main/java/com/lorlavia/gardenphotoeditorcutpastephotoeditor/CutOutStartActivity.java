package com.lorlavia.gardenphotoeditorcutpastephotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;

/**
 * The launcher: opens the gallery pick, and the picked picture opens the eraser screen. A
 * cancelled pick, or one that is not a picture, closes the app.
 */
public class CutOutStartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Request code 1 is the only one onActivityResult acts on.
        startActivityForResult(
                Intent.createChooser(new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "Choose Photo"),
                1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                // decodeStream returns null for data that is not a picture; then no eraser screen
                // opens.
                EraserCanvasView.sharedBitmap = BitmapFactory.decodeStream(in);
                if (EraserCanvasView.sharedBitmap != null)
                    startActivity(new Intent(this, CutOutPainDrawActivity.class));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached on every result, picked, cancelled or failed, so the launcher never stays behind
        // the eraser screen.
        finish();
    }
}
