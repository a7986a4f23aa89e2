/*
 * Launcher: starts the app under Robolectric as Android would (MyApplication, then the launcher
 * activity of the manifest) and plays the game's part, running the calls of the system property
 * calls: mvn -B test -Dtest=AppLauncher -Dcalls='getNetworkState,wifi;pay,3;follow'
 * A call is a name and its arguments split at ','; calls are split at ';'. A bare name is
 * AppActivity's method, full.Class.method another class's static one; ok and cancel press that
 * button of the dialog on screen. A Context parameter gets the running activity.
 */
package org.belvatec.bwqsh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    private Activity activity;

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> main =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        activity = Robolectric.buildActivity(main, launch).setup().get();
        System.out.println("started " + main.getName() + " in " + app.getClass().getName());
        System.out.println("requested orientation: " + activity.getRequestedOrientation());
        System.out.println("screen kept on: " + ((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + describe(dialog));
        }

        String calls = System.getProperty("calls", "");
        for (String call : calls.split(";")) {
            if (!call.trim().isEmpty()) {
                run(call.trim().split(",", -1));
            }
        }
    }

    private void run(String[] words) {
        Dialog dialogBefore = ShadowDialog.getLatestDialog();
        Toast toastBefore = ShadowToast.getLatestToast();
        System.out.println("> " + String.join(",", words));
        try {
            System.out.println("  returned: " + call(words));
        } catch (InvocationTargetException e) {
            System.out.println("  threw: " + e.getCause());
        } catch (Exception e) {
            System.out.println("  threw: " + e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != dialogBefore) {
            System.out.println("  dialog: " + describe(dialog));
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != toastBefore) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        Intent started;
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("  started: " + started.getAction() + " " + started.getData());
        }
    }

    private Object call(String[] words) throws Exception {
        String name = words[0];
        if (name.equals("ok") || name.equals("cancel")) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog == null || !dialog.isShowing()) {
                throw new IllegalStateException("no dialog on screen");
            }
            ((AlertDialog) dialog).getButton(name.equals("ok")
                    ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
            return null;
        }
        Class<?> owner = AppActivity.class;
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            owner = Class.forName(name.substring(0, dot));
            name = name.substring(dot + 1);
        }
        for (Method method : owner.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(name) || arguments(types) != words.length - 1) {
                continue;
            }
            Object[] values = new Object[types.length];
            int next = 1;
            for (int i = 0; i < types.length; i++) {
                values[i] = Context.class.isAssignableFrom(types[i]) ? activity : convert(words[next++], types[i]);
            }
            return method.invoke(Modifier.isStatic(method.getModifiers()) ? null : activity, values);
        }
        throw new NoSuchMethodException(owner.getName() + "." + name + " with " + (words.length - 1) + " arguments");
    }

    private static int arguments(Class<?>[] types) {
        int count = 0;
        for (Class<?> type : types) {
            if (!Context.class.isAssignableFrom(type)) {
                count++;
            }
        }
        return count;
    }

    private static Object convert(String word, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return Integer.valueOf(word);
        } else if (type == long.class || type == Long.class) {
            return Long.valueOf(word);
        } else if (type == double.class || type == Double.class) {
            return Double.valueOf(word);
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(word);
        }
        return word;
    }

    private static String describe(Dialog dialog) {
        if (dialog instanceof AlertDialog) {
            ShadowAlertDialog shadow = shadowOf((AlertDialog) dialog);
            return shadow.getTitle() + ": " + shadow.getMessage();
        }
        return dialog.toString();
    }
}
