/*
 * Keeps the app's screens as a stack of ActivityControllers, with a list of request codes that
 * stays paired with it. After every slice of looper time, settle() turns what the top screen asked
 * to start into new entries and turns screens that are finishing or destroyed into closes. open()
 * either resolves an intent to one of the app's classes or records it in outside, and close()
 * hands results back and resumes the screen below. The input helpers search the latest shown
 * dialog first and then the top screen, and each ends by running the looper so the app can react.
 */
package loan.kmmob.com.loan2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the part of Android's activity manager under Robolectric, which only records the intents
 * that an app starts: it opens the app's own screens as a stack, hands results back, brings a
 * singleTask screen to the front for a deep link, and runs the main looper in step with real time
 * so that replies from the backend arrive. Used by the tests and by the start command.
 */
public class Screens {
    /**
     * Entry i of stack was opened with requestCodes.get(i), and the last entry is the top screen;
     * open and close always add to or remove from both lists together.
     */
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    final List<Integer> requestCodes = new ArrayList<>();
    /** Intents for other apps (browser, dialer, payment, QQ), newest last. */
    public final List<Intent> outside = new ArrayList<>();
    /**
     * The toast text that toast() returned last, compared by identity.
     */
    CharSequence lastToast;

    /**
     * Opens with request code -1, so nothing is handed back when this screen closes, and returns
     * whatever is on top afterwards; for an outside intent that is the previous top, or null.
     */
    public Activity launch(Intent intent) {
        open(intent, -1);
        return top();
    }

    public Activity top() {
        // Null once every screen has closed; StartApp uses this to tell that the app has ended.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper for about ms of real time, opening and closing screens as asked. */
    public void run(long ms) {
        // Alternates 20 ms of looper clock with 20 ms of real sleep, so both delayed posts and
        // replies arriving on other threads get through; the do-while runs one slice even when ms
        // is 0.
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            settle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
        // A last idle runs whatever is due now, so the screens are settled when run returns.
        shadowOf(Looper.getMainLooper()).idle();
        settle();
    }

    /** Runs until the condition holds, at most 10 s; false when it never did. */
    public boolean until(java.util.function.BooleanSupplier condition) {
        // The condition is checked only after each 50 ms run, so even a condition that already
        // holds costs one run.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            run(50);
            if (condition.getAsBoolean()) return true;
        }
        return false;
    }

    /**
     * Repeats until a pass changes nothing, because opening a screen can start another one and
     * closing one can expose a finishing screen below; each pass handles at most one start and one
     * close.
     */
    void settle() {
        ShadowActivity.IntentForResult started;
        boolean changed = true;
        while (changed) {
            changed = false;
            Activity top = top();
            // Only the top screen's recorded starts are read.
            if (top != null && (started = shadowOf(top).getNextStartedActivityForResult()) != null) {
                // Robolectric keeps the start in a second list as well, and taking it off there
                // too keeps the two lists in step, as ProfileRulesTest.started does.
                shadowOf(top).getNextStartedActivity();
                open(started.intent, started.requestCode);
                changed = true;
            }
            // Searches from the top so the newest finishing screen closes first; the break starts
            // a new pass because close shifts the indexes.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                if (a.isFinishing() || a.isDestroyed()) {
                    close(i);
                    changed = true;
                    break;
                }
            }
        }
    }

    void open(Intent intent, int requestCode) {
        // resolveActivity is null for actions that no activity in the manifest handles, such as
        // calling or a permission request, and those end up in outside.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // An explicit component wins over the resolved activity name.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : info != null && info.activityInfo != null ? info.activityInfo.name : null;
        Class<? extends Activity> cls;
        try {
            cls = name == null ? null : Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            cls = null;
        }
        // No name, or a name that is not a loadable Activity class, means another app's screen,
        // which is only recorded.
        if (cls == null) {
            outside.add(intent);
            return;
        }
        // With FLAG_ACTIVITY_CLEAR_TOP or a singleTask entry, the nearest instance of the same
        // class from the top is reused: the screens above it are finished and closed one by one,
        // each close resuming the screen below, and then it gets the intent through onNewIntent.
        // Without either, or with no instance, a new screen is pushed.
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        boolean singleTask = info != null && info.activityInfo != null
                && info.activityInfo.launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK;
        for (int i = stack.size() - 1; i >= 0 && (clearTop || singleTask); i--) {
            if (stack.get(i).get().getClass() == cls) {
                while (stack.size() - 1 > i) {
                    stack.get(stack.size() - 1).get().finish();
                    close(stack.size() - 1);
                }
                stack.get(i).newIntent(intent);
                return;
            }
        }
        // The current top is stopped before the new one is created, as when one screen covers
        // another.
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(c);
        requestCodes.add(requestCode);
        c.setup();
    }

    void close(int i) {
        // Removes from both lists at once so their indexes stay paired.
        ActivityController<? extends Activity> c = stack.remove(i);
        int requestCode = requestCodes.remove(i);
        Activity a = c.get();
        // Lifecycle calls are skipped for a screen that is already destroyed.
        if (!a.isDestroyed()) c.pause().stop().destroy();
        // After removal, i equals the new size exactly when the closed screen was the top; closing
        // a lower screen leaves the top untouched.
        if (i == stack.size() && !stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            // A negative request code, as from launch, hands nothing back; otherwise the result
            // code and data the closed screen set reach onActivityResult of the screen below.
            if (requestCode >= 0) {
                shadowOf(below.get()).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            }
            below.restart().resume();
        }
    }

    /** The shown view with this id name, or the shown view whose text is this, on a dialog first. */
    public View find(String idOrText) {
        // getIdentifier gives 0 for an unknown id name, and then only text can match; both tests
        // apply to each view in depth-first order, so the first view matching either one wins.
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idOrText, "id", RuntimeEnvironment.getApplication().getPackageName());
        for (View root : roots()) {
            View v = find(root, id, idOrText);
            if (v != null) return v;
        }
        return null;
    }

    View find(View v, int id, String text) {
        // A hidden view hides its whole subtree, so views inside a gone layout are never found.
        if (!v.isShown()) return null;
        if ((id != 0 && v.getId() == id)
                || (v instanceof TextView && text.contentEquals(((TextView) v).getText()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    List<View> roots() {
        List<View> roots = new ArrayList<>();
        // Only the newest dialog Robolectric saw is checked, and only while it still shows.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) roots.add(d.getWindow().getDecorView());
        if (top() != null) roots.add(top().getWindow().getDecorView());
        return roots;
    }

    /** Clicks the view (or the nearest clickable view around it) and lets the app answer. */
    public void tap(String idOrText) {
        View v = find(idOrText);
        if (v == null) throw new IllegalStateException("nothing shown as " + idOrText);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        run(300);
    }

    public void type(String id, String text) {
        View v = find(id);
        if (!(v instanceof EditText)) throw new IllegalStateException("no field " + id);
        ((EditText) v).setText(text);
    }

    /** Pulls a SwipeRefreshLayout down, as a finger would. */
    public void pull(String id) {
        SwipeRefreshLayout s = (SwipeRefreshLayout) find(id);
        // setRefreshing(true) only shows the spinner and does not call the listener, so the
        // private listener field is read and called directly.
        s.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(s, "mListener").onRefresh();
        run(300);
    }

    /** A link followed on the shown web page, as a tap on it would. */
    public void link(String url) {
        // roots() puts a dialog first, so the last root is the top screen's window; findType takes
        // the first WebView in that tree.
        android.webkit.WebView web = (android.webkit.WebView) findType(roots().get(roots().size() - 1), android.webkit.WebView.class);
        // A false from the WebViewClient means the page itself loads the URL, as after a real tap.
        if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url)) web.loadUrl(url);
        run(300);
    }

    /** Scrolls a list so that row n shows. */
    public void scroll(String id, int n) {
        View list = find(id);
        // Anything that is neither a RecyclerView nor an AbsListView fails the cast.
        if (list instanceof android.support.v7.widget.RecyclerView) ((android.support.v7.widget.RecyclerView) list).scrollToPosition(n);
        else ((android.widget.AbsListView) list).setSelection(n);
        run(100);
    }

    View findType(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findType(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The top screen made anew, as after a rotation. */
    public void recreate() {
        stack.get(stack.size() - 1).recreate();
        run(100);
    }

    public void back() {
        Activity a = top();
        // A full down and up pair, since Activity acts on back when the key comes up.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        run(100);
    }

    /** A new toast since the last call, or null. */
    public String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        // Compared by identity, so a new toast object counts as new even when its text equals the
        // last one.
        if (t == null || t == lastToast) return null;
        lastToast = t;
        return t.toString();
    }

    /** What the current screen (and a dialog on it) shows: texts, fields and buttons. */
    public String text() {
        StringBuilder sb = new StringBuilder();
        for (View root : roots()) describe(root, sb);
        return sb.toString().trim();
    }

    void describe(View v, StringBuilder sb) {
        // Shown pieces add segments: a CycleWave as <main / tip> |, a WebView as <page url> |, a
        // field as [id name: text or hint], a button's text in parentheses, and other text
        // followed by |. A CycleWave and then a button give "<暂无额度 / 点击开通获取额度> | (点击开户)".
        if (!v.isShown()) return;
        // CycleWave keeps its texts in the private fields mainTx and tipTx rather than in child
        // views, so those fields are read.
        if (v instanceof com.bralavo.altsdk.widget.CycleWave) {
            sb.append("<").append((Object) ReflectionHelpers.getField(v, "mainTx")).append(" / ")
                    .append((Object) ReflectionHelpers.getField(v, "tipTx")).append("> | ");
        }
        if (v instanceof android.webkit.WebView) {
            sb.append("<page ").append(shadowOf((android.webkit.WebView) v).getLastLoadedUrl()).append("> | ");
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String s = t.getText().toString().trim();
            if (v instanceof EditText) {
                // A field without a positive id shows an empty name.
                String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
                // An empty field shows its hint, and a null hint prints as "null".
                sb.append('[').append(name).append(": ").append(s.isEmpty() ? "" + t.getHint() : s).append("] ");
            } else if (!s.isEmpty()) {
                // Button extends TextView, so buttons are told apart here, inside the TextView
                // branch.
                sb.append(v instanceof android.widget.Button ? "(" + s + ")" : s).append(" | ");
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) describe(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}
