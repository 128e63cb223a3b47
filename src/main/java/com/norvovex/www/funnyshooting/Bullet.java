/*
 * Holds a bullet sprite and its position: the constructor loads the bullet drawable and scales it
 * from the screen width, and getCollisionShape turns the current x, y and that size into a hit
 * box.
 */
package com.norvovex.www.funnyshooting;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

public class Bullet {
     Bitmap bullet,bullet2;
    int width, height;
    int x,y;
    Flight flight;

    Bullet(GameView gameView, int screenX, int screenY, Resources res) {

        bullet = BitmapFactory.decodeResource(res, R.drawable.bullet);

        width = bullet.getWidth();
        height = bullet.getHeight();

        // Size comes from the screen width only: screenX 1200 gives a 60 by 20 px bullet.
        width = screenX/20;
        height = screenX/60;

        bullet = Bitmap.createScaledBitmap(bullet, width, height, false);

    }

    /**
     * A new Rect on each call, spanning x to x+width and y to y+height, so it follows the latest
     * setX.
     */
    Rect getCollisionShape(){
        return new Rect(x,y,x+width,y+height);
    }
    public void setX(int x) {
        this.x = x;
    }

}
