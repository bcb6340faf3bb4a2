/*
 * Seeds Constants and the app's shared preferences from system properties, starts Spin, drains the
 * main looper so the spin finishes, prints the four text views and then the text of the share
 * intent. The order matters: the data must be set before setupActivity, and the looper must be
 * empty before share is clicked, because SpinTest shows that a click mid-spin starts nothing.
 */
package toss.delmon.me.lite;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: fills what the app's other screens would, opens Spin under Robolectric, lets the
 * spin run out and shares the winner. Run it as
 * mvn -q test -Dtest=SpinLauncher -Dtitle="Who pays?" -Ditems="Ann,Bob,Cid" -Dinsta=@me
 */
@RunWith(RobolectricTestRunner.class)
public class SpinLauncher {

    @Test
    public void run() {
        Constants.title = System.getProperty("title", "");
        Constants.values.clear();
        // An unset items property gives a list holding one empty string, not an empty list,
        // because "".split(",") returns [""].
        Constants.values.addAll(Arrays.asList(System.getProperty("items", "").split(",")));
        // commit writes before returning, so the value is stored before Spin is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("toss.delmon.me", Context.MODE_PRIVATE)
                .edit().putString("insta", System.getProperty("insta", "")).commit();
        // Gives every media source a 100 ms duration and no preparation delay, so Spin's sound
        // player can prepare and finish under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));

        Spin spin = Robolectric.setupActivity(Spin.class);
        // Runs every queued and delayed main-thread task, which covers the whole spin, until none
        // is left.
        shadowOf(Looper.getMainLooper()).runUntilEmpty();
        // s2 holds the item before s1 and s3 the one after, as SpinTest checks.
        System.out.println("title: " + ((TextView) spin.findViewById(R.id.title)).getText());
        System.out.println("s2: " + ((TextView) spin.findViewById(R.id.s2)).getText());
        System.out.println("s1: " + ((TextView) spin.findViewById(R.id.s1)).getText());
        System.out.println("s3: " + ((TextView) spin.findViewById(R.id.s3)).getText());

        spin.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(spin).getNextStartedActivity();
        // The chooser wraps the actual ACTION_SEND intent as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        System.out.println("shared: " + send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
