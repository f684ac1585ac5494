package com.ralbezo.school.homework;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** The reply screen for a message of the batch "batchId" to the teacher "teacherId". */
public class ReplayHomwActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Reply");
        TextView textView = new TextView(this);
        textView.setText("Batch " + getIntent().getStringExtra("batchId") + ", teacher " + getIntent().getStringExtra("teacherId"));
        setContentView(textView);
    }
}
