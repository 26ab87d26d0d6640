/*
 * Renders a view hierarchy as indented text, one line per view. Each line holds the class's simple
 * name, the resource entry name or raw id, a TextView's quoted text, a ProgressBar's progress/max,
 * and a note when the view is not visible. The public print owns the StringBuilder, and the
 * private overload walks children depth first, adding two spaces of indent per level.
 */
package com.quavonex.hongbao;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Prints a view tree with ids, classes and texts, as the start and the example show it. */
public class ViewTree {

    public static String print(View view) {
        StringBuilder out = new StringBuilder();
        print(view, "", out);
        return out.toString();
    }

    private static void print(View view, String indent, StringBuilder out) {
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws for ids with no resource entry, such as ids made at
                // run time; the catch prints the number instead so the walk goes on.
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                out.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof ProgressBar) {
            out.append(" [").append(((ProgressBar) view).getProgress()).append('/').append(((ProgressBar) view).getMax()).append(']');
        }
        if (view.getVisibility() != View.VISIBLE) {
            // Any non-visible state that is not GONE is INVISIBLE.
            out.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
