package com.torrero.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.torrero.Await;
import com.torrero.MainActivity;
import com.torrero.R;
import com.torrero.Screens;
import com.torrero.base.BaseModelImpl;
import com.torrero.network.ICallBack;
import com.qbafb.ibrarybasic.SpfUtils;

import org.json.JSONException;
import org.json.JSONObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/** The Me tab, and what the Me tests do with results, dialogs and wheels. */
final class MeScreens {

    private MeScreens() {
    }

    /** The Me tab of the main screen, once user_center has answered (the nickname is shown). */
    static ActivityController<MainActivity> meTab() {
        // Waits on the nickname, not a fixed delay, because the profile arrives later; fields read
        // before it may still be empty.
        ActivityController<MainActivity> main = Screens.main();
        Screens.tab(main.get(), 20);
        Await.until(() -> text(main.get(), R.id.oc).length() > 0);
        return main;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Hands the result of the finished screen to the screen that started it. */
    static void returnTo(Activity caller, Activity finished) {
        // The caller must have started the finished screen for a result; Robolectric finds the
        // request code from that starting intent and fails when none matches.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The shown view with this text under root (null when there is none). */
    static View withText(View root, String text) {
        // isShown needs every ancestor to be visible, so hidden copies of the same text are passed
        // over; the first match in depth-first child order wins.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text in the dialog in front (the row that holds it, when the text itself takes no taps). */
    static void tapInDialog(String text) {
        // A text that isn't in the dialog gives null here and fails on the next line.
        View view = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        // If no ancestor has a click listener, the climb goes past the decor view and the cast
        // fails.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The wheels of the picker in front, left to right. */
    static List<NumberPicker> wheels() {
        List<NumberPicker> wheels = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        return wheels;
    }

    /**
     * A NumberPicker is not searched inside, so its own inner views never count as wheels.
     */
    private static void collect(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    /** Turns the wheel to the item at index, as a finger does. */
    static void turn(NumberPicker wheel, String item) {
        int old = wheel.getValue();
        int index = Arrays.asList(wheel.getDisplayedValues()).indexOf(item);
        // The value equals the index only on wheels whose minimum is 0; an item that isn't on the
        // wheel gives index -1.
        wheel.setValue(index);
        // setValue does not notify the listener, so it is called by hand. Wheels that follow this
        // one, such as a city wheel after a province wheel, are refilled only that way.
        NumberPicker.OnValueChangeListener listener = shadowOf(wheel).getOnValueChangeListener();
        if (listener != null) {
            listener.onValueChange(wheel, old, index);
        }
    }

    /** The row of the task in the experience screen, scrolled into view. */
    static View task(Activity exp, String title) {
        ((RecyclerView) exp.findViewById(R.id.rvk)).scrollToPosition(title.equals("分享素材") ? 4 : 2);
        Await.until(() -> MeScreens.withText(exp.getWindow().getDecorView(), title) != null);
        View row = MeScreens.withText(exp.getWindow().getDecorView(), title);
        // Climbs to the list's direct child, the row view that takes the tap.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The data of a second request the app's way, for the user logged in: /index/name with the fields given (name, value...). */
    static JSONObject ask(String name, String... fields) {
        // Insertion order keeps wx_user_id first. A field of the same name replaces its value but
        // keeps its place.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("wx_user_id", (String) SpfUtils.get(RuntimeEnvironment.getApplication(), "wx_user_id", ""));
        // Fields come as name, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i += 2) {
            params.put(fields[i], fields[i + 1]);
        }
        // A one-slot array so the callback can hand the answer out of the anonymous class.
        String[] answer = new String[1];
        new BaseModelImpl().doPostData("http://api.shop.example/index/" + name + "?v=v16", params, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                answer[0] = result;
            }

            @Override
            public void onFailed(String errorMsg) {
                // Failures are stored too, so the wait ends; the message then fails to parse and
                // comes out in the AssertionError.
                answer[0] = errorMsg;
            }
        });
        Await.until(() -> answer[0] != null);
        try {
            return new JSONObject(answer[0]).getJSONObject("data");
        } catch (JSONException e) {
            throw new AssertionError(answer[0], e);
        }
    }

    /** A picture file, as the camera or the picker leaves it. */
    static File picture() throws IOException {
        File file = File.createTempFile("picture", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4×4 JPEG at quality 90 is enough to be a real picture file. The temp file is not
            // deleted here.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    static boolean dialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog is null before any dialog has been shown, and a dismissed dialog stays
        // the latest one, hence both checks.
        return dialog != null && dialog.isShowing();
    }
}
