/*
 * Shows a long custom toast with a title and an HTML message, placed a third of the screen height
 * below the top. Each call inflates a new view and replaces the static references to the previous
 * toast and text views.
 */
package com.quavonex.hongbao.view;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dramelor.qncy.R;

public class DialogToast {

    private static Toast toast;
    private static TextView messageView;
    private static TextView titleView;

    public static void show(Context ac, String msg, String title) {
        View view = LayoutInflater.from(ac).inflate(R.layout.dialog_toast, null);

        messageView = view.findViewById(R.id.message);
        titleView = view.findViewById(R.id.title);

        // msg is parsed as HTML, so tags in it render as formatting; the title is set as plain
        // text.
        messageView.setText(Html.fromHtml(msg));
        titleView.setText(title);

        toast = new Toast(ac);

        // For example, a 1920 px display height gives a top offset of 640 px.
        int height = ((WindowManager) ac.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        toast.setGravity(Gravity.TOP, 0, height / 3);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }
}
