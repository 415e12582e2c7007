package com.afollestad.materialdialogs;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for material-dialogs' dialog builder: collects the title, content, custom view,
 * buttons and their callbacks, then builds and shows an {@link h}.
 */
public class m {
    final Context context;
    CharSequence title;
    CharSequence content;
    View customView;
    CharSequence positiveText;
    CharSequence negativeText;
    u positiveCallback;
    u negativeCallback;
    boolean cancelable = true;

    public m(Context context) {
        this.context = context;
    }

    public m a(CharSequence title) {
        this.title = title;
        return this;
    }

    public m b(CharSequence content) {
        this.content = content;
        return this;
    }

    public m a(View view) {
        this.customView = view;
        return this;
    }

    public m c(CharSequence text) {
        this.positiveText = text;
        return this;
    }

    public m d(CharSequence text) {
        this.negativeText = text;
        return this;
    }

    public m a(u callback) {
        this.positiveCallback = callback;
        return this;
    }

    public m b(u callback) {
        this.negativeCallback = callback;
        return this;
    }

    /**
     * The dialog can then be closed only through its buttons, not by back or a tap outside.
     */
    public m c() {
        this.cancelable = false;
        return this;
    }

    public h d() {
        h dialog = new h(this);
        dialog.show();
        return dialog;
    }
}
