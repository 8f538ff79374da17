/*
 * Runs MainActivity under Robolectric as if on a phone, so a person can tap through its
 * first-start notice from a shell. run() first starts the app and prints the notice's text, its
 * links and its buttons. It then reads one word per line from standard input. start() rebuilds the
 * activity, and tap() clicks a button or a link on the current notice. After each start or tap,
 * report() drains the intents the app started, runs any activity they name, and clears the notice
 * field once the notice finishes or the process is killed.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.Button;
import android.widget.TextView;

import com.jinyihuyu.polgame.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

/**
 * The start command (start.sh): plays the phone's part around the app under Robolectric. It taps
 * the app's icon, prints what the screen shows, then reads taps from standard input, one a line,
 * delivers each to the real view and reports what the app asks of the host.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * The order matters: tap() and start() map index 2 to the notice's first link span and index 3
     * to the second, so "user" means links[0] and "privacy" means links[1].
     */
    private static final List<String> TAPS = Arrays.asList("agree", "reject", "user", "privacy");

    /** The notice on screen, or null. */
    private MainActivity notice;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        // The loop ends only at end of input; the word is echoed with "> " so the replies in a
        // transcript can be read against it.
        for (String line; (line = in.readLine()) != null; ) {
            String word = line.trim();
            if (word.isEmpty()) {
                continue;
            }
            System.out.println("> " + word);
            if (word.equals("start")) {
                start();
            } else if (!TAPS.contains(word)) {
                System.out.println("Unknown tap. Type one of: start, " + String.join(", ", TAPS)
                        + " (user and privacy tap the notice's two links)");
            } else if (notice == null) {
                System.out.println("The notice is not on screen; type start to tap the app's icon.");
            } else {
                tap(word);
                report(notice);
            }
        }
    }

    private void start() throws Exception {
        System.out.println("== The app's icon is tapped: MainActivity starts");
        // setup() takes the activity through create, start and resume; the report comes before
        // anything else because MainActivity can finish and start the game during creation, which
        // leaves notice null and ends start() early.
        notice = Robolectric.buildActivity(MainActivity.class).setup().get();
        report(notice);
        if (notice == null) {
            return;
        }
        Spanned spanned = (Spanned) privacyText().getText();
        System.out.println("The screen shows:\n" + spanned);
        URLSpan[] links = links();
        for (int i = 0; i < links.length; i++) {
            CharSequence label = spanned.subSequence(spanned.getSpanStart(links[i]), spanned.getSpanEnd(links[i]));
            // For i = 0 this prints "link [user]" and for i = 1 "link [privacy]", with the text
            // the span covers and its address.
            System.out.println("  link [" + TAPS.get(2 + i) + "] " + label + " -> " + links[i].getURL());
        }
        System.out.println("  button [agree] " + ((Button) notice.findViewById(R.id.agreeBtn)).getText());
        System.out.println("  button [reject] " + ((Button) notice.findViewById(R.id.rejectBtn)).getText());
    }

    private void tap(String word) {
        if (word.equals("agree")) {
            notice.findViewById(R.id.agreeBtn).performClick();
        } else if (word.equals("reject")) {
            notice.findViewById(R.id.rejectBtn).performClick();
        } else {
            // "privacy" has index 3 in TAPS, so 3 - 2 = 1 selects the second span; URLSpan.onClick
            // starts a view intent for its address, which report() then prints.
            links()[TAPS.indexOf(word) - 2].onClick(privacyText());
        }
    }

    private TextView privacyText() {
        return notice.findViewById(R.id.texPrivacy);
    }

    private URLSpan[] links() {
        Spanned spanned = (Spanned) privacyText().getText();
        return spanned.getSpans(0, spanned.length(), URLSpan.class);
    }

    /** Tells what the app asked of the host, and does it: starts the activities it asked for. */
    private void report(Activity activity) throws Exception {
        // Each call pops one recorded intent. An intent with no component, such as a link's view
        // intent, can only be printed, because no class is named to build.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() == null) {
                System.out.println("Host: the app opens the address " + intent.getDataString());
                continue;
            }
            String name = intent.getComponent().getClassName();
            // The component's class is loaded by name and set up with the same intent, so the
            // started activity really runs in the sandbox.
            Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
            System.out.println("Host: the app starts " + name + ", which now runs on screen");
        }
        if (activity.isFinishing()) {
            System.out.println("Host: " + activity.getClass().getSimpleName() + " finishes");
            notice = null;
        }
        // The kill record is cleared so that the next report, after a new start, does not announce
        // it again.
        if (ShadowProcess.wasKilled(android.os.Process.myPid())) {
            System.out.println("Host: the app's process is killed");
            ShadowProcess.clearKilledProcesses();
            notice = null;
        }
    }
}
