/*
 * Checks the debug overlay that shows when the debug.logswitch.enable property is 1. Text passed
 * to LogView must appear at the end of the activity's log view, and a click on the float ball must
 * open a settings dialog. That dialog shows the merged gid and the channel, and none of its
 * labelled text views may be empty.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrenia.welfaresdk.R;
import com.lanrenia.welfaresdk.widget.ui.LogView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

/** Debug tools, with the device's debug.logswitch.enable=1 (read once per process). */
public class DebugToolsTest extends AppTestBase {

    @BeforeClass
    public static void debugDevice() {
        // Set in @BeforeClass so the value is in place before the first launch reads it.
        ShadowSystemProperties.override("debug.logswitch.enable", "1");
    }

    @Test
    public void floatViewOpensSettingViewAndShowsLog() {
        AppActivity activity = launch().get();
        LogView.insertContent("debug line 42");
        // Lets the posted UI update run before the view's text is read.
        idle();
        TextView log = activity.findViewById(R.id.sdk7477_log_view);
        // endsWith allows earlier log lines to come before the inserted one.
        assertTrue(log.getText().toString().endsWith("debug line 42"));

        activity.findViewById(R.id.sdk7477_float_ball).performClick();
        idle();
        // The latest dialog that ShadowDialog tracks should be the settings dialog opened by the
        // click.
        Dialog setting = ShadowDialog.getLatestDialog();
        assertTrue(setting.isShowing());
        assertEquals("gid : 1020", this.<TextView>view(setting, R.id.tv_gid).getText().toString());
        assertEquals("channel : googleplay", this.<TextView>view(setting, R.id.tv_channel).getText().toString());
        assertAllFilled(setting.getWindow().getDecorView());
    }

    /**
     * Generic only so the caller picks the view type at the call site, as in
     * this.<TextView>view(...).
     */
    private <T extends View> T view(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    /**
     * Walks the view tree depth-first and fails on any TextView that has an id but empty text;
     * views without an id are skipped.
     */
    private static void assertAllFilled(View view) {
        if (view instanceof TextView && view.getId() != View.NO_ID) {
            // The message names the resource entry, so a failure points to the field that is
            // empty.
            assertTrue("empty text view " + view.getResources().getResourceEntryName(view.getId()),
                    ((TextView) view).getText().length() > 0);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertAllFilled(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
