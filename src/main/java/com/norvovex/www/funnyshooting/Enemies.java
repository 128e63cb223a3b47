/*
 * Models one enemy sprite that drifts from the right edge toward the left and then respawns at the
 * right. The constructor reads the saved level, scales the sprite to a square from the screen
 * width, and starts it at the right edge in the top half of the screen. Each update call first
 * copies the current position into the collision rectangle, then moves the sprite. Once the sprite
 * is four of its widths past the left edge, update picks a speed from its drawable plus a random
 * extra and moves it back to the right side at a random height.
 */
package com.norvovex.www.funnyshooting;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.util.Random;

public class Enemies {
    private Bitmap bitmap;
    private Rect detectCollision;
    private int x, y;
    private int maxX, maxY, minX, minY;
    private int speed;
    private int drawableResId;
    int speedFactor;
    private Bitmap scaled_bitmap;
    int game_level;
    private SharedPreferences prefs;

    /**
     * maxX and maxY are the screen size; the sprite side is maxX/12, so a 1200 px wide screen
     * gives a 100 by 100 px sprite.
     */
    public Enemies(Context context, int maxX, int maxY, int resId) {
        this.maxX = maxX;
        this.maxY = maxY;
        this.drawableResId = resId;
        prefs = context.getSharedPreferences("game", Context.MODE_PRIVATE);
        //read the current level
        game_level = prefs.getInt("level",1);
        if(bitmap == null){
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            bitmap = Bitmap.createScaledBitmap(bitmap, this.maxX/12, this.maxX/12, true);
        }
        this.minX = 0;
        this.minY = 0;
        //Randomize
        Random random = new Random();
        //Initializer x
        this.x = maxX;
        //initialize y
        this.y = random.nextInt(this.maxY)/2 ;
        //initialize detectCollision with right position
        detectCollision = new Rect(x, y, bitmap.getWidth(), bitmap.getHeight());
    }

    //updating the enemy characters position
    public void update() {
        // The rectangle takes the position from before this call's move, so it trails x by one
        // step.
        detectCollision.left = x;
        detectCollision.top = y;
        detectCollision.right = x + bitmap.getWidth();
        detectCollision.bottom = y + bitmap.getHeight();

        // Every enemy drifts maxX/200 per call (6 px on a 1200 px screen) plus its own speed,
        // which is 0 until the first respawn.
        x-=maxX/200;
        x -=speed;
        //when the bitmap is outside to the left side of the screen then change randomly the postion of that enemy character.
        if (x < minX - bitmap.getWidth()*4) {
            Random generator = new Random();
            //assign enemy speed to every enemy differently
            switch (drawableResId){
                case R.drawable.enemy1:speedFactor = 2;
                    break;
                case R.drawable.enemy2:speedFactor = 4;
                    break;
                case R.drawable.enemy3:speedFactor = 6;
                    break;
                case R.drawable.enemy4:speedFactor = 8;
                    break;
                case R.drawable.enemy5:speedFactor = 10;
                    break;
                case R.drawable.enemy6:speedFactor = 12;
                    break;
                case R.drawable.enemy7:speedFactor = 14;
                    break;
                case R.drawable.enemy8:speedFactor = 16;
                    break;
                case R.drawable.enemy9:speedFactor = 18;
                    break;
                case R.drawable.enemy10:speedFactor = 20;
                    break;
                case R.drawable.enemy11:speedFactor = 22;
                    break;
                case R.drawable.enemy12:speedFactor = 23;
                    break;
                case R.drawable.enemy13:speedFactor = 24;
                    break;
                case R.drawable.enemy14:speedFactor = 26;
                    break;
                case R.drawable.enemy15:speedFactor = 27;
                    break;
                case R.drawable.enemy16:speedFactor = 31;
                    break;
                case R.drawable.enemy17:speedFactor = 26;
                    break;
                case R.drawable.enemy18:speedFactor = 25;
                    break;
                case R.drawable.enemy19:speedFactor = 13;
                    break;
                case R.drawable.enemy20:speedFactor = 16;
                    break;
                case R.drawable.enemy21:speedFactor = 15;
                    break;
            }
            // The random extra is 0 to maxX/400 - 1, which needs maxX of at least 400, since
            // Random.nextInt rejects a bound of 0. For enemy3 on a 1200 px screen this gives 6
            // plus 0, 1 or 2.
            speed = speedFactor + generator.nextInt(maxX/400);
            x = x-speed;
            y = this.maxY/2;
            //Initializer x
            x = this.maxX;
            //initialize y
            y = generator.nextInt(this.maxY)+bitmap.getHeight();
            //if the x position is left of min x position,set it to min x position
            if (x < minX) {
                x = minX ;
            }
            //if the y position is below min y position,set it to min y position
            if (y < minY) {
                y = minY;
            }

            // Keeps the whole sprite plus one height of margin above the bottom: maxY 720 and
            // height 100 give a top edge of at most 520.
            if (y >= maxY - bitmap.getHeight() * 2) {
                y = maxY - bitmap.getHeight() * 2;
            }

            // x was just set to maxX, so this always leaves it at maxX minus the sprite width
            // (1100 on a 1200 px screen), with the sprite just inside the right edge.
            if (x >= maxX - bitmap.getWidth()) {
                x = maxX - bitmap.getWidth();
            }
        }
    }

    public Rect getDetectCollision() {
        return detectCollision;
    }

    public Bitmap getBitmap() {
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

    public int getDrawableResId() {
        return drawableResId;
    }
}
