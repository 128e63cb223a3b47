package com.norvovex.www.funnyshooting;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

/**
 * The player's flight. The fire button only counts pending shots in toShoot; each frame that
 * draws the flight turns one of them into a bullet from its front.
 */
public class Flight {
    int x, y, width, height, toShoot = 0;
    private Bitmap flight, dead;
    private GameView gameView;

    Flight(GameView gameView, int screenX, int screenY, Resources res) {
        this.gameView = gameView;
        flight = BitmapFactory.decodeResource(res, R.drawable.flight);
        dead = BitmapFactory.decodeResource(res, R.drawable.flight_dead);
        // Same square as an enemy or friend: one twelfth of the screen width.
        width = screenX / 12;
        height = screenX / 12;
        flight = Bitmap.createScaledBitmap(flight, width, height, false);
        dead = Bitmap.createScaledBitmap(dead, width, height, false);
        // Starts at the left edge, halfway down.
        x = 0;
        y = screenY / 2;
    }

    Bitmap getFlight() {
        if (toShoot != 0) {
            toShoot--;
            gameView.newBullet();
        }
        return flight;
    }

    Bitmap getDead() {
        return dead;
    }

    Rect getCollisionShape() {
        return new Rect(x, y, x + width, y + height);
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

    public void setY(int y) {
        this.y = y;
    }
}
