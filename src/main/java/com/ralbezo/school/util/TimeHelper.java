package com.ralbezo.school.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Formats the server's "yyyy-MM-dd HH:mm:ss" time stamps for the feed. */
public class TimeHelper {

    private static final TimeHelper instance = new TimeHelper();

    public static TimeHelper getInstance() {
        return instance;
    }

    /** "2020-10-05 14:30:00" becomes "05 Oct 2020, 02:30 PM"; text that is no time stamp stays as it is. */
    public String formatCopiedMsgTimeStamp(String timeStamp) {
        try {
            return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(timeStamp));
        } catch (ParseException e) {
            return timeStamp;
        }
    }
}
