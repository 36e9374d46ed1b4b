/*
 * Robolectric tests of the editor screen. Setup writes the temporary cut-out file, starts the
 * editor and finds the layer that holds the background and the stickers. Each test then works the
 * editor's controls by their index in mainLayout and checks the layer, the background bitmap or
 * the started intents. Stickers are reached through tap and drag, which only succeed on a
 * StickerView that takes the touch, so hits and misses trace the sticker's outline. The save and
 * share tests follow the saved file through to the share screen's send intent.
 */
package com.lorlavia.gardenphotoeditorcutpastephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import sticker.StickerView;

/**
 * The editor on a 320x470 display: a 320x320 edit area, a 200x250 cut-out whose corners are at
 * (60,35) and (260,285), and 96x96 stickers added with their corners at (112,112) and (208,208).
 */
public class EditorScreenTest extends ScreenTest {
    private ActivityController<EditCutOutPicActivity> controller;
    private EditCutOutPicActivity editor;
    private ViewGroup layer;

    @Before
    public void openOnACutOut() throws Exception {
        // Written before the editor is built: a 200x250 PNG in external storage under the file
        // name of the cut-out.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "TempEraserPic.png"))) {
            solid(200, 250, Color.GREEN).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        controller = Robolectric.buildActivity(EditCutOutPicActivity.class).setup();
        editor = controller.get();
        idle();
        // The layer is whatever holds the cut-out; its first child is the background view.
        layer = (ViewGroup) EditCutOutPicActivity.selectedItem.getParent();
    }

    private View control(int index) {
        return editor.mainLayout.getChildAt(index);
    }

    private Bitmap background() {
        return ((BitmapDrawable) editor.backgroundView.getDrawable()).getBitmap();
    }

    private boolean showsAsset(String name) {
        // sameAs compares pixels, so the background must match the decoded asset exactly, not just
        // in size.
        return EditCutOutPicActivity.loadAssetBitmap(editor, name).sameAs(background());
    }

    private void tapItem(HorizontalListView list, int position) {
        // Items are squares as tall as the list, so without scrolling the centre of position p is
        // at (p + 0.5) times the height.
        tap(list, list.getHeight() * position + list.getHeight() / 2f, list.getHeight() / 2f);
    }

    private StickerView addSticker() {
        control(11).performClick();
        idle();
        tapItem(editor.stickerList, 0);
        // A new sticker goes on top of the layer, so it is the last child.
        return (StickerView) layer.getChildAt(layer.getChildCount() - 1);
    }

    @Test
    public void opensWithTheCutOutOverGarden1() {
        assertEquals(2, layer.getChildCount());
        assertSame(editor.backgroundView, layer.getChildAt(0));
        assertTrue(showsAsset("AppBackground/garden_1.jpg"));
        // (60,35) is the cut-out's top-left corner, its delete handle; the toast shows and the
        // cut-out stays.
        tap(EditCutOutPicActivity.selectedItem, 60, 35);
        assertEquals("No Delete", ShadowToast.getTextOfLatestToast());
        assertEquals(2, layer.getChildCount());
    }

    @Test
    public void bottomButtonsShowOneListAndItsItemsApply() {
        HorizontalListView[] lists = {editor.backgroundList, editor.mixBackgroundList, editor.stickerList, editor.emojiMixList};
        for (int button = 0; button < 4; button++) {
            // Buttons 9 to 12 each show only their own list, in the order of the array.
            control(9 + button).performClick();
            for (int list = 0; list < 4; list++)
                assertEquals(list == button ? View.VISIBLE : View.GONE, lists[list].getVisibility());
        }
        idle();
        tapItem(editor.emojiMixList, 1);
        assertEquals(3, layer.getChildCount());
        control(11).performClick();
        idle();
        tapItem(editor.stickerList, 2);
        assertEquals(4, layer.getChildCount());
        control(10).performClick();
        idle();
        tapItem(editor.mixBackgroundList, 2);
        assertTrue(showsAsset("MixBackground/m_2.jpg"));
        control(9).performClick();
        idle();
        tapItem(editor.backgroundList, 3);
        assertTrue(showsAsset("AppBackground/garden_3.jpg"));
    }

    @Test
    public void draggingTheListScrollsItBeforeATap() {
        drag(editor.backgroundList, 300, 20, 20, 20);
        tapItem(editor.backgroundList, 0);
        assertTrue(showsAsset("AppBackground/garden_5.jpg"));
    }

    @Test
    public void stickersAreSelectedMovedScaledRotatedCopiedAndDeleted() {
        StickerView cutOut = EditCutOutPicActivity.selectedItem;
        StickerView sticker = addSticker();
        assertSame(sticker, EditCutOutPicActivity.selectedItem);
        // (70,45) lies inside the cut-out but outside the sticker, so the sticker declines the
        // touch and the cut-out is selected.
        tap(layer, 70, 45);
        assertSame(cutOut, EditCutOutPicActivity.selectedItem);
        // (160,160) is inside both; the sticker was added later and lies on top, so it takes the
        // touch.
        tap(layer, 160, 160);
        assertSame(sticker, EditCutOutPicActivity.selectedItem);
        assertFalse(tap(sticker, 20, 300));

        // Moves the sticker 80 pixels right, so it spans x 192 to 288 with its centre at
        // (240,160).
        drag(sticker, 160, 160, 240, 160);
        assertFalse(tap(sticker, 130, 160));
        assertTrue(tap(sticker, 270, 160));
        // The handle goes from 48,48 off the centre to 0,136: twice as far and 45 degrees on.
        drag(sticker, 288, 208, 240, 160 + 135.8f);
        // After the 45-degree turn a corner points straight down, 96·√2 ≈ 135.8 below the centre,
        // so a tap 120 below lands on the picture beyond the old 96-pixel edge.
        assertTrue(tap(sticker, 240, 280));

        StickerView second = addSticker();
        // (208,112) is the new sticker's top-right handle; editing adds a copy as the fifth child.
        tap(second, 208, 112);
        assertEquals(5, layer.getChildCount());
        StickerView copy = (StickerView) layer.getChildAt(4);
        // (112,112) is the copy's top-left handle, which removes it.
        tap(copy, 112, 112);
        assertNull(copy.getParent());
        assertEquals(4, layer.getChildCount());
    }

    @Test
    public void colourPickerSetsTheBackgroundColour() {
        control(8).performClick();
        // Row 1, column 0 of the palette is hue 0 at full saturation and value, which is pure red.
        pickColor(1, 0);
        assertEquals(Color.RED, ((ColorDrawable) editor.backgroundView.getBackground()).getColor());
        // Setting a colour also removes the background bitmap.
        assertNull(background());
    }

    @Test
    public void galleryPhotoIsCroppedIntoA500SquareBackground() throws Exception {
        control(5).performClick();
        // A 300x200 picture becomes a 500x500 background whose centre pixel still comes from the
        // picture.
        pickAndCrop(editor, picture(solid(300, 200, Color.BLUE)));
        assertEquals(500, background().getWidth());
        assertEquals(500, background().getHeight());
        assertEquals(Color.BLUE, background().getPixel(250, 250));
    }

    @Test
    public void textFromTheTextScreenIsAddedOnceOnReturn() {
        control(13).performClick();
        Intent open = shadowOf(editor).getNextStartedActivity();
        assertEquals(CutOutTextActivity.class.getName(), open.getComponent().getClassName());
        CutOutTextActivity text = Robolectric.buildActivity(CutOutTextActivity.class, open).setup().get();
        idle();
        ((ViewGroup) text.findViewById(R.id.root_layout)).getChildAt(13).performClick();
        idle();
        controller.pause().resume();
        // The first resume after the text screen adds one text sticker; the second resume adds
        // none.
        assertEquals(3, layer.getChildCount());
        controller.pause().resume();
        idle();
        assertEquals(3, layer.getChildCount());
        // The 320x240 text picture is fitted to 296x222, its delete handle at (12,49).
        StickerView textSticker = (StickerView) layer.getChildAt(2);
        // (320 − 24)/320 = 0.925 scales the picture, and centring it in the 320x320 area leaves
        // margins of 12 and (320 − 222)/2 = 49.
        tap(textSticker, 12, 49);
        assertNull(textSticker.getParent());
    }

    private Intent save() {
        control(6).performClick();
        // Checked before idle: control 0 shows while the save is pending and is gone once it
        // completes.
        assertEquals(View.VISIBLE, control(0).getVisibility());
        idle();
        return shadowOf(editor).getNextStartedActivity();
    }

    @Test
    public void saveWritesTheEditAreaAndOpensTheShareScreen() {
        Intent share = save();
        File saved = new File(EditCutOutPicActivity.savedImagePath);
        // The file goes into the Cutout Garden folder of external storage and holds the 320x320
        // edit area.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Cutout Garden"), saved.getParentFile());
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(320, picture.getWidth());
        assertEquals(320, picture.getHeight());
        assertEquals(View.GONE, control(0).getVisibility());
        assertEquals(CutOutMyworkShareActivity.class.getName(), share.getComponent().getClassName());
    }

    @Test
    public void shareScreenShowsAndSendsTheSavedPicture() {
        CutOutMyworkShareActivity share = Robolectric.buildActivity(CutOutMyworkShareActivity.class, save()).setup().get();
        FrameLayout root = (FrameLayout) share.findViewById(android.R.id.content);
        // The content view holds the share activity's own FrameLayout, whose children are the
        // picture and then the share button.
        ViewGroup screen = (ViewGroup) root.getChildAt(0);
        assertEquals(320, ((BitmapDrawable) ((ImageView) screen.getChildAt(0)).getDrawable()).getBitmap().getWidth());
        screen.getChildAt(1).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The stream extra is the same file URI that the activity builds from savedImagePath.
        assertEquals(Uri.fromFile(new File(EditCutOutPicActivity.savedImagePath)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void eraserButtonReturnsToTheEraserScreen() {
        control(7).performClick();
        // The eraser control returns by finishing the editor.
        assertTrue(editor.isFinishing());
    }
}
