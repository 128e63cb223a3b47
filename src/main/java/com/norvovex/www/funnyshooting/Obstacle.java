package com.norvovex.www.funnyshooting;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.util.Random;

/**
 * The obstacle moves from right to left on each update. Once it is past the left edge, it comes
 * back at the right edge at a random height inside the screen.
 */
public class Obstacle {
    private Bitmap bitmap;
    private Rect detectCollision;
    private int x, y;
    private int obstacle_width;
    private Random random = new Random();

    public Obstacle(Context context, int screenX, int screenY, Resources res) {
        bitmap = BitmapFactory.decodeResource(res, R.drawable.obstacle);
        // Square, one twelfth of the screen width, like an enemy.
        obstacle_width = screenX / 12;
        bitmap = Bitmap.createScaledBitmap(bitmap, obstacle_width, obstacle_width, true);
        x = screenX;
        y = random.nextInt(screenY - obstacle_width);
        detectCollision = new Rect(x, y, x + obstacle_width, y + obstacle_width);
    }

    public void update(int screenX, int screenY) {
        // Same drift as an enemy: screenX/200 per update.
        x -= screenX / 200;
        if (x < -obstacle_width) {
            x = screenX;
            y = random.nextInt(screenY - obstacle_width);
        }
        detectCollision.set(x, y, x + obstacle_width, y + obstacle_width);
    }

    public Rect getDetectCollision() {
        return detectCollision;
    }

    public Bitmap getbitmap() {
        return bitmap;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public int getObstacle_width() {
        return obstacle_width;
    }
}
