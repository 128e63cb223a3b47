// The app's host here: starts the manifest's launcher activity under Robolectric on a 1280x720
// landscape phone and goes on as a player would, splash, menu, play, a few seconds of the game.
// It prints each screen reached and saves a picture of it under target/screens.
// Run: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package devicestub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.norvovex.www.funnyshooting.GameActivity;
import com.norvovex.www.funnyshooting.IntroActivity;
import com.norvovex.www.funnyshooting.MainActivity;
import com.norvovex.www.funnyshooting.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // A device plays any sound file: tell Robolectric's media player that each one is 1 s long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));

        Activity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        save(intro, "1-splash", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        Intent menuIntent = shadowOf(intro).getNextStartedActivity();
        System.out.println("splash finished: " + intro.isFinishing());
        Activity menu = Robolectric.buildActivity(MainActivity.class, menuIntent).setup().get();
        save(menu, "2-menu", null);

        menu.findViewById(R.id.play_button).performClick();
        Intent gameIntent = shadowOf(menu).getNextStartedActivity();
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, gameIntent).setup();
        GameActivity game = controller.get();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View gameView = ((ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        Bitmap frame = ((ShadowGameSurfaceView) Shadow.extract(gameView)).getLastFrame();
        System.out.println("game loop drew frames: " + (frame != null));
        save(game, "3-game", frame);
        controller.pause();
    }

    private static void save(Activity activity, String name, Bitmap surfaceFrame) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        if (surfaceFrame == null) {
            root.draw(canvas);
        } else {
            // A SurfaceView's content is not in the view tree's drawing: the frame goes under the
            // views laid over it.
            canvas.drawBitmap(surfaceFrame, 0, 0, null);
            ViewGroup layers = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            for (int i = 1; i < layers.getChildCount(); i++) layers.getChildAt(i).draw(canvas);
        }
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen reached: " + activity.getClass().getSimpleName() + ", saved " + file);
    }
}
