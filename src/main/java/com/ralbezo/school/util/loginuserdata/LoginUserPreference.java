/*
 * Stores the user id and four exam-timer values in the private "login_user" SharedPreferences
 * file. getInstance returns a new wrapper on each call, but every wrapper opens the same file
 * through the application context, so each sees what another wrote.
 */
package com.ralbezo.school.util.loginuserdata;

import android.content.Context;
import android.content.SharedPreferences;

/** The signed-in user's id and the running exam's timer values, kept in SharedPreferences. */
public class LoginUserPreference {

    private final SharedPreferences preferences;

    private LoginUserPreference(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("login_user", Context.MODE_PRIVATE);
    }

    public static LoginUserPreference getInstance(Context context) {
        return new LoginUserPreference(context);
    }

    public String getUserId() {
        // Returns an empty string when no id was stored; the getters below likewise default to 0
        // or false.
        return preferences.getString("user_id", "");
    }

    public void setUserId(String userId) {
        preferences.edit().putString("user_id", userId).apply();
    }

    /**
     * One edit holds all four values, so they are applied together.
     */
    public void setTimerValues(long startTime, long timeLeft, boolean timerRunning, long endTime) {
        preferences.edit().putLong("start_time", startTime).putLong("time_left", timeLeft)
                .putBoolean("timer_running", timerRunning).putLong("end_time", endTime).apply();
    }

    public long getStartTime() {
        return preferences.getLong("start_time", 0);
    }

    public long getTimeLeft() {
        return preferences.getLong("time_left", 0);
    }

    public boolean getTimerRunning() {
        return preferences.getBoolean("timer_running", false);
    }

    public long getEndTime() {
        return preferences.getLong("end_time", 0);
    }
}
