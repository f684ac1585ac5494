package com.ralbezo.school.home;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** The classes a sent message went to, for the batch "batchId". */
public class SentByClassActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Sent to classes");
        TextView textView = new TextView(this);
        textView.setText("Batch " + getIntent().getStringExtra("batchId"));
        setContentView(textView);
    }
}
