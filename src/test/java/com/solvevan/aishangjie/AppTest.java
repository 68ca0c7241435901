package com.solvevan.aishangjie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solvevan.aishangjie.photo.PhotoGalleryActivity;
import com.solvevan.aishangjie.utils.SpUtils;

import backend.Backend;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Base of the job tests: the backend stand-in runs in-process on the proxy port; the main looper is idled until
 * the app has shown what the stand-in answered. The helpers drive the app's own views as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Backend backend;

    /** How many toasts an earlier waitForToast has already seen. */
    private static int toastsSeen;

    @Before
    public void startBackend() {
        backend = Backend.start();
        toastsSeen = 0;
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        // 10 s deadline. Each pass lets the main looper run what the backend's answers posted.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep lets the backend threads, off the main looper, make progress.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for a new toast (one shown since the last wait) with this text. */
    protected static void waitForToast(String text) {
        // Both conditions are needed. An older toast with the same text must not satisfy a later
        // wait.
        waitFor(() -> ShadowToast.shownToastCount() > toastsSeen && text.equals(ShadowToast.getTextOfLatestToast()));
        toastsSeen = ShadowToast.shownToastCount();
    }

    /** Adds a row of the test's own (keys and values in turn) to a table of the stand-in and returns it. */
    protected Map<String, Object> addRow(String table, String idKey, String... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        // Reads key/value pairs. An odd last key with no value is dropped.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            row.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return backend.insert(table, idKey, row);
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** The text of a view (null while the screen has none). */
    protected static String text(View root, int id) {
        TextView tv = (TextView) root.findViewById(id);
        return tv == null ? null : tv.getText().toString();
    }

    /** The texts a view tree shows, each followed by "|"; a list's are those of its rows as its adapter binds them. */
    protected static String texts(View v) {
        // Hidden views and empty TextViews add nothing. A TextView's children, if any, are not
        // visited.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            return t.length() == 0 ? "" : t + "|";
        }
        StringBuilder sb = new StringBuilder();
        // Lists are read through their adapter, so rows not yet laid out still count.
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                sb.append(texts(row(list, i)));
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Row i of a list, as the app's adapter binds it. */
    protected static View row(AdapterView<?> list, int i) {
        // With convertView null, each call inflates a fresh view. Clicks on it reach the adapter's
        // listeners but not the list on screen.
        return list.getAdapter().getView(i, null, list);
    }

    /** Waits until the list shows a row holding all the texts, and returns that row. */
    protected static View waitForRow(AdapterView<?> list, String... texts) {
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                View v = row(list, i);
                // The first row whose joined texts contain every given text wins.
                if (Arrays.stream(texts).allMatch(texts(v)::contains)) {
                    found[0] = v;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The intent of the screen the app started last, checked to be this screen. */
    protected static Intent opened(Class<? extends Activity> screen) {
        // Takes the intent off Robolectric's queue, so the next call sees the next started screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Waits for the app's alert dialog and clicks its positive button. */
    protected static void confirmDialog() {
        // The wait goes until the dialog is showing, not merely created, before its button is
        // clicked.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores a login as the app keeps it: the uid and its role ("1" consumer, "2" merchant, "3" manufacturer). */
    protected static void logIn(String userId, String type) {
        // put stores these as strings and login as a boolean, the way the app reads them.
        SpUtils.getInstance().put("user_id", userId);
        SpUtils.getInstance().put("type", type);
        SpUtils.getInstance().put("login", true);
    }

    /** Logs in as the seeded merchant (uid 2) of this store. */
    protected static void logInAsMerchant(String isId) {
        logIn("2", "2");
        SpUtils.getInstance().put("is_id", isId);
    }

    /** Logs in as the seeded manufacturer (uid 3) of this manufacturer id. */
    protected static void logInAsManufacturer(String icId) {
        logIn("3", "3");
        SpUtils.getInstance().put("ic_id", icId);
    }

    /** Puts the device at lat/lon in this district: the location stand-in reports Android's last fix. */
    public static void setDeviceLocation(double lat, double lon, String district) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        here.setTime(System.currentTimeMillis());
        Bundle address = new Bundle();
        address.putString("district", district);
        // The district rides in the fix's extras.
        here.setExtras(address);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(here);
    }

    /**
     * Picks a picture through the screen's own picker: the grid's "+" cell, the popup's album button, the album's
     * answer. Returns the intent that opened the album.
     */
    protected static Intent pickPicture(Activity a, int gridId) throws IOException {
        // The name is unique per call, so several picks in one test give different files.
        File file = new File(a.getCacheDir(), "pic" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ((AdapterView<?>) a.findViewById(gridId)).performItemClick(null, 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent album = opened(PhotoGalleryActivity.class);
        Intent picked = new Intent().putStringArrayListExtra("Images", new ArrayList<>(Arrays.asList(file.getPath())));
        // Delivers the album's answer, a list of paths under "Images", to the screen's
        // onActivityResult.
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, picked);
        return album;
    }

    /** Pulls up a list's pull-to-refresh layout with the list scrolled to its end; the screens load the next page 1 s later. */
    protected static void pullUp(View pullToRefresh) {
        // Without this frame the rows have no height and canScrollVertically stays false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the rows are laid out
        View content = ((ViewGroup) pullToRefresh).getChildAt(0);
        // Scrolls a screen at a time until the end, at most 100 times so a list that never ends
        // cannot hang.
        for (int i = 0; i < 100 && content.canScrollVertically(1); i++) {
            if (content instanceof AbsListView) {
                ((AbsListView) content).scrollListBy(content.getHeight());
            } else {
                content.scrollBy(0, content.getHeight());
            }
        }
        long t = SystemClock.uptimeMillis();
        // A 500px upward drag, from y=600 to y=100, taken as a pull-up.
        pullToRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        pullToRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        // 1100 ms covers the screens' 1 s delay before the next page loads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }
}
