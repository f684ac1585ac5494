/*
 * Shows the signed-in user's message feed and keeps plain videos for offline play. onCreate sets
 * up the adapter and requests the feed, and the server's answer replaces the adapter's list. Video
 * taps come back through IDownloadClick: a kept file plays at once, and a missing one is copied
 * off the main thread and the feed is then redrawn.
 */
package com.ralbezo.school.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.adprogressbarlib.AdCircleProgress;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ralbezo.school.R;
import com.ralbezo.school.models.MessageApiModel;
import com.ralbezo.school.util.IDownloadClick;
import com.ralbezo.school.util.ToastUtil;
import com.ralbezo.school.util.Utilities;
import com.ralbezo.school.util.loginuserdata.LoginUserPreference;
import com.ralbezo.school.videoplayer.ExoplayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Start screen: the message feed of the signed-in user. The "from" extra picks the view
 * ("home" by default, "sent_messages" for the sender's view). Plain videos are downloaded here
 * before they play.
 */
public class HomeActivity extends AppCompatActivity implements IDownloadClick {

    private MessageAdapter messageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        String from = getIntent().getStringExtra("from");
        // The adapter starts empty and the feed answer fills it; a missing extra gives the home
        // view.
        messageAdapter = new MessageAdapter(new ArrayList<>(), this, from == null ? "home" : from);
        messageAdapter.setCallBack(this);
        ((RecyclerView) findViewById(R.id.messageList)).setAdapter(messageAdapter);
        loadMessages();
    }

    private void loadMessages() {
        JSONObject body = new JSONObject();
        try {
            body.put("user_id", LoginUserPreference.getInstance(this).getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The answer's "messages" array is parsed into models that replace the adapter's list.
        // Errors fall to VolleyCallback's empty default, so the feed stays empty.
        Utilities.JsonRequestPost(this, body, Utilities.BASE_URL + "get_messages", result ->
                messageAdapter.loadmore(new Gson().fromJson(JsonParser.parseString(result).getAsJsonObject().get("messages"),
                        new TypeToken<ArrayList<MessageApiModel>>() {
                        }.getType())));
    }

    /**
     * A downloaded video plays from its file. Otherwise it is downloaded into the video folder
     * under the last segment of its URL, the name that the feed looks for, with the progress shown
     * on the card; the feed is then redrawn, so the card shows the offline marker.
     */
    @Override
    public void onVideoDownloadClicked(String videoUrl, String id, AdCircleProgress progressBar) {
        // Strips everything up to the last slash, so a URL ending in /files/clip.mp4 gives
        // clip.mp4 inside the videos folder.
        File file = new File(Utilities.getDirectoryPath(getApplicationInfo().dataDir), videoUrl.replaceAll(".*/", ""));
        if (file.exists()) {
            startActivity(new Intent(this, ExoplayerActivity.class).putExtra("video_path", file.getPath()));
            return;
        }
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        // Network and file work run off the main thread, and every view change goes back through
        // runOnUiThread.
        new Thread(() -> {
            // Bytes go to a .part file, so the final name, which the existence check and the
            // offline marker look for, exists only for a complete copy.
            File part = new File(file.getPath() + ".part");
            try {
                URLConnection connection = new URL(videoUrl).openConnection();
                // The length is -1 when the server sends none.
                long length = connection.getContentLengthLong(), done = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        // done is a long, so done * 100 cannot overflow on large files: 40,000,000
                        // of 80,000,000 bytes gives 50. An unknown length keeps the percentage at
                        // 0.
                        int percent = length > 0 ? (int) (done * 100 / length) : 0;
                        runOnUiThread(() -> progressBar.setProgress(percent));
                    }
                }
                // A failed rename takes the same failure path as a network error.
                if (!part.renameTo(file)) {
                    throw new IOException("cannot keep " + file);
                }
                // The redraw rebinds the cards so that the tapped one can show the offline marker.
                runOnUiThread(() -> messageAdapter.notifyDataSetChanged());
            } catch (IOException e) {
                // Drops the partial copy so that a later tap starts over.
                part.delete();
                runOnUiThread(() -> {
                    progressBar.setVisibility(View.GONE);
                    ToastUtil.getInstance().showToast(this, "Download failed");
                });
            }
        }).start();
    }
}
