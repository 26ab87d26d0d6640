/*
 * Shows its layout resource when the activity is created; it holds no other state or logic.
 */
package com.dramelor.qncy.kllaba0;

import android.app.Activity;
import android.os.Bundle;

import com.dramelor.qncy.R;

public class Teiela0Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qncy_com_dramelor_qncy_kllaba0_activity_teiela0);
	}
	
}
