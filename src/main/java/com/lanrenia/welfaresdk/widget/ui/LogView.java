/*
 * Mirrors a shared, size-capped buffer of log lines into every attached LogView. insertContent
 * appends under a lock on lines, then posts a refresh to the main thread. Attaching registers a
 * view in views and detaching removes it. Since views is touched only on the main thread, it has
 * no lock.
 */
package com.lanrenia.welfaresdk.widget.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The SDK's debug log on screen: insertContent keeps the last MAX_LINES lines, from any thread,
 * and every LogView on a window shows them.
 */
public class LogView extends TextView {
    private static final int MAX_LINES = 50;
    private static final LinkedList<String> lines = new LinkedList<>();
    private static final List<LogView> views = new ArrayList<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LogView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xAA000000);
        setTextSize(10);
        setGravity(android.view.Gravity.BOTTOM);
    }

    public static void insertContent(String content) {
        synchronized (lines) {
            lines.add(content);
            // Drops the oldest line when the 51st arrives, so at most MAX_LINES remain.
            if (lines.size() > MAX_LINES) {
                lines.removeFirst();
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (LogView view : views) {
                    view.refresh();
                }
            }
        });
    }

    private static List<String> getLines() {
        synchronized (lines) {
            // Copies under the lock so that refresh joins a snapshot while other threads keep
            // appending.
            return new ArrayList<>(lines);
        }
    }

    private void refresh() {
        setText(TextUtils.join("\n", getLines()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        views.add(this);
        // Fills a newly attached view at once with the lines written before it existed.
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering stops refreshes and ends the static list's hold on the view and its
        // context.
        views.remove(this);
        super.onDetachedFromWindow();
    }
}
