/*
 * Helpers that act on the app's screens as a user would: startMain launches the main activity,
 * waitFor advances the main looper while background threads finish, texts flattens a view tree
 * into its visible strings, and choose taps an entry in the latest bottom-sheet dialog. All of
 * them drive the one main Looper, so they are meant to be called from the test thread.
 */
package com.priratec.musikagratis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.priratec.musikagratis.ui.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the tests and the start do on the app's screens, as a user would.
 */
public class Screens {

    public static MainActivity startMain() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.priratec.musikagratis");
        // setup() takes the activity through create, start and resume, so its views are laid out
        // when it returns.
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /**
     * Runs the main thread until the condition holds, for ten seconds at most.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 1000 rounds of 10 ms each, 10 s in all; each round advances the looper clock and
        // also sleeps that long in real time, so other threads can progress.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Runs even after a timeout, which throws nothing, so callers must check the result
        // themselves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * The texts that the visible views under view show, in order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not VISIBLE hides its whole subtree; the walk is depth-first, so a row
        // yields its title before its duration.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    /**
     * Taps the option with this title in the bottom sheet on screen.
     */
    public static void choose(String option) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        GridView grid = find(sheet.getWindow().getDecorView());
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (option.equals(((MenuItem) grid.getAdapter().getItem(i)).getTitle().toString())) {
                // Pairs getChildAt(i) with adapter position i, which holds only while the first
                // child shown is item 0.
                grid.performItemClick(grid.getChildAt(i), i, grid.getAdapter().getItemId(i));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static GridView find(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView grid = find(((ViewGroup) view).getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }
}
