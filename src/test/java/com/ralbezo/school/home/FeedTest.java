/*
 * Checks, under Robolectric, the feed that HomeActivity draws from the test server's fixed
 * messages: card content and colors, the screens that taps start, the video download, and the sent
 * view's delete. Card positions index that fixed data, so changing the data moves these checks.
 */
package com.ralbezo.school.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbezo.school.R;
import com.ralbezo.school.WithServer;
import com.ralbezo.school.assignments.LoadAssignments;
import com.ralbezo.school.gallery.ImagePreviewActivity;
import com.ralbezo.school.homework.HomePreviewActivity;
import com.ralbezo.school.homework.ReplayHomwActivity;
import com.ralbezo.school.models.MessageApiModel;
import com.ralbezo.school.util.Utilities;
import com.ralbezo.school.videoplayer.ExoplayerActivity;
import com.ralbezo.school.videoplayer.YoutubePlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The feed, shown by HomeActivity against the stand-in server's messages (stubs/server/data). */
public class FeedTest extends WithServer {

    private HomeActivity activity;
    private RecyclerView list;

    /**
     * setup runs the activity up to resume, so onCreate has already queued the feed request;
     * waitFor then lets the main looper deliver the answer.
     */
    private void open(String from) throws Exception {
        activity = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("from", from)).setup().get();
        list = activity.findViewById(R.id.messageList);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
    }

    /** The card at position, with every card laid out. */
    private View card(int position) {
        // RecyclerView binds no holders without a layout pass. A pass 50000 px tall gives every
        // card a holder, so far positions do not return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 50000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private Intent clickAndGetStarted(View card, int id) {
        card.findViewById(id).performClick();
        // Robolectric records started intents instead of opening screens. This takes the next one,
        // or null when the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Long-presses the first card and answers "Yes"; returns the progress dialog that the delete shows. */
    private Dialog deleteFirstCard() {
        // The long press opens the confirm dialog, and its positive button sends the delete.
        card(0).findViewById(R.id.viewMessage).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void clickSpan(TextView textView) {
        Spanned text = (Spanned) textView.getText();
        // Runs the first ClickableSpan, the View More or View Less link, as a tap would.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(textView);
    }

    @Test
    public void showsTextImageAndVideoCards() throws Exception {
        open("home");
        View homework = card(0);
        // The title joins the message kind and the subject; the date has gone through TimeHelper's
        // 24-hour to AM/PM format.
        assertEquals("Homework Message Maths", text(homework, R.id.messageType));
        assertEquals("Sent By : Mrs. Rao", text(homework, R.id.txt_sent));
        assertEquals("01 Dec 2026, 09:30 AM", text(homework, R.id.messageDate));
        // The message view's background follows the message kind: the homework color on card 0 and
        // the absent color on card 3.
        assertEquals(ContextCompat.getColor(activity, R.color.bg_homework_color),
                ((ColorDrawable) homework.findViewById(R.id.viewMessage).getBackground()).getColor());
        assertEquals(View.VISIBLE, homework.findViewById(R.id.homeWorkPic).getVisibility());
        assertEquals(ContextCompat.getColor(activity, R.color.bg_absent_color),
                ((ColorDrawable) card(3).findViewById(R.id.viewMessage).getBackground()).getColor());
        View album = card(8);
        assertEquals("Sports Day", text(album, R.id.albumName));
        // Album cards hide the message view and show the album name instead.
        assertEquals(View.GONE, album.findViewById(R.id.viewMessage).getVisibility());
        assertEquals(View.VISIBLE, card(11).findViewById(R.id.viewVideo).getVisibility());
        // Card 11 is a plain video that has not been downloaded yet, so its offline marker is
        // hidden.
        assertEquals(View.GONE, card(11).findViewById(R.id.offlineVideoAvailable).getVisibility());
        assertEquals("Fees are due next week.", text(card(12), R.id.messageText));
    }

    @Test
    public void longTextTogglesBetweenViewMoreAndViewLess() throws Exception {
        open("home");
        TextView textView = card(0).findViewById(R.id.messageText);
        String full = "Solve the exercises on fractions from chapter four, questions one to twelve, and show every step of the working in your notebook.";
        // The text is cut to its first 95 characters, followed by an ellipsis and the link; each
        // span click flips between the cut text and the full text.
        assertEquals(full.substring(0, 95) + "... View More", textView.getText().toString());
        clickSpan(textView);
        assertEquals(full + " View Less", textView.getText().toString());
        clickSpan(textView);
        assertEquals(full.substring(0, 95) + "... View More", textView.getText().toString());
    }

    @Test
    public void onlineClassShowsTextWithoutLinkAndJoinOpensIt() throws Exception {
        open("home");
        View online = card(2);
        // The shown text lacks the meeting link; the join button opens the link as an ACTION_VIEW
        // intent.
        assertEquals("Maths class at 10:00  see you there, notes at", text(online, R.id.messageText));
        Intent join = clickAndGetStarted(online, R.id.joinMeeting);
        assertEquals(Intent.ACTION_VIEW, join.getAction());
        assertEquals("https://meet.example.org/class-7a", join.getDataString());
    }

    @Test
    public void attachmentsAndAlbumsOpenTheirScreens() throws Exception {
        open("home");
        // Attachment URLs start with the test server's URL. A PDF opens in LoadAssignments, an
        // image in HomePreviewActivity, and an album cover in ImagePreviewActivity.
        Intent pdf = clickAndGetStarted(card(0), R.id.homeWorkPic);
        assertEquals(LoadAssignments.class.getName(), pdf.getComponent().getClassName());
        assertEquals(server.url() + "files/homework.pdf", pdf.getStringExtra("url"));
        Intent image = clickAndGetStarted(card(1), R.id.homeWorkPic);
        assertEquals(HomePreviewActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(server.url() + "files/homework.png", image.getStringExtra("imageUrl"));
        Intent album = clickAndGetStarted(card(8), R.id.viewImage);
        assertEquals(ImagePreviewActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(server.url() + "files/cover.png", album.getStringExtra("imageUrl"));
        assertNull(clickAndGetStarted(card(9), R.id.viewImage));
        assertEquals("please load image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void replyOpensWithBatchAndTeacher() throws Exception {
        open("home");
        Intent reply = clickAndGetStarted(card(0), R.id.translateBtn);
        assertEquals(ReplayHomwActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("7A", reply.getStringExtra("batchId"));
        assertEquals("T1", reply.getStringExtra("teacherId"));
    }

    @Test
    public void youtubePlaysByIdAndOtherVideosDownloadThenPlayOffline() throws Exception {
        open("home");
        // A YouTube link starts the player with only the id taken from the link.
        Intent youtube = clickAndGetStarted(card(10), R.id.viewVideo);
        assertEquals(YoutubePlayerActivity.class.getName(), youtube.getComponent().getClassName());
        assertEquals("aqz-KE-bpKQ", youtube.getStringExtra("video_id"));

        // This is where HomeActivity keeps the download: the last segment of the video URL, inside
        // the videos folder.
        File file = new File(Utilities.getDirectoryPath(activity.getApplicationInfo().dataDir), "clip.mp4");
        // The first tap on the missing file starts nothing; HomeActivity downloads the file while
        // the card's progress view shows.
        assertNull(clickAndGetStarted(card(11), R.id.viewVideo));
        assertEquals(View.VISIBLE, card(11).findViewById(R.id.downloadProgress).getVisibility());
        // The marker shows only after the rename and the redraw, so this waits out the whole
        // download.
        waitFor(() -> card(11).findViewById(R.id.offlineVideoAvailable).getVisibility() == View.VISIBLE);
        assertEquals(new File("stubs/server/data/files/clip.mp4").length(), file.length());
        assertEquals(View.GONE, card(11).findViewById(R.id.downloadProgress).getVisibility());
        // With the file present, the same tap now plays it from its path.
        Intent play = clickAndGetStarted(card(11), R.id.viewVideo);
        assertEquals(ExoplayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(file.getPath(), play.getStringExtra("video_path"));
    }

    @Test
    public void sentViewOpensClassesAndDeletesOnTheServer() throws Exception {
        // In the sender's view, the info line opens the classes screen and the online-class card
        // has no join button.
        open("sent_messages");
        Intent classes = clickAndGetStarted(card(0), R.id.txt_sent_info);
        assertEquals(SentByClassActivity.class.getName(), classes.getComponent().getClassName());
        assertEquals("7A", classes.getStringExtra("batchId"));
        assertEquals(View.GONE, card(2).findViewById(R.id.joinMeeting).getVisibility());

        // The card goes only after the server confirms: 13 cards become 12, and the next message
        // moves to the top.
        deleteFirstCard();
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("Message deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("General Message", text(card(0), R.id.messageType));
    }

    @Test
    public void failedDeleteKeepsTheCardAndClosesTheProgress() throws Exception {
        // Both activities load the same 13 messages. The second deletes the first message, so the
        // first activity keeps a card that the server no longer has.
        open("sent_messages");
        HomeActivity first = activity;
        open("sent_messages");
        deleteFirstCard();
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        activity = first;
        list = first.findViewById(R.id.messageList);
        // Deleting that stale card again closes the progress dialog and leaves the card in place.
        Dialog progress = deleteFirstCard();
        waitFor(() -> !progress.isShowing());
        assertEquals(13, list.getAdapter().getItemCount());

        // With the server down the request fails. The dialog stays open until Volley reports the
        // error, and JsonRequestPost's error path then closes it.
        server.stop();
        Dialog unanswered = deleteFirstCard();
        assertTrue(unanswered.isShowing());
        waitFor(() -> !unanswered.isShowing());
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void loadmoreSwapsTheListAndNullIsALoadingRow() throws Exception {
        open("home");
        MessageAdapter adapter = (MessageAdapter) list.getAdapter();
        MessageApiModel first = adapter.getItem(0);
        // loadmore replaces the list instead of appending: two entries give two rows, and the null
        // entry binds as the loading row.
        adapter.loadmore(new ArrayList<>(Arrays.asList(first, null)));
        assertEquals(2, adapter.getItemCount());
        assertEquals("Homework Message Maths", text(card(0), R.id.messageType));
        assertTrue(card(1).findViewById(R.id.itemProgressbar).isShown());
    }
}
