/*
 * Shows StatsReporter.records in a plain list, one row per record, using each record's toString.
 */
package com.quavonex.hongbao.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import unnamed.StatsReporter;

/**
 * 打点记录列表
 */
public class ReportRecordActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        // The records are read once, when the activity is created.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, StatsReporter.records));
        setContentView(listView);
    }
}
