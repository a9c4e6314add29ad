/*
 * Runs as a JUnit test so that Robolectric sets up the app, then loops. Each line from standard
 * input drives Screens, after which the looper runs for 700 ms. print then reports outside
 * intents, a new toast, and the screen whenever its description changed.
 */
package loan.kmmob.com.loan2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The start command (tools/start.sh), not a test: it launches the manifest's launcher activity
 * with the real MyApplication against loan.base_url, drives the main looper and prints what each
 * screen shows. Lines on standard input work the screens: tap ID|TEXT, type ID TEXT, pull ID,
 * scroll ID N, seek ID N, link URL (followed on the shown web page), open URI (an app link coming
 * back), back, wait MS, show, quit.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    final Screens screens = new Screens();
    String shown = "";

    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // After the launch, five seconds of looper time pass in 250 ms steps so that a splash
        // screen and the first replies can appear, and each change is printed.
        screens.launch(launcher);
        print(true);
        for (int i = 0; i < 20; i++) {
            screens.run(250);
            print(false);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        System.out.print("> ");
        while ((line = in.readLine()) != null) {
            // The line is split into at most three parts, so type keeps the spaces in its text;
            // tap instead takes everything after "tap ", so texts with spaces work.
            String[] w = line.trim().split(" ", 3);
            try {
                switch (w[0]) {
                    case "tap": screens.tap(line.trim().substring(4)); break;
                    case "type": screens.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "pull": screens.pull(w[1]); break;
                    case "scroll": screens.scroll(w[1], Integer.parseInt(w[2])); break;
                    case "link": screens.link(w[1]); break;
                    case "seek": ((SeekBar) screens.find(w[1])).setProgress(Integer.parseInt(w[2])); break;
                    case "open": screens.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(w[1]))); break;
                    case "back": screens.back(); break;
                    case "wait": screens.run(Long.parseLong(w[1])); break;
                    case "show": shown = ""; break;
                    case "quit": return;
                    case "": break;
                    default: System.out.println("commands: tap ID|TEXT, type ID TEXT, pull ID, scroll ID N, seek ID N, link URL, open URI, back, wait MS, show, quit");
                }
                screens.run(700);
            } catch (RuntimeException e) {
                System.out.println("! " + e.getMessage());
            }
            print(false);
            // Ends once the last screen has closed, as it also does on quit or at the end of
            // input.
            if (screens.top() == null) return;
            System.out.print("> ");
        }
    }

    /**
     * always forces the screen line; otherwise the line is printed only when the description
     * differs from shown, which the show command clears.
     */
    void print(boolean always) {
        for (Intent i : screens.outside) System.out.println("-> outside the app: " + i.getAction() + " " + i.getData());
        // Cleared after printing, so each outside intent is reported once.
        screens.outside.clear();
        String toast = screens.toast();
        if (toast != null) System.out.println("toast: " + toast);
        Activity top = screens.top();
        String now = top == null ? "(closed)" : top.getClass().getSimpleName() + ": " + screens.text();
        if (always || !now.equals(shown)) System.out.println("== " + now);
        shown = now;
    }
}
