/*
 * Opens the document whose URL comes in the "url" extra in a WebView that fills the screen; the
 * feed starts it for PDF attachments.
 */
package com.ralbezo.school.assignments;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/** Shows the assignment document at the "url" extra. */
public class LoadAssignments extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
