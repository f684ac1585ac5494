/*
 * Plays the file path or URL from the "video_path" extra full screen in the platform VideoView,
 * with a MediaController for the controls. HomeActivity starts it with the path of a downloaded
 * file.
 */
package com.ralbezo.school.videoplayer;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/** Plays the video at "video_path", a local file or a URL. */
public class ExoplayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        videoView.setMediaController(new MediaController(this));
        setContentView(videoView);
        videoView.setVideoPath(getIntent().getStringExtra("video_path"));
        videoView.start();
    }
}
