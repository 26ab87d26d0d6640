/*
 * A popup holding a vertical list of action bar buttons. setButtons builds one text row per
 * button. Tapping a row clears that button's red point, reports the row's index to the listener
 * and then closes the popup.
 */
package com.telmeno.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telmeno.core.adcore.web.actionbarbutton.data.ActionBarButtonBean;

import java.util.List;

/**
 * 标题栏"更多"的下拉菜单
 */
public class ActionBarMoreMenu extends PopupWindow {

    private final Context context;

    public ActionBarMoreMenu(Context context) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup gets key events such as back while it is open.
        setFocusable(true);
    }

    /**
     * Builds a new list and replaces the popup's content on each call. For example, with three
     * buttons, tapping the second calls onButtonClick(1).
     */
    public void setButtons(List<ActionBarButtonBean> buttons, ActionBarButtonListener listener) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < buttons.size(); i++) {
            ActionBarButtonBean button = buttons.get(i);
            TextView item = (TextView) LayoutInflater.from(context)
                    .inflate(R.layout.ssdk_webview_action_bar_menu_item, list, false);
            // Type 1 shows the button's src string; every other type shows its text.
            item.setText(button.getType() == 1 ? button.getSrc() : button.getText());
            final int index = i;
            item.setOnClickListener(view -> {
                button.clearRedPoint();
                listener.onButtonClick(index);
                dismiss();
            });
            list.addView(item);
        }
        setContentView(list);
    }

    public void release() {
        dismiss();
    }
}
