/*
 * Builds a two-copy scrolling backdrop for a given level. The constructor picks one drawable from
 * the level, scales it to the full screen twice, and places the second copy one screen width to
 * the right of the first. Each update call shifts both copies left by the same step and moves
 * whichever one has fully left the screen to just behind the other. Drawing both bitmaps at
 * getX1/getY1 and getX2/getY2 therefore gives an endless strip.
 */
package com.norvovex.www.funnyshooting;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Background {
    /**
     * x1 and x2 are the left edges of the two copies; y1 and y2 are never changed in this class,
     * so both copies are drawn from the top.
     */
    int x1=0,y1=0,x2=0,y2=0, resId;
    Bitmap background, background1, background2;

    Background(int screenX, int screenY, Resources res, int gameLevel)
    {
        //set the background according to the level
        // Every test runs, so a later match overrides an earlier one. Level 1 also satisfies 1 %
        // 22 == 1 and ends with background18. Level 22 ends with background21, level 23 with
        // background18, and level 44 with background.
        if(gameLevel == 1 || gameLevel % 22 == 0){resId = R.drawable.background;}
        if(gameLevel == 2 || gameLevel % 22 == 1){resId = R.drawable.background18;}
        if(gameLevel == 3 || gameLevel % 22 == 2){resId = R.drawable.background2;}
        if(gameLevel == 4 || gameLevel % 22 == 3){resId = R.drawable.background3;}
        if(gameLevel == 5 || gameLevel % 22 == 4){resId = R.drawable.background4;}
        if(gameLevel == 6 || gameLevel % 22 == 5){resId = R.drawable.background5;}
        if(gameLevel == 7 || gameLevel % 22 == 6){resId = R.drawable.background6;}
        if(gameLevel == 8 || gameLevel % 22 == 7){resId = R.drawable.background7;}
        if(gameLevel == 9 || gameLevel % 22 == 8){resId = R.drawable.background8;}
        if(gameLevel == 10 || gameLevel % 22 == 9){resId = R.drawable.background9;}
        if(gameLevel == 11 || gameLevel % 22 == 10){resId = R.drawable.background10;}
        if(gameLevel == 12 || gameLevel % 22 == 11){resId = R.drawable.background11;}
        if(gameLevel == 13 || gameLevel % 22 == 12){resId = R.drawable.background12;}
        if(gameLevel == 14 || gameLevel % 22 == 13){resId = R.drawable.background13;}
        if(gameLevel == 15 || gameLevel % 22 == 14){resId = R.drawable.background14;}
        if(gameLevel == 16 || gameLevel % 22 == 15){resId = R.drawable.background15;}
        if(gameLevel == 17 || gameLevel % 22 == 16){resId = R.drawable.background16;}
        if(gameLevel == 18 || gameLevel % 22 == 17){resId = R.drawable.background17;}
        if(gameLevel == 19 || gameLevel % 22 == 18){resId = R.drawable.background22;}
        if(gameLevel == 20 || gameLevel % 22 == 19){resId = R.drawable.background19;}
        if(gameLevel == 21 || gameLevel % 22 == 20){resId = R.drawable.background20;}
        if(gameLevel == 22 || gameLevel % 22 == 21){resId = R.drawable.background21;}
        background = BitmapFactory.decodeResource(res, resId);
        // Two scaled copies of the same decoded image, each exactly screenX by screenY, so each
        // copy's width equals the screen width.
        background1= Bitmap.createScaledBitmap(background, screenX, screenY, false);
        background2= Bitmap.createScaledBitmap(background, screenX, screenY, false);
        // The second copy starts where the first ends, so together they cover two screen widths.
        x2=screenX;
    }

    public void update(int vel) {

        // Integer division: a vel under 300 moves nothing, and vel 900 moves each copy 3 px per
        // call.
        x1 -= (vel / 300);
        x2 -= (vel / 300);
        // Once a copy is fully off the left edge it jumps to the right end of the other. With
        // screenX 1080, x1 reaching -1081 while x2 is -1 puts x1 at 1079.
        if (x1 + background1.getWidth() < 0 ) {
            x1 = x2 + background2.getWidth();
        }
        if (x2 + background2.getWidth() < 0){
            x2 = x1 + background1.getWidth();
        }

    }

    public int getX1() {
        return x1;
    }

    public int getX2() {
        return x2;
    }

    public int getY1() {
        return y1;
    }

    public int getY2() {
        return y2;
    }

    public Bitmap getbitmap1() {
        return background1;
    }

    public Bitmap getbitmap2() {
        return background2;
    }


}
