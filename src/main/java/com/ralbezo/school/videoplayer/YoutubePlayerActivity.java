/*
 * Opens YouTube's embed page for the "video_id" extra in a full-screen WebView with JavaScript
 * enabled. The id is the part after embed/, for example aqz-KE-bpKQ in the feed test.
 */
package com.ralbezo.school.videoplayer;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/** Plays the YouTube video "video_id" in YouTube's embedded player page. */
public class YoutubePlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("video_id"));
    }
}
