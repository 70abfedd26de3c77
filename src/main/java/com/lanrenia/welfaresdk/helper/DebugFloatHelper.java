/*
 * Shows a debug overlay inside an activity: a 48 dp button that opens SettingView, with a LogView
 * under it, pinned to the top-left of the activity's content view. One process-wide instance keeps
 * at most one overlay per activity, built on the first show and reused afterwards. hideFloatView
 * only changes visibility, while destroyFloatball detaches the overlay and forgets it.
 */
package com.lanrenia.welfaresdk.helper;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrenia.welfaresdk.R;
import com.lanrenia.welfaresdk.widget.ui.LogView;
import com.lanrenia.welfaresdk.widget.ui.SettingView;

import java.util.WeakHashMap;

/**
 * Debug tools over the game: a float button that opens SettingView, above the SDK's log lines.
 */
public class DebugFloatHelper {
    private static volatile DebugFloatHelper instance;
    /**
     * Keyed weakly by activity; destroyFloatball removes an entry explicitly when the overlay is
     * no longer wanted.
     */
    private final WeakHashMap<Activity, View> floatViews = new WeakHashMap<>();

    public static DebugFloatHelper getInstance() {
        if (instance == null) {
            synchronized (DebugFloatHelper.class) {
                if (instance == null) {
                    instance = new DebugFloatHelper();
                }
            }
        }
        return instance;
    }

    public void showFloatView(final Activity activity) {
        View floatView = floatViews.get(activity);
        // Only the first call for an activity builds and attaches the overlay. Later calls skip
        // this and just make it visible again after hideFloatView.
        if (floatView == null) {
            floatView = createFloatView(activity);
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(floatView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
            floatViews.put(activity, floatView);
        }
        floatView.setVisibility(View.VISIBLE);
    }

    public void hideFloatView(Activity activity) {
        View floatView = floatViews.get(activity);
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
        }
    }

    /**
     * The mapping is removed first, so a later showFloatView builds a fresh overlay. The view is
     * detached only if it still has a parent.
     */
    public void destroyFloatball(Activity activity) {
        View floatView = floatViews.remove(activity);
        if (floatView != null && floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
    }

    private View createFloatView(final Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView ball = new TextView(activity);
        ball.setId(R.id.sdk7477_float_ball);
        ball.setText(R.string.sdk7477_float_ball);
        ball.setTextColor(activity.getResources().getColor(R.color.sdk7477_text_on_accent));
        ball.setGravity(Gravity.CENTER);
        ball.setBackgroundResource(R.drawable.sdk7477_float_ball);
        // 48 dp converted to pixels, e.g. a density of 2.0 gives a 96 px square button.
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SettingView(activity).show();
            }
        });
        layout.addView(ball, new LinearLayout.LayoutParams(size, size));

        LogView logView = new LogView(activity);
        logView.setId(R.id.sdk7477_log_view);
        // The log area is six buttons wide and three tall, 288 by 144 dp.
        layout.addView(logView, new LinearLayout.LayoutParams(size * 6, size * 3));
        return layout;
    }
}
