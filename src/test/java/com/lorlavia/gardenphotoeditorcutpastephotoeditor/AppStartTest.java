/*
 * Robolectric tests that start the first activity the package manager lists for the launcher
 * intent, then give the gallery pick a result through the shadow activity. One test picks a
 * picture and checks that the eraser screen opens with the decoded bitmap and that the launcher
 * finishes. The other cancels the pick and checks that nothing opens and that the launcher still
 * finishes.
 */
package com.lorlavia.gardenphotoeditorcutpastephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/**
 * Starts the app as a phone's launcher does and picks a picture in the gallery: the one named by
 * -Dpicture=PATH, or a plain test picture. Prints what opened.
 */
public class AppStartTest extends ScreenTest {

    private Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Takes the first match, so the manifest must declare a launcher activity for the test to
        // run.
        String name = context.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        System.out.println("Launcher entry: " + name);
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup().get();
    }

    @Test
    public void launcherPicksAPictureAndOpensTheEraserScreen() throws Exception {
        String path = System.getProperty("picture");
        // A file named on the command line, or else a picture made by the helpers in ScreenTest.
        Uri picked = path != null ? Uri.fromFile(new File(path)) : picture(solid(160, 200, Color.RED));
        Activity launcher = launch();
        ShadowActivity shadow = shadowOf(launcher);
        Intent pick = shadow.getNextStartedActivity();
        // The launcher starts a chooser, so the pick intent is the one wrapped in the chooser's
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        System.out.println("Opened the gallery pick; picked " + picked);

        // Delivers the result to the chooser's pending request, as the gallery would after a pick.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent next = shadow.getNextStartedActivity();
        assertEquals(CutOutPainDrawActivity.class.getName(), next.getComponent().getClassName());
        CutOutPainDrawActivity eraser = Robolectric.buildActivity(CutOutPainDrawActivity.class, next).setup().get();
        idle();
        System.out.println("Opened " + eraser.getClass().getSimpleName() + " with a "
                + EraserCanvasView.sharedBitmap.getWidth() + "x" + EraserCanvasView.sharedBitmap.getHeight()
                + " picture to erase");
        // The launcher finishes after a pick just as it does after a cancel.
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void cancelledPickClosesTheApp() throws Exception {
        Activity launcher = launch();
        ShadowActivity shadow = shadowOf(launcher);
        // A cancelled result carries no data, so nothing is decoded.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
        assertTrue(launcher.isFinishing());
    }
}
