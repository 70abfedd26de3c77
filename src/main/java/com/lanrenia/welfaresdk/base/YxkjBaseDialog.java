package com.lanrenia.welfaresdk.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lanrenia.welfaresdk.helper.RHelper;

/**
 * A dialog whose layout and views are named, not referenced by id: the subclass names its layout
 * in bindLayout and finds its views with bindViewId in initView.
 */
public abstract class YxkjBaseDialog extends Dialog {

    public YxkjBaseDialog(Context context) {
        super(context, RHelper.getStyle("sdk7477_TransparentDialog"));
    }

    protected abstract String bindLayout();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RHelper.getLayout(bindLayout()));
        initView();
    }

    protected View bindViewId(String name) {
        return findViewById(RHelper.getId(name));
    }

    protected boolean isThisView(View view, View target) {
        return view != null && view == target;
    }
}
