/*
 * Gets the position of the tapped item in the list given to ActionBarMoreMenu.setButtons.
 */
package com.telmeno.core;

public interface ActionBarButtonListener {
    void onButtonClick(int index);
}
