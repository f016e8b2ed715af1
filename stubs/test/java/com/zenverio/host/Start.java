// Stand-in for the phone or tablet the app runs on: Robolectric is the app's host here. This starts the local
// replacement servers, launches the app's launcher activity and lets a person use the app from the terminal,
// one command a line (type "help"). Each screen is printed as its view tree and can be saved as a PNG.
// It does the device's part only: screens stacked by their launch modes, results handed back, the system's
// pickers, notifications, the keyboard's action key, the home button, the USB cable.
package com.zenverio.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.JavascriptInterface;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AbsSeekBar;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soltevo.musiccore.MidiDeviceManager;
import com.ycsignal.outlet.IProtoMgr;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.zalsaza.live.YCMessage;
import com.zenverio.localserver.LocalServer;
import com.zenverio.localserver.VodServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private static final PrintStream OUT = System.out;
    private static final String HELP = "commands: tap <id|text|class>, type <id> <text>, enter <id>, item <list id> <position>,"
            + " scroll <list id> <position|down|up>, swipe <pager id> [back], set <seek bar id> <value>,"
            + " date <date picker id> <yyyy-mm-dd>, back, wait <ms>,"
            + " screen, shot [file.png], pick [file ...], push <goto> <id> [text], notification, js <method> [args], link <url>,"
            + " chat <text>, piano plug|unplug, home, return, restart, quit";
    private static final int RESUMED = 0, PAUSED = 1, STOPPED = 2;

    /** A screen of the app's task, the screen that started it for a result and that request's code (-1: none). */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Screen caller;
        final int requestCode;
        int state = RESUMED;

        Screen(ActivityController<? extends Activity> controller, Screen caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }

        void pause() {
            if (state == RESUMED) controller.pause();
            state = Math.max(state, PAUSED);
        }

        void stop() {
            pause();
            if (state == PAUSED) controller.stop();
            state = STOPPED;
        }

        void destroy() {
            stop();
            controller.destroy();
        }

        void resume() {
            if (state == STOPPED) controller.restart();
            if (state != RESUMED) controller.resume();
            state = RESUMED;
        }
    }

    private final List<Screen> stack = new ArrayList<>();
    private Application app;
    /** A request that left the app for a result (a system picker, the camera, the crop screen), and who asked. */
    private Intent asked;
    private Screen asker;
    private int askedCode;
    private boolean inBackground;
    private String lastToast;
    private int pushes;
    private YCMedia member;
    private Bitmap frame;

    public static void main(String[] args) throws Exception {
        // The servers are up before the app is created, as they are for a device.
        LocalServer.start();
        VodServer.start();
        // A spinner tells its listener of a new choice once, when it lays it out (not also at once, as Robolectric's does).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        boolean tablet = args.length > 0 && args[0].equals("tablet");
        Result result = new JUnitCore().run(Request.method(Start.class, tablet ? "tablet" : "phone"));
        for (Failure failure : result.getFailures()) OUT.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void phone() throws Exception {
        run();
    }

    @Test
    @Config(qualifiers = "w1024dp-h600dp-large-land-mdpi")
    public void tablet() throws Exception {
        run();
    }

    private void run() throws Exception {
        // The host plays no media: every video or sound it is given lasts a second, once it could be fetched.
        ShadowMediaPlayer.setMediaInfoProvider(source -> fetched(source) ? new ShadowMediaPlayer.MediaInfo(1000, 0) : null);
        // Its storage is mounted, as on most devices.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
        launch();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        OUT.print("> ");
        while ((line = in.readLine()) != null) {
            String[] words = line.trim().split("\\s+", 2);
            try {
                if (!command(words[0], words.length > 1 ? words[1] : "")) break;
            } catch (Exception e) {
                OUT.println("error: " + e);
            }
            OUT.print("> ");
        }
        closeAll();
    }

    /** Whether a media source can be had: a file or resource, or a URL that answers with content. */
    private static boolean fetched(DataSource source) {
        try {
            Field path = DataSource.class.getDeclaredField("dataSource");
            path.setAccessible(true);
            String url = (String) path.get(source);
            if (url == null || !url.startsWith("http")) return true;
            HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
            return http.getResponseCode() == 200 && http.getInputStream().read() >= 0;
        } catch (Exception e) {
            return false;
        }
    }

    private boolean command(String name, String rest) throws Exception {
        String[] w = rest.split("\\s+", 2);
        switch (name) {
            case "quit": return false;
            case "tap": tap(find(rest)); break;
            case "type": type(find(w[0], EditText.class), w.length > 1 ? w[1] : ""); break;
            case "enter": {
                // The keyboard's action key: the field's editor action.
                TextView field = find(rest, TextView.class);
                int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
                field.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
                break;
            }
            case "item": item(list(find(w[0])), Integer.parseInt(w[1])); break;
            case "scroll": scroll(list(find(w[0])), w[1]); break;
            case "swipe": {
                ViewPager pager = find(w[0], ViewPager.class);
                pager.setCurrentItem(pager.getCurrentItem() + (w.length > 1 && w[1].equals("back") ? -1 : 1));
                break;
            }
            case "set": drag(find(w[0], AbsSeekBar.class), Integer.parseInt(w[1])); break;
            case "date": {
                // Turning a date picker's wheels to a day.
                String[] day = w[1].split("-");
                find(w[0], DatePicker.class).updateDate(Integer.parseInt(day[0]), Integer.parseInt(day[1]) - 1,
                        Integer.parseInt(day[2]));
                break;
            }
            case "back": back(); break;
            case "wait": settle(Long.parseLong(rest)); print(); return true;
            case "shot": shot(new File(rest.isEmpty() ? "target/screen.png" : rest)); return true;
            case "screen": break;
            case "pick": pick(rest); break;
            case "push": push(rest.split("\\s+", 3)); break;
            case "notification": openNotification(); break;
            case "js": js(rest.split("\\s+")); break;
            case "link": link(rest); break;
            case "chat": chat(rest); break;
            case "piano":
                // The USB cable: the simulated piano is plugged in or pulled out.
                if (rest.equals("plug")) MidiDeviceManager.getInstance().attach();
                else MidiDeviceManager.getInstance().detach();
                break;
            case "home": {
                top().stop();
                inBackground = true;
                app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
                settle(800);
                OUT.println("(the app is in the background; \"return\" brings it back)");
                return true;
            }
            case "return": inBackground = false; top().resume(); break;
            case "restart": closeAll(); launch(); return true;
            default:
                OUT.println(HELP);
                return true;
        }
        settle(800);
        print();
        return true;
    }

    private void launch() throws Exception {
        inBackground = false;
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        settle(1500);
        print();
    }

    /** Closes every screen, as swiping the app away does; its stored data stays, and so does its process. */
    private void closeAll() {
        while (!stack.isEmpty()) stack.remove(stack.size() - 1).destroy();
        asked = null;
    }

    private Screen top() {
        return stack.get(stack.size() - 1);
    }

    /** Starts what the app asked for: a screen of its own, or an intent that leaves the app. */
    private void start(Intent intent, int requestCode) throws Exception {
        Screen caller = stack.isEmpty() ? null : top();
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
            if (resolved != null && resolved.activityInfo.packageName.equals(app.getPackageName())) {
                component = new ComponentName(app, resolved.activityInfo.name);
            }
        }
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            OUT.println("leaves the app: " + describe(intent));
            if (requestCode >= 0 && caller != null) {
                asked = intent;
                asker = caller;
                askedCode = requestCode;
                caller.pause();
                OUT.println("(a system screen asks for a file: pick <file>, or back)");
            }
            return;
        }
        ActivityInfo info = app.getPackageManager().getActivityInfo(component, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
                info.targetActivity != null ? info.targetActivity : info.name);
        int found = -1;
        for (int i = 0; i < stack.size(); i++) {
            if (stack.get(i).activity().getClass() == type && !stack.get(i).activity().isFinishing()) found = i;
        }
        boolean clearTop = found >= 0 && (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        boolean singleTop = found == stack.size() - 1 && (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        if (clearTop || singleTop) {
            // The existing screen comes forward with the new intent; the screens above it close.
            top().pause();
            List<Screen> above = new ArrayList<>(stack.subList(found + 1, stack.size()));
            stack.removeAll(above);
            Screen existing = stack.get(found);
            existing.controller.newIntent(intent);
            existing.resume();
            for (int i = above.size() - 1; i >= 0; i--) above.get(i).destroy();
            return;
        }
        // The old screen pauses, the new one is created, started and resumed, then the old one stops. The new
        // window's view root holds the main thread's other messages (answers that arrive meanwhile) until its first
        // frame is laid out.
        if (caller != null) caller.pause();
        turn(info.screenOrientation);
        MessageQueue queue = Looper.getMainLooper().getQueue();
        int held = queue.postSyncBarrier();
        stack.add(new Screen(Robolectric.buildActivity(type, intent).setup(), caller, requestCode));
        queue.removeSyncBarrier(held);
        if (caller != null) caller.stop();
    }

    /** Turns the device to the orientation a screen asks for; true when it turned. */
    private static boolean turn(int orientation) {
        boolean landscape = Arrays.asList(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE).contains(orientation);
        boolean portrait = Arrays.asList(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT).contains(orientation);
        boolean now = RuntimeEnvironment.getApplication().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        if ((landscape && !now) || (portrait && now)) {
            RuntimeEnvironment.setQualifiers(landscape ? "+land" : "+port");
            return true;
        }
        return false;
    }

    private static String describe(Intent intent) {
        StringBuilder out = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) out.append(' ').append(intent.getData());
        if (intent.getType() != null) out.append(" type=").append(intent.getType());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                out.append(' ').append(key).append('=').append(value instanceof Intent ? "{" + describe((Intent) value) + "}"
                        : value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
            }
        }
        return out.toString();
    }

    /** Closes a finished screen; the screen under it comes back and gets its result first. */
    private void close(int index) {
        Screen closed = stack.remove(index);
        boolean under = index == stack.size() && !stack.isEmpty() && !inBackground;
        closed.pause();
        if (under && top().state == STOPPED) {
            top().controller.restart();
            top().state = PAUSED;
        }
        if (closed.requestCode >= 0 && stack.contains(closed.caller)) {
            ShadowActivity finished = shadowOf(closed.activity());
            shadowOf(closed.caller.activity()).callOnActivityResult(closed.requestCode, finished.getResultCode(),
                    finished.getResultIntent());
        }
        if (under) top().resume();
        closed.destroy();
    }

    /** Runs the main looper until the app is quiet (network replies arrive on it), following started and finished screens. */
    private void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            // The app's clock moves with the real one, so its delayed work runs when a person would see it.
            long tick = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                // Every start is logged twice, in the same order: as a start and as a start for a result (code -1).
                ShadowActivity.IntentForResult forResult = stack.isEmpty() ? null
                        : shadowOf(top().activity()).getNextStartedActivityForResult();
                start(next, forResult != null && forResult.intent == next ? forResult.requestCode : -1);
                end = System.currentTimeMillis() + millis;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).activity().isFinishing()) close(i);
            }
            if (stack.isEmpty()) {
                OUT.println("(the app has closed; \"restart\" starts it again)");
                return;
            }
            if (!inBackground && turn(top().activity().getRequestedOrientation())) top().controller.configurationChange();
            draw();
            Thread.sleep(Math.max(0, 50 - (System.currentTimeMillis() - tick)));
        } while (System.currentTimeMillis() < end);
    }

    /** Draws the showing windows, as the screen does each frame, so scrolls and animations run as time passes. */
    private void draw() {
        if (inBackground) return;
        for (View window : windows()) {
            if (window.getWidth() == 0 || window.getHeight() == 0) continue;
            if (frame == null || frame.getWidth() != window.getWidth() || frame.getHeight() != window.getHeight()) {
                frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            }
            window.draw(new Canvas(frame));
        }
    }

    /** The windows of the top screen, lowest first: its own, then its dialogs and popups in the order shown. */
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        if (stack.isEmpty()) return windows;
        Activity top = top().activity();
        View decor = top.getWindow().getDecorView();
        windows.add(decor);
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            if (root != null && root != decor && root.isShown() && activityOf(root.getContext()) == top) windows.add(root);
        }
        return windows;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The window a touch reaches: the newest dialog or popup still showing, else the screen. */
    private View root() {
        List<View> windows = windows();
        return windows.get(windows.size() - 1);
    }

    private void back() {
        if (asked != null) {
            answer(Activity.RESULT_CANCELED, null);
            return;
        }
        View window = root();
        long now = SystemClock.uptimeMillis();
        window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
    }

    /** Answers the request that left the app; the screen that asked gets the result, then comes back. */
    private void answer(int resultCode, Intent data) {
        Screen screen = asker;
        asked = null;
        shadowOf(screen.activity()).callOnActivityResult(askedCode, resultCode, data);
        if (stack.contains(screen) && screen == top() && !screen.activity().isFinishing()) screen.resume();
    }

    /** The system's picker, camera or crop screen, answered with the files a person chooses. */
    private void pick(String files) throws Exception {
        if (asked == null) throw new IllegalStateException("nothing asks for a file");
        String action = String.valueOf(asked.getAction());
        if (action.equals("com.android.camera.action.CROP")) {
            // The crop screen: a square from the middle of the picture, at the size asked for.
            Uri source = files.isEmpty() ? asked.getData() : Uri.fromFile(new File(files).getAbsoluteFile());
            Bitmap picture;
            try (InputStream in = app.getContentResolver().openInputStream(source)) {
                picture = BitmapFactory.decodeStream(in);
            }
            int side = Math.min(picture.getWidth(), picture.getHeight());
            Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2, (picture.getHeight() - side) / 2,
                    side, side);
            Bitmap cropped = Bitmap.createScaledBitmap(square, asked.getIntExtra("outputX", side),
                    asked.getIntExtra("outputY", side), true);
            answer(Activity.RESULT_OK, new Intent().putExtra("data", cropped));
            return;
        }
        String[] names = files.split("\\s+");
        Uri first = Uri.fromFile(new File(names[0]).getAbsoluteFile());
        Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (action.equals(MediaStore.ACTION_IMAGE_CAPTURE) && output != null) {
            // The camera writes its photo where the app asked.
            try (InputStream in = app.getContentResolver().openInputStream(first);
                 OutputStream out = app.getContentResolver().openOutputStream(output)) {
                in.transferTo(out);
            }
            answer(Activity.RESULT_OK, new Intent());
            return;
        }
        Intent result = new Intent().setData(first);
        if (names.length > 1) {
            ClipData clip = ClipData.newRawUri("picked", first);
            for (int i = 1; i < names.length; i++) {
                clip.addItem(new ClipData.Item(Uri.fromFile(new File(names[i]).getAbsoluteFile())));
            }
            result.setClipData(clip);
        }
        answer(Activity.RESULT_OK, result);
    }

    /** A push notice from the push service, delivered through the push stand-in as PushReceiver reads it. */
    private void push(String[] w) throws Exception {
        JPushLocalNotification notice = new JPushLocalNotification();
        notice.setNotificationId(++pushes);
        notice.setTitle(app.getString(app.getApplicationInfo().labelRes));
        notice.setContent(w.length > 2 ? w[2] : "");
        notice.setExtras(new org.json.JSONObject().put("goto", Integer.parseInt(w[0])).put("id", w.length > 1 ? w[1] : "")
                .toString());
        notice.setBroadcastTime(System.currentTimeMillis());
        JPushInterface.addLocalNotification(app, notice);
    }

    /** Opens the newest notification in the status bar, as a tap on it does. */
    private void openNotification() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification newest = null;
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (newest == null || notification.when >= newest.when) newest = notification;
        }
        if (newest == null) throw new IllegalStateException("no notification");
        OUT.println("opens the notification: " + newest.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                + newest.extras.getCharSequence(Notification.EXTRA_TEXT));
        manager.cancelAll();
        newest.contentIntent.send();
    }

    /** The web page that shows on the window a touch reaches. */
    private WebView web() {
        WebView web = (WebView) first(root(), WebView.class);
        if (web == null) throw new IllegalStateException("no web page on this screen");
        return web;
    }

    /** A tap on a link in the shown page: its WebViewClient decides first, else the link loads. */
    private void link(String url) {
        WebView web = web();
        // The touched page takes the focus, so keys reach it (a device's WebView engine does so; Robolectric's has none).
        web.getParent().requestChildFocus(web, web);
        remember(web);
        WebViewClient client = shadowOf(web).getWebViewClient();
        if (client == null || !client.shouldOverrideUrlLoading(web, url)) web.loadUrl(url);
        remember(web);
    }

    /** A page that loaded enters the web view's history (back goes back to it). */
    private static void remember(WebView web) {
        WebHistoryItem now = web.copyBackForwardList().getCurrentItem();
        if (web.getUrl() != null && (now == null || !now.getUrl().equals(web.getUrl()))) shadowOf(web).pushEntryToHistory(web.getUrl());
    }

    /** Calls a method of the page's JS bridge (the object the app added to the showing WebView), as the page's script does. */
    private void js(String[] w) throws Exception {
        final Object bridge = shadowOf(web()).getJavascriptInterface("jsController");
        final Object[] args = Arrays.copyOfRange(w, 1, w.length);
        for (final Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(w[0]) && method.getParameterCount() == args.length
                    && method.isAnnotationPresent(JavascriptInterface.class)) {
                // The page's script calls the bridge on a thread of its own.
                final Exception[] failed = new Exception[1];
                Thread script = new Thread(() -> {
                    try {
                        method.invoke(bridge, args);
                    } catch (Exception e) {
                        failed[0] = e;
                    }
                });
                script.start();
                script.join();
                if (failed[0] != null) throw failed[0];
                return;
            }
        }
        throw new IllegalArgumentException("the bridge has no method " + w[0] + " with " + args.length + " arguments");
    }

    /** Another member of the live class (the seed's teacher) says something: a second media engine in the app's room. */
    private void chat(String text) throws Exception {
        Field field = YCMedia.class.getDeclaredField("mLogin");
        field.setAccessible(true);
        YCMediaRequest.YCLogin login = (YCMediaRequest.YCLogin) field.get(YCMedia.getInstance());
        if (login == null) throw new IllegalStateException("the app is in no live room");
        if (member == null) {
            member = new YCMedia();
            member.init(app, IProtoMgr.instance(), null);
            member.addMsgHandler(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.obj instanceof YCMessage.ChatText) {
                        OUT.println("(another member hears: " + ((YCMessage.ChatText) msg.obj).text + ")");
                    }
                }
            });
        }
        member.requestMethod(new YCMediaRequest.YCLogin(login.appId, login.roomId, 10003, 0, 0, 0, new byte[]{1}));
        // Sent as the app sends its chat lines (MyChatEntity's JSON), from the seed's teacher.
        member.requestMethod(new YCMediaRequest.YCSendChatText(
                new org.json.JSONObject().put("name", "Teacher Lin").put("content", text).toString(), 0, 0));
    }

    /** Typing over a field's text, as a keyboard does: key by key, each committed into the field's text in place. */
    private static void type(EditText field, String text) {
        field.selectAll();
        InputConnection keyboard = field.onCreateInputConnection(new EditorInfo());
        for (String key : text.split("")) keyboard.commitText(key, 1);
    }

    /** A tap: a view that takes no clicks passes it to the nearest one that does, or to the list row it lies in. */
    private static void tap(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView && !(v.getParent() instanceof AbsSpinner)) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                if (v.isClickable()) break;
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.isClickable()) {
                v.performClick();
                return;
            }
        }
        view.performClick();
    }

    /** The list a command means: the view itself (a list or a scroll view), or the list inside it. */
    private static View list(View view) {
        if (view instanceof AdapterView || view instanceof RecyclerView || view instanceof ScrollView) return view;
        View inner = first(view, AdapterView.class);
        if (inner == null) inner = first(view, RecyclerView.class);
        return inner != null ? inner : view;
    }

    /** The first view of a type that a person sees in a view. */
    private static View first(View view, Class<?> type) {
        if (!seen(view)) return null;
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void item(View list, int position) throws Exception {
        if (list instanceof AbsSpinner) {
            // Choosing from a drop-down selects the item.
            ((AbsSpinner) list).setSelection(position);
            return;
        }
        scroll(list, String.valueOf(position));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            View row = adapterView.getChildAt(position - adapterView.getFirstVisiblePosition());
            if (row == null) row = adapterView.getAdapter().getView(position, null, adapterView);
            adapterView.performItemClick(row, position, adapterView.getItemIdAtPosition(position));
        } else if (list instanceof RecyclerView) {
            ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView.performClick();
        } else {
            ((ViewGroup) list).getChildAt(position).performClick();
        }
    }

    /** Scrolls a list so that a position is at its top, or by most of its height, as a swipe does. */
    private static void scroll(View list, String where) {
        int by = where.equals("down") ? list.getHeight() * 4 / 5 : where.equals("up") ? -list.getHeight() * 4 / 5 : 0;
        if (by == 0) {
            int position = Integer.parseInt(where);
            if (list instanceof RecyclerView) {
                RecyclerView.LayoutManager layout = ((RecyclerView) list).getLayoutManager();
                if (layout instanceof LinearLayoutManager) ((LinearLayoutManager) layout).scrollToPositionWithOffset(position, 0);
                else layout.scrollToPosition(position);
            } else if (list instanceof AbsListView) {
                ((AbsListView) list).setSelection(position);
            } else if (list instanceof ViewGroup) {
                View content = ((ViewGroup) list).getChildAt(0);
                View child = content instanceof ViewGroup ? ((ViewGroup) content).getChildAt(position) : null;
                list.scrollTo(0, child != null ? child.getTop() : 0);
            }
        } else if (list instanceof AbsListView) {
            ((AbsListView) list).scrollListBy(by);
        } else {
            list.scrollBy(0, by);
        }
    }

    /** A finger put on the seek bar's thumb, moved to where the value lies and lifted there, as a drag does. */
    private static void drag(AbsSeekBar bar, int value) throws Exception {
        // A touch counts from this fraction of a step on (a rating bar fills the star touched).
        Field offset = AbsSeekBar.class.getDeclaredField("mTouchProgressOffset");
        offset.setAccessible(true);
        int track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        int range = bar.getMax() - bar.getMin();
        float from = bar.getPaddingLeft() + track * (bar.getProgress() - bar.getMin()) / (float) range;
        float to = value <= bar.getMin() ? bar.getPaddingLeft() - 1
                : bar.getPaddingLeft() + track * (value - bar.getMin() - offset.getFloat(bar)) / (float) range;
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, to, y, 0));
    }

    private View find(String key) {
        return find(key, View.class);
    }

    /**
     * The view a key names on the showing window: an id, a text or a class name, "@2" for its second match;
     * views of the type the command works on come first.
     */
    @SuppressWarnings("unchecked")
    private <T> T find(String key, Class<T> type) {
        if (asked != null) throw new IllegalStateException("a system screen is showing: pick <file>, or back");
        List<View> matches = matches(key);
        int nth = 1;
        int at = key.lastIndexOf('@');
        if (matches.isEmpty() && at > 0 && key.substring(at + 1).matches("\\d+")) {
            nth = Integer.parseInt(key.substring(at + 1));
            matches = matches(key.substring(0, at));
        }
        List<View> typed = new ArrayList<>();
        for (View match : matches) {
            if (type.isInstance(match)) typed.add(match);
        }
        if (!typed.isEmpty()) matches = typed;
        if (matches.size() < nth) throw new IllegalArgumentException("no view " + key + " on this screen");
        return (T) matches.get(nth - 1);
    }

    /** The views a key names, the app's own ids before the system's (android:id/content). */
    private List<View> matches(String key) {
        List<View> own = new ArrayList<>();
        List<View> system = new ArrayList<>();
        collect(root(), key, own, system);
        return own.isEmpty() ? system : own;
    }

    /** Whether a person sees the view: shown, and on the screen (not a pager's page beside it). */
    private static boolean seen(View view) {
        return view.isShown() && (view.getWidth() == 0 || view.getGlobalVisibleRect(new Rect()));
    }

    private void collect(View view, String key, List<View> own, List<View> system) {
        if (!seen(view)) return;
        if (key.equals(idName(view))) {
            ("android".equals(view.getResources().getResourcePackageName(view.getId())) ? system : own).add(view);
        } else if (key.equals(view.getClass().getSimpleName())
                || (view instanceof TextView && key.equals(((TextView) view).getText().toString()))) {
            own.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), key, own, system);
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) return null;
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void print() {
        if (stack.isEmpty()) return;
        if (inBackground) {
            OUT.println("(the app is in the background)");
            return;
        }
        if (asked != null) {
            OUT.println("== (a system screen) " + describe(asked));
            return;
        }
        // A change that arrived in the last moment is laid out before the screen is read.
        for (int i = 0; i < 5 && root().isLayoutRequested(); i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        View window = root();
        String kind = window == top().activity().getWindow().getDecorView() ? ""
                : window.getClass().getSimpleName().contains("Popup") ? " (popup)" : " (dialog)";
        OUT.println("== " + top().activity().getClass().getName() + kind);
        print(window, "");
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) OUT.println("toast: " + toast);
        lastToast = toast;
    }

    private void print(View view, String indent) {
        if (!seen(view)) return;
        String id = idName(view);
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        if (id != null || !text.isEmpty() || view.isClickable() || view.isActivated() || view instanceof WebView) {
            OUT.println(indent + view.getClass().getSimpleName() + (id != null ? " #" + id : "")
                    + (text.isEmpty() ? "" : " \"" + text.replace('\n', ' ') + "\"")
                    + (view instanceof Checkable && ((Checkable) view).isChecked() ? " [checked]" : "")
                    + (view.isActivated() ? " [selected]" : "")
                    + (view instanceof AbsSeekBar ? " [" + ((AbsSeekBar) view).getProgress() + " of " + ((AbsSeekBar) view).getMax() + "]" : "")
                    + (view instanceof WebView ? " " + ((WebView) view).getUrl() : "")
                    + (view instanceof ImageView ? picture(((ImageView) view).getDrawable()) : ""));
            indent += "  ";
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
        }
    }

    /** The name of the picture an image shows, when it is one of the app's drawables. */
    private static String picture(Drawable drawable) {
        int id = drawable == null ? -1 : shadowOf(drawable).getCreatedFromResId();
        return id <= 0 ? "" : " (" + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id) + ")";
    }

    private void shot(File file) throws Exception {
        View view = root();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        OUT.println("saved " + file);
    }
}
