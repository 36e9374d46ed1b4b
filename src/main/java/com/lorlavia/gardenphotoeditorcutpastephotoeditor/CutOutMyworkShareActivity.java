/*
 * Builds a black layout by hand that shows the picture at the path the editor saved last, with a
 * share button below it. The screen size is read in onCreate and drives all placement. A tap on
 * the button sends that same file to a chooser as a JPEG stream.
 */
package com.lorlavia.gardenphotoeditorcutpastephotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

/**
 * Shows the picture that the editor saved last and shares it through a chooser.
 */
public class CutOutMyworkShareActivity extends Activity {

    /**
     * Written by each onCreate from the default display; being static, the values are shared by
     * every instance.
     */
    static int screenWidth, screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        FrameLayout rootLayout = new FrameLayout(this);
        rootLayout.setBackgroundColor(Color.parseColor("#000000"));
        setContentView(rootLayout);

        // The saved picture is a square as wide as the screen, a tenth of the way down, as the
        // editor's edit area was.
        ImageView savedImage = new ImageView(this);
        savedImage.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth));
        savedImage.setY(screenHeight / 10);
        savedImage.setImageBitmap(BitmapFactory.decodeFile(EditCutOutPicActivity.savedImagePath));
        rootLayout.addView(savedImage);

        ImageView shareButton = new ImageView(this);
        // A quarter of the screen wide and 4/7 of that high: 80 by 45 on a 320-pixel screen.
        shareButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, (screenWidth / 4) * 4 / 7));
        shareButton.setBackgroundResource(R.drawable.ic_share_selector);
        // 3/8 of the width plus half of the quarter-width button puts the button's centre in the
        // middle of the screen.
        shareButton.setX(screenWidth * 3 / 8);
        // On a 320x470 screen this puts the top of the button at 470 − 80·4/5 = 406.
        shareButton.setY(screenHeight - (screenWidth / 4) * 4 / 5);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                // The path is read again at tap time, so the intent carries the file URI of the
                // latest save.
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(EditCutOutPicActivity.savedImagePath)));
                startActivity(Intent.createChooser(share, "Share Image"));
            }
        });
        rootLayout.addView(shareButton);
    }
}
