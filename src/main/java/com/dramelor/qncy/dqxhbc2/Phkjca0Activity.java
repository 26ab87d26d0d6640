/*
 * Shows its layout resource when the activity is created; it holds no other state or logic.
 */
package com.dramelor.qncy.dqxhbc2;

import android.app.Activity;
import android.os.Bundle;

import com.dramelor.qncy.R;

public class Phkjca0Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qncy_com_dramelor_qncy_dqxhbc2_activity_phkjca0);
	}
	

}
