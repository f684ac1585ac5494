package com.ralbezo.school.util;

import com.app.adprogressbarlib.AdCircleProgress;

/** Receives the taps on feed videos that are not on YouTube, with the card's progress view. */
public interface IDownloadClick {

    void onVideoDownloadClicked(String videoUrl, String id, AdCircleProgress progressBar);
}
