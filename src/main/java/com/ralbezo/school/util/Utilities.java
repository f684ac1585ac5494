package com.ralbezo.school.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utilities {

    public static final String BASE_URL = "https://school-app.example/school/ws_api_v2/";

    private static RequestQueue requestQueue;

    /**
     * The app's one request queue. It sends one request at a time, in the order they were added,
     * so an exam's submit reaches the server after its answer saves. When the system property
     * "school.server" is set, every URL under BASE_URL is rewritten to that server.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack(url -> {
                        String server = System.getProperty("school.server");
                        return server == null ? url : url.replace(BASE_URL, server);
                    })), 1);
            requestQueue.start();
        }
        return requestQueue;
    }

    /**
     * Posts the JSON body to url and hands the answer to the callback on the main thread. On an
     * error the progress dialog closes and the callback gets the error's text.
     */
    public static void JsonRequestPost(Context context, JSONObject body, String url, VolleyCallback callback) {
        getRequestQueue(context).add(new JsonObjectRequest(Request.Method.POST, url, body,
                response -> callback.onSuccessResponse(response.toString()),
                error -> {
                    ProgressBarUtil.getInstance().closeProgressBar();
                    callback.onErrorResponse(String.valueOf(error));
                }));
    }

    /** The id in youtube.com/watch?v=ID, youtu.be/ID or youtube.com/embed/ID links; null for other links. */
    public static String getVideoIdFromYoutubeUrl(String url) {
        Matcher matcher = Pattern.compile("(?:v=|youtu\\.be/|embed/)([\\w-]+)").matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }

    /** The folder that downloaded videos are kept in, under the app's data directory. */
    public static String getDirectoryPath(String dataDir) {
        File directory = new File(dataDir, "videos");
        directory.mkdirs();
        return directory.getPath();
    }
}
