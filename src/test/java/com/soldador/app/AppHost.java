package com.soldador.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.soldador.app.activity.GoodManager;
import com.soldador.app.activity.PersonalActivity;
import com.soldador.app.utils.Xutils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;

/**
 * The host's part, for the start example and the tests: runs the shop server's replacement,
 * points the app at it, opens screens as Android would and waits for their requests.
 */
public final class AppHost {

    private static ShopServer server;

    private AppHost() {
    }

    /** The server replacement, started once and given to the app's shop.server setting. */
    public static synchronized ShopServer server() throws Exception {
        if (server == null) {
            server = ShopServer.start(0);
            System.setProperty(Xutils.SERVER_PROPERTY, server.url());
        }
        return server;
    }

    /** A fresh server (its data as seeded) for a test that changes data. */
    public static synchronized ShopServer freshServer() throws Exception {
        if (server != null) {
            server.stop();
            server = null;
        }
        return server();
    }

    /** Grants the permissions the app asks for, as a user answering "allow" would. */
    public static void grantAllPermissions() {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Signs in as the server's user, writing the session as LoginActivity does. */
    public static void signIn(String userName) throws Exception {
        com.google.gson.JsonObject store = ShopServer.find(server().data().getAsJsonArray("stores"), "userName", userName);
        android.content.Context context = RuntimeEnvironment.getApplication();
        com.soldador.app.utils.SharePreUtil.putBoolean(context, "isLogin", true);
        com.soldador.app.utils.SharePreUtil.putString(context, "userId", ShopServer.text(store, "userId"));
        com.soldador.app.utils.SharePreUtil.putString(context, "storeId", ShopServer.text(store, "storeId"));
        com.soldador.app.utils.SharePreUtil.putString(context, "outMai", ShopServer.text(store, "outMai"));
        com.soldador.app.utils.SharePreUtil.putString(context, "userName", userName);
    }

    /** Opens a screen and waits for its first requests to come back. */
    public static <T extends Activity> T openSettled(Class<T> type) throws Exception {
        T activity = open(type);
        settle();
        return activity;
    }

    /** Clicks a view of the screen and waits for what it sends. */
    public static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        settle();
    }

    /** The latest toast's text, or null. */
    public static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the app starts a screen, and opens it. */
    public static Activity nextScreen() throws Exception {
        final Activity[] next = new Activity[1];
        waitFor(() -> (next[0] = openNextStarted()) != null);
        return next[0];
    }

    public static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the next screen that the app started, or null if it started none. */
    @SuppressWarnings("unchecked")
    public static Activity openNextStarted() throws Exception {
        Intent next = nextStarted();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    public static Intent nextStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main thread's queue, then waits for requests under way, until done() or 10 s pass. */
    public static boolean waitFor(Condition done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            if (done.met()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Waits for the requests of the screen to come back: runs the main thread's queue (at least
     * a second of its clock) until xUtils has no request under way, or 10 s pass.
     */
    public static void settle() throws Exception {
        java.util.concurrent.ThreadPoolExecutor http = httpExecutor();
        long end = System.currentTimeMillis() + 10000;
        int rounds = 0;
        int quiet = 0;
        while ((rounds < 10 || quiet < 3) && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            boolean busy = http.getActiveCount() > 0 || !http.getQueue().isEmpty();
            quiet = busy ? 0 : quiet + 1;
            rounds++;
            Thread.sleep(busy ? 20 : 10);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static java.util.concurrent.ThreadPoolExecutor httpExecutor() throws Exception {
        java.lang.reflect.Field field = org.xutils.http.HttpTask.class.getDeclaredField("HTTP_EXECUTOR");
        field.setAccessible(true);
        return ((org.xutils.common.task.PriorityExecutor) field.get(null)).getThreadPoolExecutor();
    }

    /** Starts the screen's list (its refreshLayout) loading more once what it asked for is back, and waits for the next page. */
    public static void loadMore(Activity screen) throws Exception {
        settle();
        ((com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout) screen.findViewById(R.id.refreshLayout)).startLoadMore();
        settle();
    }

    /** A finger dragging up a refresh layout whose list is scrolled to its end, then what that asks for. */
    public static void dragUp(View layout) throws Exception {
        settle();
        long t = android.os.SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 100, 0));
        settle();
    }

    /** The texts that a screen shows, top to bottom. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The text a text view under view shows. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text a text view of the screen shows. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types the text into an edit box of the screen. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The row of the list as its adapter makes it (the list lays out only the rows that fit). */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The screen's fragment of the type (a tab's page, for one). */
    public static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Clicks a view of the screen, waits for what it sends, and checks the toast it shows. */
    public static void assertToastOn(Activity activity, int id, String toast) throws Exception {
        org.robolectric.shadows.ShadowToast.reset();
        activity.findViewById(id).performClick();
        settle();
        assertEquals(toast, toast());
    }

    /** The dialog on screen asks the question; answers it with its confirm button. */
    public static void confirm(String question) {
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(question, text(ask.getWindow().getDecorView(), R.id.dialogMessage));
        ask.findViewById(R.id.close).performClick();
    }

    /** Turns the field's date wheels to the day and confirms, as a user does (days up to 28). */
    public static void pickDate(Activity screen, int field, int... day) {
        screen.findViewById(field).performClick();
        List<View> views = new ArrayList<>();
        views.add(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0, wheel = 0; i < views.size(); i++) {
            if (views.get(i) instanceof NumberPicker) {
                ((NumberPicker) views.get(i)).setValue(day[wheel++]);
            } else if (views.get(i) instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) views.get(i)).getChildCount(); c++) {
                    views.add(((ViewGroup) views.get(i)).getChildAt(c));
                }
            }
        }
        ArrayList<View> ok = new ArrayList<>();
        views.get(0).findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
    }

    /** The popup the screen opened (after its list came from the server). */
    public static View popup() throws Exception {
        waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Waits for the toast to read text (a server's answer comes back in its own time). */
    public static void expectToast(String text) throws Exception {
        waitFor(() -> text.equals(toast()));
        assertEquals(text, toast());
    }

    /** PersonalActivity → the goods manager (its menu's fourth item), as the user opens it; waits for its lists. */
    public static GoodManager openGoodManager() throws Exception {
        PersonalActivity personal = openSettled(PersonalActivity.class);
        GridView menu = (GridView) personal.findViewById(R.id.gridview);
        menu.performItemClick(menu.getChildAt(3), 3, 3);
        Activity next = nextScreen();
        settle();
        return (GoodManager) next;
    }

    /** The server's record of the good. */
    public static JsonObject good(String goodsId) throws Exception {
        return ShopServer.find(server().data().getAsJsonArray("goods"), "goodsId", goodsId);
    }

    /** The server's record of the store. */
    public static JsonObject store(String storeId) throws Exception {
        return ShopServer.find(server().data().getAsJsonArray("stores"), "storeId", storeId);
    }

    public interface Condition {
        boolean met() throws Exception;
    }
}
