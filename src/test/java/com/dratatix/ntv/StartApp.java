package com.dratatix.ntv;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import apiserver.ApiServer;

/**
 * The app's start (README: mvn -B test -Dtest=StartApp): starts the API server's replacement on
 * the address the app's setting names, then the app from its launcher under Robolectric, follows
 * it to the screen it opens, and writes a PNG of that screen to target/start.png. Its name keeps
 * it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(ApiServer.DEFAULT_PORT);
        try {
            AppTestCase.startProviders();
            Activity screen = AppTestCase.launch().get();
            RecyclerView sections = screen.findViewById(R.id.channel_recycler_view);
            AppTestCase.waitUntil("the home tab", () -> sections.getAdapter() != null && sections.getAdapter().getItemCount() > 0);
            // Give the images in flight a moment to arrive.
            for (int i = 0; i < 50; i++) AppTestCase.waitUntil("images", () -> true);
            Thread.sleep(500);
            AppTestCase.waitUntil("images", () -> true);

            View root = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target", "start.png").getAbsoluteFile();
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + screen.getClass().getName());
            System.out.println("PNG: " + png);
        } finally {
            server.stop();
        }
    }
}
