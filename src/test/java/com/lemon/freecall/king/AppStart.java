/*
 * Launches Main, prints its title and draws the window's decor view into a bitmap the size of the
 * screen. A dialog that is still showing has its visible texts printed in view order and is drawn
 * over the screen before the bitmap is written out as PNG.
 */
package com.lemon.freecall.king;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/** The start command: the host's part only. Prints the title and any dialog, writes target/screen.png. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Main main = Start.launch();
        System.out.println("Title: " + main.getTitle());
        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View box = dialog.getWindow().getDecorView();
            System.out.println("Dialog: " + String.join("\n", Start.texts(box)));
            // Shifting by half the size difference centres the dialog: a 1080-wide screen and an
            // 800-wide dialog give a shift of 140 pixels.
            canvas.translate((screen.getWidth() - box.getWidth()) / 2f, (screen.getHeight() - box.getHeight()) / 2f);
            box.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
