/*
 * Shows a long custom toast holding an HTML-formatted message, a third of the screen height below
 * the top. Each call inflates a new video_toast view and replaces the static toast and message
 * references.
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

public class VideoToast {

    private static Toast toast;
    private static TextView messageView;

    public static void show(Context ac, String msg) {
        View view = LayoutInflater.from(ac).inflate(R.layout.video_toast, null);
        messageView = view.findViewById(R.id.message);

        // Tags in msg render as formatting, not as literal text.
        messageView.setText(Html.fromHtml(msg));

        toast = new Toast(ac);

        int height = ((WindowManager) ac.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        // For example, a 2400 px display height puts the toast 800 px below the top.
        toast.setGravity(Gravity.TOP, 0, height / 3);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }
}
