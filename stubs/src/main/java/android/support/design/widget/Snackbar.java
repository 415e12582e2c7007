package android.support.design.widget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the design library's Snackbar: a text bar at the bottom of the given content frame,
 * shown and dismissed by {@link bd} through its callback {@link #d}; {@link #c} is its duration
 * in ms.
 */
public final class Snackbar {
    private final ViewGroup parent;
    private final TextView view;
    public int c = 2750;
    public final bf d = new SnackbarCallback();

    private Snackbar(ViewGroup parent, CharSequence text) {
        this.parent = parent;
        this.view = new TextView(parent.getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF323232);
        view.setPadding(48, 36, 48, 36);
    }

    public static Snackbar a(View view, CharSequence text) {
        return new Snackbar((ViewGroup) view, text);
    }

    private final class SnackbarCallback implements bf {
        @Override
        public void a() {
            parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }

        @Override
        public void a(int event) {
            parent.removeView(view);
            bd.a().g(this);
        }
    }
}
