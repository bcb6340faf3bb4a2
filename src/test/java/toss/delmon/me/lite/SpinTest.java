/*
 * Runs Spin under Robolectric and checks the spin, the share flow and the back button. Each test
 * seeds Constants through open, then steps or drains the main looper to move the spin forward.
 * shareAfterSpin holds the shared checks for sharing, including that share does nothing until the
 * spin has ended.
 */
package toss.delmon.me.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Native graphics mode makes bitmap decoding and drawing produce real pixels, which
 * shareDrawsAndSendsTheWinner compares.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpinTest {

    private Spin open(String... items) {
        Constants.title = "Who pays?";
        Constants.values.clear();
        Constants.values.addAll(Arrays.asList(items));
        // Same media info as SpinLauncher, so Spin's sound can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        return Robolectric.setupActivity(Spin.class);
    }

    private static String text(Spin spin, int id) {
        return ((TextView) spin.findViewById(id)).getText().toString();
    }

    @Test
    public void spinStopsRedOnAnItemBetweenItsNeighbours() {
        Spin spin = open("Ann", "Bob", "Cid", "Dan");
        assertEquals("Who pays?", text(spin, R.id.title));
        TextView s1 = spin.findViewById(R.id.s1);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        int steps = 0;
        // Advances one main-thread task at a time until the winner turns red, which marks the end
        // of the spin.
        while (s1.getCurrentTextColor() != Color.RED) {
            looper.runToNextTask();
            int i = Constants.values.indexOf(text(spin, R.id.s1));
            // Frames where s1 holds no item are skipped and not counted.
            if (i < 0)
                continue;
            steps++;
            // Neighbours wrap around the list: if s1 is Ann (index 0), s2 must be Dan ((0+3)%4 =
            // 3) and s3 must be Bob.
            assertEquals(Constants.values.get((i + 3) % 4), text(spin, R.id.s2));
            assertEquals(Constants.values.get((i + 1) % 4), text(spin, R.id.s3));
        }
        // More counted frames than items shows that the reel cycled instead of jumping straight to
        // a result.
        assertTrue(steps > 4);
        assertTrue(Constants.values.contains(s1.getText().toString()));
        // soundPool is read by reflection to confirm that the finishing sound was played.
        SoundPool pool = ReflectionHelpers.getField(spin, "soundPool");
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.tossdone));
    }

    private Intent shareAfterSpin(Spin spin) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // After two tasks the spin is still running, so the share click that follows must start no
        // activity.
        looper.runToNextTask();
        looper.runToNextTask();
        spin.findViewById(R.id.share).performClick();
        assertNull(shadowOf(spin).getNextStartedActivity());
        looper.runUntilEmpty();
        spin.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(spin).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals("Toss", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The title must sit in the text after a space and end its own line.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(" Who pays?\n"));
        return send;
    }

    @Test
    public void shareDrawsAndSendsTheWinner() throws Exception {
        // Deleting the file first ensures that the PNG checked below was written by this share.
        File temp = new File("/mnt/sdcard", "temp.png");
        temp.delete();
        Spin spin = open("Ann", "Bob", "Cid");
        Intent send = shareAfterSpin(spin);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(" " + text(spin, R.id.s1) + "\n"));
        // The image is sent as a file Uri of that same path.
        assertEquals(Uri.fromFile(temp), send.getParcelableExtra(Intent.EXTRA_STREAM));
        byte[] png = Files.readAllBytes(temp.toPath());
        Bitmap written = BitmapFactory.decodeByteArray(png, 0, png.length);
        Bitmap plain = BitmapFactory.decodeResource(spin.getResources(), R.drawable.shareimg);
        // The written image must have shareimg's size but different pixels, which shows that the
        // winner was drawn onto it.
        assertEquals(plain.getWidth(), written.getWidth());
        assertEquals(plain.getHeight(), written.getHeight());
        assertFalse(plain.sameAs(written));
    }

    @Test
    public void shareWithOneItemNamesIt() {
        Spin spin = open("Ann");
        Intent send = shareAfterSpin(spin);
        // With one item, the text starts with the share1 string followed by that item.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(spin.getString(R.string.share1) + " Ann\n"));
    }

    @Test
    public void backClosesTheScreen() {
        Spin spin = open("Ann", "Bob");
        spin.findViewById(R.id.back).performClick();
        // Back finishes the activity at once, without waiting for the spin to end.
        assertTrue(spin.isFinishing());
    }
}
