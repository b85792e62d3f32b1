package com.vellezo.cancheng;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import backend.AppServer;

import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.EventAction;
import com.vellezo.cancheng.module.bean.UserInfo;
import com.vellezo.cancheng.module.bean.appconfig;
import com.vellezo.cancheng.module.enums.EventActionEnum;
import com.vellezo.cancheng.view.fragment.BaseFragment;
import com.vellezo.cancheng.view.fragment.calendarFragment;
import com.vellezo.cancheng.view.fragment.controls.calculateFragment;
import com.vellezo.cancheng.view.fragment.controls.newsFragment;
import com.vellezo.cancheng.view.fragment.weatherV2Fragment;
import com.vellezo.cancheng.view.fragment.webFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * What a test needs of the app's host: the backend stand-in on a free port (with the app's
 * server setting pointed at it), the main looper run until background work comes back, and the
 * activities and services the app starts run as the system would.
 */
public final class TestHost {
    /**
     * One server at a time. start() stops the previous one before opening a new one.
     */
    private static AppServer server;

    public static synchronized AppServer start() throws Exception {
        if (server != null) {
            server.stop();
        }
        // screens left over from earlier tests stay subscribed to the old bus, not this one
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Port 0 takes a free port. The app's server setting follows it on every start.
        server = AppServer.start(0);
        Config.setServer(server.url());
        return server;
    }

    /** The terms were accepted on an earlier start; member is who was logged in then (or none). */
    public static void startedBefore(UserInfo member) {
        appconfig config = Config.getAppconfig();
        // check_tk 1 skips both terms screens on the next launch.
        config.check_tk = 1;
        config.memberinfo = member;
        Config.setAppconfig(config);
        Config.LoginUser = member;
    }

    /** Runs what the main looper has due now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets a frame pass, so that views are measured and laid out. */
    public static void frame() {
        // Advances the main looper by 20 ms, about one frame.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    /** Idles the main looper until the condition holds (5 s at most). */
    public static boolean waitFor(Callable<Boolean> done) throws Exception {
        // 500 rounds with a 10 ms sleep between them comes to about 5 s. The sleep lets background
        // threads, such as HTTP calls, move forward, because idle() only runs the main looper.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** Runs the services the app has started, as the system would. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws Exception {
        Intent intent;
        // Loops until none are left, so a service started by another service also runs.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // Flags 0 and start id 1, as for a service's first start.
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
    }

    /**
     * Runs the activity that {@code from} started for a result, lets the user act on it, and
     * hands its result back to {@code from}. Returns the activity that ran.
     */
    public static <T extends Activity> T forResult(Activity from, Class<T> type, Consumer<T> user) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // Fails with the intent it did get, instead of a null pointer later on.
        if (started == null || !type.getName().equals(started.intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started for a result, got " + (started == null ? null : started.intent));
        }
        T target = Robolectric.buildActivity(type, started.intent).setup().get();
        user.accept(target);
        ShadowActivity result = shadowOf(target);
        // Delivers the result to from together with the intent it started, as the system hands it
        // to onActivityResult.
        shadowOf(from).receiveResult(started.intent, result.getResultCode(), result.getResultIntent());
        return target;
    }

    /**
     * The user pulls the list of a PullRefreshLayout down at its top (to refresh) or, scrolled to
     * its end, up (for more); returns when the layout's refresh bar is gone again, and fails when
     * it stays.
     */
    public static void pull(View layout, boolean down) throws Exception {
        View list = ((ViewGroup) layout).getChildAt(0);
        // Pulling up for more only counts at the list's end, so the last item is selected first.
        if (!down && list instanceof AbsListView) {
            ((AbsListView) list).setSelection(((AbsListView) list).getCount() - 1);
        }
        // Without a laid-out frame the layout has zero width and height, and the touch would land
        // at 0,0.
        frame();
        long now = SystemClock.uptimeMillis();
        // The drag starts at the middle and travels a third of the height, downward or upward.
        float x = layout.getWidth() / 2f, from = layout.getHeight() / 2f, to = from + (down ? 1 : -1) * layout.getHeight() / 3f;
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, from, 0));
        // Only DOWN and UP are sent, 100 ms apart, with no MOVE between them.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, to, 0));
        // The refresh bar is taken to be the layout's last child.
        View bar = ((ViewGroup) layout).getChildAt(((ViewGroup) layout).getChildCount() - 1);
        if (!waitFor(() -> bar.getVisibility() != View.VISIBLE)) {
            throw new AssertionError("the refresh never ended");
        }
    }

    /** The views of a type under root, in layout order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Root comes before its children, depth first, which matches layout order.
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    /** The user turns the open picker's wheels to these values (null keeps one) and presses 确定. */
    public static void pick(Integer... values) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = views(root, NumberPicker.class);
        for (int i = 0; i < values.length; i++) {
            NumberPicker wheel = wheels.get(i);
            // setValue does not notify the listener, so the listener is called by hand, as a turn
            // of the wheel would do.
            if (values[i] != null && wheel.getValue() != values[i]) {
                int old = wheel.getValue();
                wheel.setValue(values[i]);
                NumberPicker.OnValueChangeListener listener = shadowOf(wheel).getOnValueChangeListener();
                if (listener != null) {
                    listener.onValueChange(wheel, old, values[i]);
                }
            }
        }
        for (TextView t : views(root, TextView.class)) {
            // Presses the first view labelled 确定. If there is none, nothing is pressed.
            if ("确定".contentEquals(t.getText())) {
                t.performClick();
                return;
            }
        }
    }

    /** A host for one of MainActivity's tabs, listening to its fragment as MainActivity does. */
    public static class TabActivity extends AppCompatActivity implements BaseFragment.OnFragmentInteractionListener,
            newsFragment.OnFragmentInteractionListener, weatherV2Fragment.OnFragmentInteractionListener,
            calendarFragment.OnFragmentInteractionListener, webFragment.OnFragmentInteractionListener,
            calculateFragment.OnFragmentInteractionListener {
        @Override
        public void onFragmentInteraction(Uri uri) {
        }
    }

    /** Shows the fragment as a tab in a started TabActivity. */
    public static <F extends Fragment> F tab(F fragment) {
        ActivityController<TabActivity> controller = Robolectric.buildActivity(TabActivity.class).setup();
        launched = controller;
        TabActivity host = controller.get();
        // commitNow, so the fragment's view exists before tab() returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment;
    }

    /** The activity the last launch() or tab() started, to take it through its life cycle. */
    public static ActivityController<? extends Activity> launched;

    /** Starts the app as the launcher does: the package's launch intent, its activity set up. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Follows whichever activity the manifest declares as the launcher, not a fixed class.
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<T> type = (Class<T>) Class.forName(start.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, start).setup();
        launched = controller;
        idle();
        return controller.get();
    }

    /** The text a TextView under root shows. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The class name of the next activity the app started (null when none). */
    public static String started() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** A list that gets each event the app posts on its bus from now on. */
    public static List<EventAction> events() {
        Recorder recorder = new Recorder();
        // The recorder stays registered on the current bus until the next start() replaces the
        // bus.
        EventBus.getDefault().register(recorder);
        return recorder.events;
    }

    public static class Recorder {
        final List<EventAction> events = new ArrayList<>();

        @Subscribe
        public void onEvent(EventAction e) {
            events.add(e);
        }
    }

    /** Posts an event on the app's bus, as its screens do, and runs what it leads to. */
    public static void post(EventActionEnum action) {
        EventAction e = new EventAction();
        e.action = action;
        EventBus.getDefault().post(e);
        idle();
    }
}
