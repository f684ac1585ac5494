/*
 * Loads the image at the "imageUrl" extra into a full-screen ImageView with Glide, which shows the
 * progress_animation drawable until the image arrives. HomePreviewActivity reuses this screen
 * unchanged for homework images.
 */
package com.ralbezo.school.gallery;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.ralbezo.school.R;

/** Shows the image at the "imageUrl" extra on the whole screen. */
public class ImagePreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        setContentView(imageView);
        Glide.with(this).load(getIntent().getStringExtra("imageUrl"))
                .placeholder(R.drawable.progress_animation).into(imageView);
    }
}
