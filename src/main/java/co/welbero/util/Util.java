package co.welbero.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes a user's photo files (the big image shown in the user's detail and the row image that
 * CustomListView draws in the user list), and wires the demo's and the user detail's buttons.
 */
public class Util {

    /** The row image's size in CustomListView's design units. */
    public static final int ROW_W = 472, ROW_H = 172;

    /**
     * Writes the photo as the big image and a row image (the photo beside the name) into the
     * app's files; returns their paths, big image first.
     */
    public static String[] saveUserImages(Context context, Bitmap photo, String name) throws IOException {
        String stamp = name.replaceAll("[^A-Za-z0-9]", "_") + "_" + System.currentTimeMillis();
        File big = new File(context.getFilesDir(), stamp + "_big.png");
        File row = new File(context.getFilesDir(), stamp + "_row.png");

        Bitmap rowImage = Bitmap.createBitmap(ROW_W, ROW_H, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rowImage);
        canvas.drawColor(Color.rgb(0x1B, 0x2A, 0x41));
        canvas.drawBitmap(photo, null, new Rect(12, 12, ROW_H - 12, ROW_H - 12), null);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.WHITE);
        text.setTextSize(40);
        canvas.drawText(name, ROW_H + 12, ROW_H / 2 + 14, text);

        write(photo, big);
        write(rowImage, row);
        return new String[] {big.getPath(), row.getPath()};
    }

    private static void write(Bitmap bitmap, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    /**
     * Shows the pressed art while the finger is down and acts when it lifts, like DialogActivity's
     * buttons.
     */
    public static void button(View view, final int normal, final int pressed, final Runnable action) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        v.setBackgroundResource(pressed);
                        return true;
                    case MotionEvent.ACTION_UP:
                        v.setBackgroundResource(normal);
                        action.run();
                        return true;
                }
                v.setBackgroundResource(normal);
                return false;
            }
        });
    }
}
