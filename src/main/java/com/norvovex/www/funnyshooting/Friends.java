/*
 * Gives a friend sprite the same drift-and-respawn movement as the enemy sprites. The constructor
 * scales the drawable to a square of side maxX/12 and starts it at the right edge in the top half
 * of the screen. Each update records the current position in the collision rectangle before moving
 * left. After passing four widths beyond the left edge, the sprite gets a speed from its drawable
 * plus a random 0 to 4 and returns to the right side at a random clamped height. Unlike the
 * enemies, it reads no saved level.
 */
package com.norvovex.www.funnyshooting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.util.Random;

public class Friends {
    private Bitmap bitmap;
    private Rect detectCollision;
    private int x, y;
    private int maxX, maxY, minX, minY;
    private int speed;
    int speedFactor;
    private int drawableResId;

    public Friends(Context context,  int maxX, int maxY, int resId) {
        this.maxX = maxX;
        this.maxY = maxY;
        this.drawableResId = resId;

        if(bitmap == null){
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);

            bitmap = Bitmap.createScaledBitmap(bitmap, this.maxX/12, this.maxX/12, true);
        }

        this.minX = 0;
        this.minY = 0;
        //Randomize
        Random random = new Random();

        this.x = maxX;
        //initialize y
        this.y = random.nextInt(this.maxY)/2 ;

        // Right and bottom hold only the sprite size until the first update overwrites all four
        // edges.
        detectCollision = new Rect(x, y, bitmap.getWidth(), bitmap.getHeight());


    }

    //updating the friend characters position
    public void update() {
        detectCollision.left = x;
        detectCollision.top = y;
        detectCollision.right = x + bitmap.getWidth();
        detectCollision.bottom = y + bitmap.getHeight();
        // Base drift of maxX/200 per call plus speed, which is 0 before the first respawn.
        x-=maxX/200;
        x -=speed;
        //when the bitmap is outside to the left side of the screen then change randomly the postion of that friend character.
        if (x < minX - bitmap.getWidth()*4) {

            Random generator = new Random();
            //assign friend speed to every friend differently
            switch (drawableResId){
                case R.drawable.friend1:speedFactor = 1 ;
                    break;
                case R.drawable.friend2:speedFactor = 2 ;
                    break;
                case R.drawable.friend3:speedFactor = 3 ;
                    break;
                case R.drawable.friend4:speedFactor = 4 ;
                    break;
                case R.drawable.friend5:speedFactor = 5 ;
                    break;
                case R.drawable.friend6:speedFactor = 6 ;
                    break;
                case R.drawable.friend7:speedFactor = 7 ;
                    break;
                case R.drawable.friend8:speedFactor = 8 ;
                    break;
                case R.drawable.friend9:speedFactor = 9 ;
                    break;
                case R.drawable.friend10:speedFactor = 10;
                    break;
                case R.drawable.friend11:speedFactor = 11;
                    break;
                case R.drawable.friend12:speedFactor = 12;
                    break;
                case R.drawable.friend13:speedFactor = 13;
                    break;
                case R.drawable.friend14:speedFactor = 14;
                    break;
                case R.drawable.friend15:speedFactor = 12;
                    break;
                case R.drawable.friend16:speedFactor = 16;
                    break;
                case R.drawable.friend17:speedFactor = 11;
                    break;
                case R.drawable.friend18:speedFactor = 14;
                    break;
                case R.drawable.friend19:speedFactor = 16;
                    break;
                case R.drawable.friend20:speedFactor = 15;
                    break;
                case R.drawable.friend21:speedFactor = 7;
                    break;
            }
            // The extra is 0 to 4, so friend2 moves 2 to 6 px per call on top of the base drift.
            speed = speedFactor + generator.nextInt(5);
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

            if (y >= maxY - bitmap.getHeight() * 2) {
                y = maxY - bitmap.getHeight() * 2;
            }

            // x equals maxX here, so the sprite always restarts at maxX minus its width, just
            // inside the right edge.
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

}
