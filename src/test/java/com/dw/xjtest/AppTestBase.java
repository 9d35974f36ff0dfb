package com.dw.xjtest;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.dw.stub.BackendStub;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Starts the back-end stand-in once, and the app as the launcher does; calls plugins as the web view does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final BackendStub BACKEND;

    static {
        try {
            BACKEND = new BackendStub();
            // Port 0 lets the stub take a free port. The app reads the returned address from the
            // xjtest.backend property.
            System.setProperty("xjtest.backend", BACKEND.start(0));
        } catch (Exception e) {
            // A failed start fails every test class built on this one.
            throw new ExceptionInInitializerError(e);
        }
    }

    /** the page: the last MainActivity launched */
    private static ActivityController<MainActivity> page;

    /** MainActivity started from the launcher intent */
    protected static MainActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dw.xjtest");
        // Kept so that openOver can pause and stop this page.
        page = Robolectric.buildActivity(MainActivity.class, intent);
        return page.setup().get();
    }

    /** the screen the page's last call started, opened as Android does: the page paused before it starts, stopped after */
    protected static <T extends Activity> T openOver(MainActivity main, Class<T> cls) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The page is paused before the new screen is set up, and stopped only after it.
        page.pause();
        T screen = Robolectric.buildActivity(cls, intent).setup().get();
        page.stop();
        return screen;
    }

    /** FileProvider keeps its roots for the process, while each test here has dirs of its own: start from none */
    static void freshFileProviderRoots() throws Exception {
        // Reads a private field by reflection, so the name must match the FileProvider in use.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    protected static CordovaWebView webView(MainActivity activity) throws Exception {
        // appView is not public, so it is read by reflection.
        Field field = CordovaActivity.class.getDeclaredField("appView");
        field.setAccessible(true);
        return (CordovaWebView) field.get(activity);
    }

    /** what one plugin call answered */
    protected static class Answer extends CallbackContext {
        public PluginResult result;
        public boolean handled;

        Answer(CordovaWebView webView) {
            super("test", webView);
        }

        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            // Keeps only the last result. handled records whether execute took the action.
            result = pluginResult;
        }

        public String message() {
            if (result == null) return null;
            // String results come back as text; other results come back as getMessage gives them.
            return result.getMessageType() == PluginResult.MESSAGE_TYPE_STRING ? result.getStrMessage() : result.getMessage();
        }
    }

    /** the service's plugin as config.xml registers it, called with the action and args */
    protected static Answer exec(MainActivity activity, String service, String action, Object... args) throws Exception {
        CordovaWebView webView = webView(activity);
        Answer answer = new Answer(webView);
        // The args are passed in order as a JSONArray.
        answer.handled = webView.getPluginManager().getPlugin(service)
                .execute(action, new JSONArray(Arrays.asList(args)), answer);
        // Runs the main looper so that work the call posted is done before returning.
        idle();
        return answer;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
