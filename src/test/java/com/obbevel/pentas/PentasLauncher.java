/*
 * Launches the game under Robolectric with native graphics and draws the window's decor view into
 * an ARGB bitmap of the same size. It writes that bitmap as a PNG under target and prints the
 * file's absolute path, then stops the score server GameStart runs.
 */
package com.obbevel.pentas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game in its host, Robolectric, for the README's start command: not a test of a job.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PentasLauncher {

    @Test
    public void start() throws Exception {
        Pentas pentas = GameStart.launch().get();
        View window = pentas.getWindow().getDecorView();
        // The decor view must already be laid out, as a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/pentas.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Pentas window: " + png.getAbsolutePath());
        GameStart.scoreServer().stop();
    }
}
