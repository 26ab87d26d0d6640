/*
 * Shows one screen whose content is the layout set in onCreate; it keeps no state and adds no
 * logic beyond that layout.
 */
package com.dramelor.qncy.bdplna0;

import android.app.Activity;
import android.os.Bundle;

import com.dramelor.qncy.R;

public class Hfgqta0Activity extends Activity {

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qncy_com_dramelor_qncy_bdplna0_activity_hfgqta0);
    }

}
