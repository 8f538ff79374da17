/*
 * Checks MainActivity's first-start notice under Robolectric. The notice shows two links, and
 * tapping a link opens its address. Agreeing stores the choice, starts AppActivity and finishes
 * the notice. Rejecting kills the process and stores nothing, so the next start shows the notice
 * again. The stored choice lives in the private preferences file "base" under "isFirstStart", and
 * once it is false a start goes straight to the game.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.jinyihuyu.polgame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static URLSpan[] links(MainActivity activity) {
        TextView text = activity.findViewById(R.id.texPrivacy);
        Spanned spanned = (Spanned) text.getText();
        return spanned.getSpans(0, spanned.length(), URLSpan.class);
    }

    /**
     * The file name and the "isFirstStart" key must match what MainActivity reads and writes, or
     * these checks test a different store.
     */
    private static SharedPreferences base(MainActivity activity) {
        return activity.getSharedPreferences("base", Context.MODE_PRIVATE);
    }

    /**
     * Only the first started intent is popped, so this expects AppActivity to be the first
     * activity the notice starts.
     */
    private static void assertGameStartedAndNoticeFinished(MainActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstStartShowsNoticeWithBothLinks() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TextView text = activity.findViewById(R.id.texPrivacy);
        assertTrue(text.getText().toString().startsWith("个人信息保护提示"));
        URLSpan[] links = links(activity);
        assertEquals(2, links.length);
        // Span order is checked too: the user agreement comes first and the privacy policy second.
        assertEquals(activity.getString(R.string.userUrl), links[0].getURL());
        assertEquals(activity.getString(R.string.privacyUrl), links[1].getURL());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tapOnLinkOpensItsAddress() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        links(activity)[1].onClick(activity.findViewById(R.id.texPrivacy));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(activity.getString(R.string.privacyUrl), next.getDataString());
    }

    @Test
    public void agreeStoresChoiceAndOpensGame() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.agreeBtn).performClick();
        // The default is true, so false can only come from a value the tap actually stored.
        assertFalse(base(activity).getBoolean("isFirstStart", true));
        assertGameStartedAndNoticeFinished(activity);
    }

    @Test
    public void rejectKillsProcessAndStoresNothing() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.rejectBtn).performClick();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // Checking contains rather than the value proves that reject wrote nothing at all, not
        // even true.
        assertFalse(base(activity).contains("isFirstStart"));

        // With nothing stored, a new start is treated as a first start again: the notice stays
        // open and starts nothing.
        MainActivity next = Robolectric.setupActivity(MainActivity.class);
        assertFalse(next.isFinishing());
        assertNull(shadowOf(next).getNextStartedActivity());
    }

    @Test
    public void startAfterAgreeGoesStraightToGame() {
        MainActivity first = Robolectric.setupActivity(MainActivity.class);
        // commit writes synchronously, so the second activity reads false during its own setup.
        base(first).edit().putBoolean("isFirstStart", false).commit();
        assertGameStartedAndNoticeFinished(Robolectric.setupActivity(MainActivity.class));
    }
}
