/*
 * Runs EQ through its full start-up in Robolectric, with native graphics on a landscape 820x400 dp
 * screen, and asserts nothing. It prints the state for a person to read: the preset rows, each
 * slider's progress and level text, and the four status lines. It also saves a PNG of the drawn
 * window.
 */
package com.lanrodex.reeq01;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, its host here: opens EQ, lets EqInitializer run, prints what the
 * screen shows and writes a picture of the window to target/eq.png.
 * Run with: mvn -B test -Dtest=EqLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w820dp-h400dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EqLauncher {

    @Test
    public void start() throws Exception {
        EQ eq = Robolectric.buildActivity(EQ.class).create().start().resume().visible().get();
        // Two seconds of looper time covers the start-up work posted after onCreate, so the dump
        // shows the finished screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        ListView list = eq.findViewById(R.id.lvEQ);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println("preset " + i + ": " + list.getAdapter().getItem(i));
        }
        // Labels follow SEEKS order, with freq0 last to match the GAIN slider at the end of both
        // SEEKS and LEVELS.
        int[] names = {R.id.freq1, R.id.freq2, R.id.freq3, R.id.freq4, R.id.freq5, R.id.freq6, R.id.freq7,
                R.id.freq8, R.id.freq9, R.id.freq10, R.id.freq0};
        for (int i = 0; i < EqTestBase.SEEKS.length; i++) {
            System.out.println("slider " + text(eq, names[i]) + ": progress "
                    + ((VerticalSeekBar) eq.findViewById(EqTestBase.SEEKS[i])).getProgress() + ", level " + text(eq, EqTestBase.LEVELS[i]));
        }
        System.out.println(text(eq, R.id.currStatus));
        System.out.println(text(eq, R.id.currMode));
        System.out.println(text(eq, R.id.currPreset));
        System.out.println(text(eq, R.id.currScale));

        View root = eq.getWindow().getDecorView();
        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, so the target folder must
        // exist there; try-with-resources closes the stream even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/eq.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window picture: target/eq.png");
    }

    private static String text(EQ eq, int id) {
        return String.valueOf(((TextView) eq.findViewById(id)).getText());
    }
}
