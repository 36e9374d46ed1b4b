/*
 * Drives the text screen. The preview TextView mirrors the typed text and takes its font, size,
 * shadow, colours and alignment from the list, bars and dialogs, and OK writes it out as a picture
 * for the editor. Controls are found by position among root_layout's children, so reordering that
 * layout shifts these indices. The preview is the first child of the 320x240 MainLayoutText frame.
 */
package com.lorlavia.gardenphotoeditorcutpastephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;

/** The text screen on a 320x470 display: a 320x240 preview frame. */
public class TextScreenTest extends ScreenTest {
    private CutOutTextActivity screen;
    private ViewGroup root;
    private TextView preview;

    @Before
    public void open() {
        screen = Robolectric.buildActivity(CutOutTextActivity.class).setup().get();
        idle();
        root = (ViewGroup) screen.findViewById(R.id.root_layout);
        preview = (TextView) ((ViewGroup) screen.findViewById(R.id.MainLayoutText)).getChildAt(0);
    }

    private View control(int index) {
        return root.getChildAt(index);
    }

    @Test
    public void typingIsMirroredInThePreview() {
        // The sixteenth child holds the text field as its first child.
        EditText field = (EditText) ((ViewGroup) control(15)).getChildAt(0);
        field.setText("Rose garden");
        assertEquals("Rose garden", preview.getText().toString());
    }

    @Test
    public void fontListAndBarsRestyleThePreview() {
        HorizontalListView fonts = (HorizontalListView) screen.findViewById(R.id.FontHorizontal);
        for (int position = 1; position <= 2; position++) {
            Typeface before = preview.getTypeface();
            // Taps 5 px into the second and third items, assuming each item is as wide as the list
            // is tall. Each tap must change the typeface.
            tap(fonts, fonts.getHeight() * position + 5, 5);
            assertNotSame(before, preview.getTypeface());
        }
        ((SeekBar) control(6)).setProgress(30);
        // The size is in sp, so 30 becomes 30 times the scaled density in pixels.
        assertEquals(30 * screen.getResources().getDisplayMetrics().scaledDensity, preview.getTextSize(), 0.01f);
        ((SeekBar) control(7)).setProgress(10);
        ((SeekBar) control(8)).setProgress(20);
        ((SeekBar) control(9)).setProgress(0);
        // The expected radius equals bar 7's 10. The expected offsets are bars 8 and 9 less 15, so
        // 20 gives 5 and 0 gives -15.
        assertEquals(10f, preview.getShadowRadius(), 0f);
        assertEquals(5f, preview.getShadowDx(), 0f);
        assertEquals(-15f, preview.getShadowDy(), 0f);
    }

    @Test
    public void colourPickersSetTextAndShadowColours() {
        // Child 12 opens the text colour picker, where row 1, column 0 is red.
        control(12).performClick();
        pickColor(1, 0);
        assertEquals(Color.RED, preview.getCurrentTextColor());
        // Child 10 opens the shadow colour picker, where row 0, column 11 is black.
        control(10).performClick();
        pickColor(0, 11);
        assertEquals(Color.BLACK, preview.getShadowColor());
    }

    @Test
    public void gravityDialogAlignsTheText() {
        // Pairs each dialog button with the horizontal gravity it must give.
        int[][] buttons = {{DialogInterface.BUTTON_POSITIVE, Gravity.RIGHT},
                {DialogInterface.BUTTON_NEUTRAL, Gravity.LEFT}, {DialogInterface.BUTTON_NEGATIVE, Gravity.CENTER_HORIZONTAL}};
        for (int[] button : buttons) {
            control(11).performClick();
            ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button[0]).performClick();
            idle();
            // The mask removes the vertical part of the gravity.
            assertEquals(button[1], preview.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        }
    }

    @Test
    public void okWritesTheTextPictureAndTellsTheEditor() {
        // The flag is static and outlives a test, so it is cleared first to prove that this OK
        // sets it.
        EditCutOutPicActivity.pendingTextPic = false;
        control(13).performClick();
        idle();
        Bitmap written = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), "Text_Pic.png").getPath());
        // The picture matches the preview frame's 320x240 size.
        assertEquals(320, written.getWidth());
        assertEquals(240, written.getHeight());
        assertTrue(EditCutOutPicActivity.pendingTextPic);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void picksWithNoPathOrNoPictureAreIgnored() throws Exception {
        // A cursor that has an id column but no file path column.
        RoboCursor noPathColumn = new RoboCursor();
        noPathColumn.setColumnNames(Arrays.asList(MediaStore.Images.Media._ID));
        noPathColumn.setResults(new Object[][] {{1}});
        Uri fromAnApp = Uri.parse("content://com.example.files/pictures/1");
        shadowOf(screen.getContentResolver()).setCursor(fromAnApp, noPathColumn);
        // None of the three picks makes an assertion, so the test only requires that none of them
        // throws.
        screen.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(fromAnApp));
        // The screen must close the cursor even when it finds no path.
        assertTrue(noPathColumn.getCloseWasCalled());
        Uri removed = Uri.parse("content://media/external/images/media/1");
        // No cursor is set for this media Uri.
        screen.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(removed));
        // A real file that does not decode as a picture.
        Uri notAPicture = Uri.fromFile(File.createTempFile("notes", ".txt"));
        screen.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(notAPicture));
    }
}
