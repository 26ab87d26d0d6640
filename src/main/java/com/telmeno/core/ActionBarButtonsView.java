/*
 * Renders a row of action-bar buttons for a DWebView page from an ActionBarButtonList, and runs
 * each button's JavaScript in that web view when it is tapped. bind clears the container and then
 * inflates either one view per button or, in "more" mode, a single overflow button. The overflow
 * button opens an ActionBarMoreMenu, which reports picks back through onButtonClick. The list,
 * container and web view stored by bind are shared with the click path, so bind must run before
 * any tap. release drops the web view and the menu, after which taps no longer run JavaScript.
 */
package com.telmeno.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmeno.core.adcore.web.actionbarbutton.data.ActionBarButtonBean;
import com.telmeno.core.adcore.web.actionbarbutton.data.ActionBarButtonList;
import com.telmeno.core.adcore.web.WebViewHelper;

import unnamed.Strings;

import wendu.dsbridge.DWebView;

public class ActionBarButtonsView implements ActionBarButtonListener {
    public Context context;
    public ActionBarButtonList buttons;
    private DWebView webView;
    private LinearLayout container;
    private ActionBarMoreMenu moreMenu;

    public ActionBarButtonsView(Context context) {
        this.context = context;
    }

    public void release() {
        webView = null;
        container = null;
        if (moreMenu != null) {
            moreMenu.release();
            moreMenu = null;
        }
    }

    /**
     * Rebinding is allowed: removeAllViews discards the old buttons, and an existing more-menu is
     * reused and handed the new list.
     */
    public void bind(final ActionBarButtonList buttons, LinearLayout container, DWebView webView) {
        this.buttons = buttons;
        this.webView = webView;
        this.container = container;
        container.removeAllViews();

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        if (!buttons.isMoreType()) {
            // Each button's tag holds its position in the list, so the click listener can look its
            // bean up again; the third inflated button, for example, gets tag 2.
            int i = 0;
            for (ActionBarButtonBean buttonBean : buttons.getButtons()) {
                final RelativeLayout button = (RelativeLayout) layoutInflater.inflate(R.layout.ssdk_webview_action_bar_button, null);
                container.addView(button);
                // Type 0 shows only the icon loaded from src. Type 1 shows src as text. Any other
                // type shows the icon from src plus a caption from getText.
                if (buttonBean.getType() == 0) {
                    ImageLoader.getInstance().displayImage(buttonBean.getSrc(), (ImageView) button.findViewById(R.id.icon));
                    button.findViewById(R.id.icon).setVisibility(View.VISIBLE);
                } else if (buttonBean.getType() == 1) {
                    ((TextView) button.findViewById(R.id.text)).setText(buttonBean.getSrc());
                    button.findViewById(R.id.text).setVisibility(View.VISIBLE);
                } else {
                    ImageLoader.getInstance().displayImage(buttonBean.getSrc(), (ImageView) button.findViewById(R.id.icon));
                    button.findViewById(R.id.icon).setVisibility(View.VISIBLE);
                    ((TextView) button.findViewById(R.id.text2)).setText(buttonBean.getText());
                    button.findViewById(R.id.text2).setVisibility(View.VISIBLE);
                }
                if (buttonBean.hasRedPoint()) {
                    button.findViewById(R.id.redpoint).setVisibility(View.VISIBLE);
                }
                button.setTag(i++);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int index = (int) view.getTag();
                        onButtonClick(index);
                        // Clearing the red point on the bean itself, not just hiding the view,
                        // keeps it hidden if the same list is bound again.
                        ActionBarButtonBean buttonBean = ActionBarButtonsView.this.buttons.getButtons().get(index);
                        if (buttonBean.hasRedPoint()) {
                            buttonBean.clearRedPoint();
                            view.findViewById(R.id.redpoint).setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        } else {
            final RelativeLayout button = (RelativeLayout) layoutInflater.inflate(R.layout.ssdk_webview_action_bar_button_more, null);
            container.addView(button);
            if (buttons.hasRedpoint()) {
                button.findViewById(R.id.redpoint).setVisibility(View.VISIBLE);
            }
            // The menu is created once per view and kept across binds; setButtons registers this
            // object as its listener, so menu picks land in onButtonClick.
            if (moreMenu == null) {
                moreMenu = new ActionBarMoreMenu(context);
            }
            moreMenu.setButtons(buttons.getButtons(), this);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shifts the dropdown left by the menu's width and right by 30% of the button.
                    // For a 300 px menu under a 100 px button the x offset is -300 + 30 = -270, so
                    // the menu's right edge sits near the button.
                    moreMenu.showAsDropDown(button, -moreMenu.getWidth() + (int) (button.getWidth() * 0.3f), 0);
                }
            });
        }
    }

    @Override
    public void onButtonClick(int index) {
        // A null web view means release has run or bind never did, so the tap is ignored.
        if (webView != null) {
            ActionBarButtonBean buttonBean = buttons.getButtons().get(index);
            if (buttonBean != null) {
                // The button's JavaScript is appended to a fixed prefix and loaded into the web
                // view as a URL.
                WebViewHelper.loadUrl(webView, Strings.decode("") + buttonBean.getJavascript());
                // In more mode the overflow button is child 0; it loses its badge once the list
                // reports no remaining red points.
                if (buttons.isMoreType() && !buttons.hasRedpoint()) {
                    container.getChildAt(0).findViewById(R.id.redpoint).setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
