/*
 * Walks the app's start as a phone would and records each screen. start brings up the servers and
 * resolves the launcher through the package manager. It opens the splash, taps privacy_start and
 * opens whatever was started next. open builds the named activity and idles the main looper. It
 * then renders the decor view into a numbered PNG and prints its visible texts. picture and
 * collectTexts are package-visible, so other tests can reuse them.
 */
package com.video.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.da.config.server.AdServer;
import com.dramenia.server.FeedbackServer;
import com.video.editor.server.MaterialServer;
import com.video.music.server.MusicServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nice.video.editor.R;

/**
 * The app's start under Robolectric, as a phone starts it: the stand-ins of the servers that the app
 * reaches are up first, then the manifest's launcher, the consent screen and the home screen. Each
 * screen is saved as target/screens/NN-Name.png and its texts are printed. Run it with
 * {@code mvn -B test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * Incremented before each file name, so the first screen is 01; JUnit creates a new instance
     * for each test, so numbering restarts there.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        startServers();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        // The resolved package and class are set on the intent, because open reads getComponent
        // and would fail on an intent without one.
        Activity splash = open(launch.setClassName(launchers.get(0).activityInfo.packageName,
                launchers.get(0).activityInfo.name));
        splash.findViewById(R.id.privacy_start).performClick();
        open(shadowOf(splash).getNextStartedActivity());
    }

    /** Starts the stand-ins of the music, ad, feedback and material servers and points the app at them. */
    public static void startServers() throws IOException {
        MusicServer.start();
        AdServer.start();
        FeedbackServer.start();
        MaterialServer.start(RuntimeEnvironment.getApplication());
    }

    /** Builds the activity that the intent names, shows it, saves its picture and prints its texts. */
    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs work posted during setup before the screen is drawn and read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        File dir = new File("target/screens");
        dir.mkdirs();
        // The two-digit counter keeps the files sorted in start order up to 99 screens.
        File png = new File(dir, String.format("%02d-%s.png", ++screens, type.getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            picture(decor).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        System.out.println("== " + type.getName() + " (" + png + ")");
        for (String text : texts) {
            System.out.println("   " + text);
        }
        return activity;
    }

    /**
     * Draws the view at its laid-out size; createBitmap throws if the width or height is 0, so the
     * view must already be laid out.
     */
    static Bitmap picture(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    static void collectTexts(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with all its descendants.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Depth-first, parent before children; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
