/*
 * Stand-in for the Cocos2d-x engine's JS bridge: there is no script engine here, so each evaluated
 * line is logged and kept, in order, for whoever reads what the game script was sent.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    private static final List<String> evaluated = new ArrayList<>();

    public static synchronized void evalString(String value) {
        Log.d("Cocos2dxJavascriptJavaBridge", "evalString: " + value);
        evaluated.add(value);
    }

    public static synchronized List<String> evaluated() {
        return new ArrayList<>(evaluated);
    }
}
