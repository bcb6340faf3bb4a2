/*
 * Runs an animated draw over the shared entry list. onCreate shuffles Constants.values, allots six
 * steps per entry and after one second starts a loop: startspin advances the index and schedules
 * swap, which shows that entry between its neighbours, plays a tick and calls startspin again.
 * Each delay comes from a cubic ease-in, so steps slow toward the end. When the step counter
 * reaches Constants.time the loop stops with the middle text red and a finishing sound. Share acts
 * only after the run, drawing the title, a saved string and the chosen entry onto an image sent
 * through a chooser.
 */
package toss.delmon.me.lite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

public class Spin extends ActionBarActivity {
    public static final int SOUND_DONE = 1;
    public static final int SOUND_RUN = 2;
    TextView s1;
    GradientTextView s2;
    GradientTextView s3;
    /**
     * Set in onResume and cleared at the last step; while true the share button does nothing.
     */
    boolean isRunning = false;
    int speed, itemsCount;
    /**
     * Index into Constants.values; startspin moves it on before each swap displays it.
     */
    int currentWinner = 1;
    /**
     * Step counter starting at 1; the run ends when it reaches Constants.time.
     */
    int t = 1;
    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundPoolMap;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin);
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        s1 = (TextView) findViewById(R.id.s1);
        s2 = (GradientTextView) findViewById(R.id.s2);
        s3 = (GradientTextView) findViewById(R.id.s3);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(Constants.title);
        initSounds();
        Button back = (Button) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                finish();
            }
        });
        Button share = (Button) findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                if (!isRunning) {
                    // The last startspin moved currentWinner one past the entry left on screen, so
                    // step back one: with 3 entries, a final index of 0 gives -1, wrapped to 2.
                    int w = currentWinner - 1;
                    if (w < 0)
                        w = itemsCount - 1;

                    SharedPreferences sharedPref = getSharedPreferences("toss.delmon.me", MODE_PRIVATE);
                    Typeface tf = Typeface.create("Arial", Typeface.BOLD);

                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shareimg).copy(Bitmap.Config.ARGB_8888, true);

                    Canvas canvas = new Canvas(bitmap);
                    Paint paint = new Paint();
                    paint.setColor(Color.WHITE); // Text Color
                    paint.setTextSize(50);
                    paint.setTypeface(tf);
                    paint.setTextAlign(Align.CENTER);
                    canvas.drawText(Constants.title, 512, 132, paint);

                    paint = new Paint();
                    paint.setColor(Color.WHITE); // Text Color
                    paint.setTextSize(40);
                    paint.setTypeface(tf);
                    paint.setTextAlign(Align.LEFT);
                    canvas.drawText(sharedPref.getString("insta", ""), 100, 995, paint);

                    paint = new Paint();
                    paint.setColor(Color.WHITE); // Text Color
                    paint.setTextSize(80);
                    paint.setTypeface(tf);
                    paint.setTextAlign(Align.CENTER);
                    // The chosen entry in large centred text, the same one s1 showed when the run
                    // stopped.
                    canvas.drawText(Constants.values.get(w), 512, 690, paint);

                    // Every share overwrites the same temp.png, and the intent below points at
                    // that path only when it was written.
                    boolean saved;
                    try (FileOutputStream out = new FileOutputStream(new File("/mnt/sdcard", "temp.png"))) {
                        saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                    } catch (Exception e) {
                        saved = false;
                    }


                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    // If writing failed, the chooser still opens and shares only the text.
                    sharingIntent.setType(saved ? "image/*" : "text/plain");
                    Uri uri = Uri.fromFile(new File("/mnt/sdcard", "temp.png"));
                    if (saved)
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);

                    String shareBody = getString(R.string.share1) + " " + Constants.values.get(w) + "\n" + getString(R.string.share2) + " " + Constants.title + "\n" + getString(R.string.share3) + " https://play.google.com/store/apps/details?id=toss.delmon.me.toss";
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Toss");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, "Share via"));
                }
            }
        });
        // Shuffles the shared list in place, so the new order stays in Constants.values after this
        // screen closes.
        Collections.shuffle(Constants.values, new Random(System.nanoTime()));
        currentWinner = 0;
        // At least one entry is needed, since itemsCount is the modulo divisor in startspin and
        // swap.
        itemsCount = Constants.values.size();
        // Six steps per entry, so 5 entries give a run that ends when t reaches 30.
        Constants.time = itemsCount * 6;
        handler.postDelayed(new Runnable() {
            public void run() {
                startspin();
            }
        }, 1000);
    }

    private void initSounds() {
        // Up to four streams at once on the music stream; the map ties SOUND_DONE and SOUND_RUN to
        // the loaded sample ids.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        soundPoolMap = new HashMap<Integer, Integer>();
        soundPoolMap.put(SOUND_DONE, soundPool.load(this, R.raw.tossdone, 1));
        soundPoolMap.put(SOUND_RUN, soundPool.load(this, R.raw.tossrun, 1));
    }

    public void playSound(int sound) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Plays at the music stream's current level as a fraction of its maximum, e.g. level 7 of
        // 15 gives about 0.47 on both channels.
        float streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        soundPool.play(soundPoolMap.get(sound), streamVolume, streamVolume, 1, 0, 1f);
    }

    protected void onResume() {
        super.onResume();
        // The spin runs until t reaches Constants.time; share waits for it.
        isRunning = t < Constants.time;
    }

    private void startspin() {
        // Advancing before the end check leaves currentWinner one past the displayed entry once
        // the run stops; the share handler steps back to compensate.
        currentWinner++;
        currentWinner = currentWinner % itemsCount;
        // The colour resets every step, so only the final entry stays red.
        s1.setTextColor(getResources().getColor(R.color.texto));
        t++;
        if (t >= Constants.time) {
            s1.setTextColor(Color.RED);
            playSound(SOUND_DONE);
            isRunning = false;
        } else {
            // The delay in ms grows with t: with 3 entries (time 18) and initSpeed 0, t of 2 gives
            // under 1 ms and t of 17 about 328 ms.
            float delay = Spin.easeIn(t, Constants.initSpeed, 390, Constants.time);
            handler.postDelayed(new Runnable() {
                public void run() {
                    swap();
                }
            }, (int) delay);
        }
    }

    // Cubic ease-in: goes from b to b + c as t runs from 0 to d.
    public static float easeIn(float t, float b, float c, float d) {
        // Dividing t by d scales it to 0..1 before cubing: with t 9, d 18 and c 390, the ratio is
        // 0.5, giving 48.75 plus b.
        return c * (t /= d) * t * t + b;
    }

    void swap() {
        // Java's % keeps the sign, so currentWinner 0 gives -1 here, corrected below; with 3
        // entries and index 0, s2 shows entry 2 and s3 shows entry 1.
        int prev = (currentWinner - 1) % itemsCount;
        int next = (currentWinner + 1) % itemsCount;
        if (prev < 0)
            prev = itemsCount - 1;
        s1.setText(Constants.values.get(currentWinner));
        s2.setText(Constants.values.get(prev));
        s3.setText(Constants.values.get(next));
        playRunSound();
        startspin();
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Removing pending runnables before releasing the pool stops a queued swap or final
        // playSound from using it after release.
        handler.removeCallbacksAndMessages(null);
        soundPool.release();
    }

    public void playRunSound() {
        try {
            // A new player is made for each tick and releases itself when playback completes; a
            // failure is only printed and the spin goes on.
            MediaPlayer mMediaPlayer = MediaPlayer.create(this, R.raw.tossrun);
            mMediaPlayer.start();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
