// Stand-in for the device's drawing surface, on the test class path only. Under Robolectric a
// SurfaceView's holder has no surface; this one has a valid surface and hands out a canvas on a
// bitmap of the view's size (the display's before layout), keeping the last posted frame.
package devicestub;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.PixelFormat;
import android.media.ImageReader;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowGameSurfaceView extends ShadowSurfaceView {
    @RealObject private SurfaceView view;
    private final CanvasHolder holder = new CanvasHolder();
    private Bitmap lastFrame;

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /** A copy of the last frame posted, or null before the first. */
    public synchronized Bitmap getLastFrame() {
        return lastFrame == null ? null : lastFrame.copy(Bitmap.Config.ARGB_8888, false);
    }

    /** GLSurfaceView is a SurfaceView too, so it takes the same holder (GameView makes one). */
    @Implements(GLSurfaceView.class)
    public static class OfGLSurfaceView extends ShadowGameSurfaceView {
    }

    private class CanvasHolder extends FakeSurfaceHolder {
        private Surface surface;
        private Bitmap bitmap;

        @Override
        public synchronized Surface getSurface() {
            // An image reader's surface is valid in both of Robolectric's graphics modes.
            if (surface == null) surface = ImageReader.newInstance(1, 1, PixelFormat.RGBA_8888, 1).getSurface();
            return surface;
        }

        @Override
        public Canvas lockCanvas() {
            DisplayMetrics metrics = view.getResources().getDisplayMetrics();
            int width = view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels;
            int height = view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels;
            if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            return new Canvas(bitmap);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            // The posted bitmap becomes the last frame; the next frame is drawn on the other one.
            synchronized (ShadowGameSurfaceView.this) {
                Bitmap posted = bitmap;
                bitmap = lastFrame;
                lastFrame = posted;
            }
        }
    }
}
