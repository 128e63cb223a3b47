package com.norvovex.www.funnyshooting;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A blast shown where a bullet hit a sprite, for a fixed number of frames.
 */
public class Explosion {
    // At the game loop's 15 ms sleep per frame, about a third of a second.
    private static final int FRAMES = 20;
    private Bitmap bitmap;
    private int x, y, frame = 0;

    public Explosion(GameView gameView, Bitmap blast, int x, int y) {
        // Sized like the enemy or friend it replaces: one twelfth of the screen width, which is
        // 1920 / screenRatioX.
        int size = Math.round(1920 / GameView.screenRatioX) / 12;
        bitmap = Bitmap.createScaledBitmap(blast, size, size, true);
        this.x = x;
        this.y = y;
    }

    public void update() {
        frame++;
    }

    public boolean isFinish() {
        return frame >= FRAMES;
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, x, y, null);
    }
}
