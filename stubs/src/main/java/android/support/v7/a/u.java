package android.support.v7.a;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's activity delegate: it puts the activity's content into the
 * window's content frame. The library's action bar and theme machinery is not rebuilt.
 */
public class u {
    private final Activity activity;

    private u(Activity activity) {
        this.activity = activity;
    }

    /**
     * The callback feeds the library's action bar, which this stand-in does not rebuild.
     */
    public static u a(Activity activity, Object callback) {
        return new u(activity);
    }

    private ViewGroup content() {
        return (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    public void a(int layoutResID) {
        ViewGroup content = content();
        content.removeAllViews();
        activity.getLayoutInflater().inflate(layoutResID, content);
        activity.onContentChanged();
    }

    public void a(View view) {
        a(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void a(View view, ViewGroup.LayoutParams params) {
        content().removeAllViews();
        b(view, params);
    }

    public void b(View view, ViewGroup.LayoutParams params) {
        content().addView(view, params);
        activity.onContentChanged();
    }

    public MenuInflater b() {
        return new MenuInflater(activity);
    }

    public void h() {
        // Action bar and theme machinery: not rebuilt by this stand-in.
    }

    public void a(Bundle savedInstanceState) {
        // Action bar and theme machinery: not rebuilt by this stand-in.
    }

    public void c() {
        // Action bar and theme machinery: not rebuilt by this stand-in.
    }

    public void e() {
        // Action bar and theme machinery: not rebuilt by this stand-in.
    }

    public void d() {
        // Action bar and theme machinery: not rebuilt by this stand-in.
    }

    public void g() {
        // Action bar and theme machinery: not rebuilt by this stand-in.
    }

    public void a(Configuration newConfig) {
        // Action bar and theme machinery: not rebuilt by this stand-in.
    }

    public void a(CharSequence title) {
        // Action bar and theme machinery: not rebuilt by this stand-in.
    }
}
