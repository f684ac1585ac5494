/*
 * Each test drives ExamActivity through a Robolectric ActivityController against the server
 * started by WithServer, signed in as user 42. open must run first, since it sets the controller
 * and activity fields that every helper reads. The helpers click views, then run the main looper's
 * clock with idle so posted work, animations and the countdown move on. waitFor is used where the
 * network or background threads must answer first. Assertions read views, the activity's view
 * models, LoginUserPreference and the answers the server recorded.
 */
package com.school.lfjc_uppal.onlineexam.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ralbezo.school.R;
import com.ralbezo.school.WithServer;
import com.ralbezo.school.util.loginuserdata.LoginUserPreference;
import com.school.lfjc_uppal.onlineexam.viewmodel.QuestionsViewModel;
import com.school.lfjc_uppal.onlineexam.viewmodel.SubmitExamViewModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The exam screen, ExamActivity on the stand-in server's exam 7 (an mcq, a typed answer, an mcq
 * with an image). The exam's classes are instrumented, so their wall clock is Robolectric's too.
 */
@Config(instrumentedPackages = "com.school.lfjc_uppal.onlineexam")
public class ExamTest extends WithServer {

    private ActivityController<ExamActivity> controller;
    private ExamActivity activity;

    /**
     * setup() takes the activity through create, start and resume. Only exam "7" waits for the
     * page counter to read "1/3", which shows the questions arrived. Exam "99" loads no questions
     * and exam "8" is opened with the server stopped, so neither would ever show that text.
     */
    private void open(String examId, int minutes) throws Exception {
        controller = Robolectric.buildActivity(ExamActivity.class, new Intent()
                .putExtra("examId", examId).putExtra("examName", "Maths test").putExtra("examTime", minutes)).setup();
        activity = controller.get();
        if (examId.equals("7")) {
            waitFor(() -> text(R.id.questionsPage).equals("1/3"));
        }
    }

    /**
     * The 500 ms of clock let the click's posted work settle before the next assertion, such as a
     * pager scroll or a bottom sheet opening or closing.
     */
    private void tap(int id) {
        activity.findViewById(id).performClick();
        idle(Duration.ofMillis(500));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The first child of a ViewPager2 is its inner RecyclerView. The current page must already be
     * bound, or the holder lookup gives null.
     */
    private View page() {
        ViewPager2 pager = activity.findViewById(R.id.pager);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        return pages.findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView;
    }

    /**
     * A number's holder exists only once the grid is laid out, so the tests open the sheet first
     * with a tap on rlSelectQuestions.
     */
    private View gridNumber(int position) {
        return ((RecyclerView) activity.findViewById(R.id.rvQuestions)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Clicks a button of the most recent dialog, then runs 10 ms of clock so the button's handler
     * can act.
     */
    private static void answerDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle(Duration.ofMillis(10));
    }

    private int color(int colorId) {
        return ContextCompat.getColor(activity, colorId);
    }

    @Test
    public void loadsOnePagePerQuestionWithGridAndCountdown() throws Exception {
        open("7", 30);
        assertEquals("What is 2 + 3?", ((TextView) page().findViewById(R.id.txtQuestion)).getText().toString());
        assertEquals(3, ((RadioGroup) page().findViewById(R.id.rgOptions)).getChildCount());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rvQuestions)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomSheet).getVisibility());
        // While open waited in 50 ms steps, the main clock moved on by a few seconds at most, so
        // the 30-minute countdown reads 00:30:00 or somewhere between 00:29:50 and 00:29:59.
        assertTrue(text(R.id.txtTime).matches("00:(29:5\\d|30:00)"));
        assertEquals("Maths test", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void anEmptyQuestionListBuildsNoPagesAndStartsNoTimer() throws Exception {
        // open does not wait for exam "99", so the test itself waits for loading to end before it
        // checks the empty list.
        open("99", 30);
        QuestionsViewModel questions = new ViewModelProvider(activity).get(QuestionsViewModel.class);
        waitFor(() -> Boolean.FALSE.equals(questions.getLoadingIndicator().getValue()));
        assertTrue(questions.getResponseData().getValue().getQuestions().isEmpty());
        assertNull(((ViewPager2) activity.findViewById(R.id.pager)).getAdapter());
        assertEquals(View.GONE, activity.findViewById(R.id.bottomSheet).getVisibility());
        assertEquals("", text(R.id.txtTime));
    }

    @Test
    public void aFailedLoadReachesApiErrorAndEndsLoading() throws Exception {
        // With the server down the request fails, so ApiViewModel posts the error text and then
        // sets loading to false, while responseData is never set.
        server.stop();
        open("8", 30);
        QuestionsViewModel questions = new ViewModelProvider(activity).get(QuestionsViewModel.class);
        waitFor(() -> questions.getApiError().getValue() != null);
        assertEquals(Boolean.FALSE, questions.getLoadingIndicator().getValue());
        assertNull(questions.getResponseData().getValue());
    }

    @Test
    public void answerIsKeptAndSavedWhenLeavingThePage() throws Exception {
        open("7", 30);
        // The option at index 1 is "5". Its click listener writes straight into the question's
        // selectedAnswer.
        RadioButton five = (RadioButton) ((RadioGroup) page().findViewById(R.id.rgOptions)).getChildAt(1);
        five.performClick();
        assertEquals("5", activity.getQuestion(0).getSelectedAnswer());
        tap(R.id.btnNext);
        // Leaving the page sends the answer to save_answer, and the server keys it by user, exam
        // and question id, here 42, 7 and 71.
        waitFor(() -> "5".equals(server.savedAnswer("42", "7", "71")));
        ((TextView) page().findViewById(R.id.edtAnswer)).setText("Paris");
        assertEquals("Paris", activity.getQuestion(1).getSelectedAnswer());
        tap(R.id.rlSelectQuestions);
        // In the grid, the answered question 1 takes button_color and the unanswered question 3
        // takes fab_disable.
        assertEquals(color(R.color.button_color), ((ColorDrawable) gridNumber(0).getBackground()).getColor());
        assertEquals(color(R.color.fab_disable), ((ColorDrawable) gridNumber(2).getBackground()).getColor());

        tap(R.id.btnNext);
        // The third question has an image. Its page is bound only after the scroll, so the test
        // waits until that image view is shown.
        waitFor(() -> page().findViewById(R.id.imgQuestion).isShown());
        page().findViewById(R.id.imgQuestion).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frameFullView).getVisibility());
        activity.findViewById(R.id.imgMinimize).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.frameFullView).getVisibility());
    }

    @Test
    public void buttonsFollowThePageAndTheGridJumpsFoldsAndShowsTheQuestion() throws Exception {
        open("7", 30);
        Button previous = activity.findViewById(R.id.btnPrevious), next = activity.findViewById(R.id.btnNext);
        // On the first page the previous button is disabled and tinted fab_disable.
        assertFalse(previous.isEnabled());
        assertEquals(color(R.color.fab_disable), previous.getBackgroundTintList().getDefaultColor());
        assertTrue(next.isEnabled());

        tap(R.id.rlSelectQuestions);
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(activity.findViewById(R.id.bottomSheet));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        // Picking number 3 in the grid jumps to the last page and collapses the sheet, which
        // disables next.
        gridNumber(2).performClick();
        idle(Duration.ofMillis(500));
        assertEquals("3/3", text(R.id.questionsPage));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        assertTrue(previous.isEnabled());
        assertFalse(next.isEnabled());
        assertEquals(color(R.color.fab_disable), next.getBackgroundTintList().getDefaultColor());

        // A long click on a grid number opens a popup holding that question's text.
        gridNumber(0).performLongClick();
        PopupWindow tooltip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tooltip.isShowing());
        assertEquals("What is 2 + 3?", ((TextView) tooltip.getContentView().findViewById(R.id.questionText)).getText().toString());
    }

    @Test
    public void timerChangesColourAndSurvivesStopAndStart() throws Exception {
        // Ten minutes in total. After 5 minutes, half the time is gone and the colour becomes
        // half_time. After 8 minutes it still reads 00:01:xx or 00:02:xx in that colour. After 9
        // minutes it turns quit_color.
        open("7", 10);
        TextView time = activity.findViewById(R.id.txtTime);
        assertEquals(color(R.color.button_color), time.getCurrentTextColor());
        idle(Duration.ofMinutes(5));
        assertEquals(color(R.color.half_time), time.getCurrentTextColor());
        idle(Duration.ofMinutes(3));
        assertTrue(time.getText().toString().matches("00:0[12]:\\d\\d"));
        assertEquals(color(R.color.half_time), time.getCurrentTextColor());
        idle(Duration.ofMinutes(1));
        assertEquals(color(R.color.quit_color), time.getCurrentTextColor());

        // A stop leaves timerRunning set, so the countdown goes on against the clock while the
        // screen is hidden. 600 s − 540 s − 20 s leaves 40 s, less the time spent loading, so the
        // text reads 00:00:3x.
        controller.pause().stop();
        assertTrue(LoginUserPreference.getInstance(activity).getTimerRunning());
        idle(Duration.ofSeconds(20));
        controller.start();
        idle(Duration.ofMillis(10));
        assertTrue(time.getText().toString().matches("00:00:3\\d"));
    }

    @Test
    public void aDeadlineThatPassedWhileStoppedShowsZeroAndSubmits() throws Exception {
        // The 1-minute deadline passes during the 2 minutes stopped. On start the text shows
        // 00:00:00 rather than a negative time, and the exam submits and opens ResultsKeyActivity.
        open("7", 1);
        controller.pause().stop();
        idle(Duration.ofMinutes(2));
        controller.start();
        assertEquals("00:00:00", text(R.id.txtTime));
        waitFor(() -> activity.isFinishing());
        assertEquals(ResultsKeyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRotatedScreenKeepsItsTimeLeftAndAnswers() throws Exception {
        open("7", 10);
        ((RadioButton) ((RadioGroup) page().findViewById(R.id.rgOptions)).getChildAt(1)).performClick();
        idle(Duration.ofMinutes(4));
        // 10 minutes − 4 minutes leaves 6 minutes, less the loading time, so the text reads
        // 00:05:xx or 00:06:00. The choice of "5" comes back because the recreated page takes its
        // question from the retained QuestionsViewModel.
        activity = controller.recreate().get();
        waitFor(() -> text(R.id.questionsPage).equals("1/3"));
        assertTrue(text(R.id.txtTime).matches("00:0[56]:\\d\\d"));
        assertTrue(((RadioButton) ((RadioGroup) page().findViewById(R.id.rgOptions)).getChildAt(1)).isChecked());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_submit));
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> activity.isFinishing());
        assertEquals("5", server.savedAnswer("42", "7", "71"));
    }

    @Test
    public void submitSavesEveryAnswerThenShowsTheKey() throws Exception {
        open("7", 30);
        ((RadioButton) ((RadioGroup) page().findViewById(R.id.rgOptions)).getChildAt(1)).performClick();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_submit));
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        // Confirming the submit shows progressLayout while each question's answer is saved in
        // turn.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressLayout).getVisibility());
        waitFor(() -> activity.isFinishing());
        assertEquals("5", server.savedAnswer("42", "7", "71"));
        // Question 73 was never answered, yet it is still saved, with an empty answer.
        assertEquals("", server.savedAnswer("42", "7", "73"));
        Intent key = shadowOf(activity).getNextStartedActivity();
        assertEquals(3, key.getIntExtra("totalQuestions", 0));

        ResultsKeyActivity results = Robolectric.buildActivity(ResultsKeyActivity.class, key).setup().get();
        ViewGroup scroll = (ViewGroup) ((ViewGroup) results.findViewById(android.R.id.content)).getChildAt(0);
        String shown = ((TextView) scroll.getChildAt(0)).getText().toString();
        // Only the first of the three answers was given, so the key screen's first text starts
        // with "Right: 1/3".
        assertTrue(shown, shown.startsWith("Right: 1/3"));
    }

    @Test
    public void submitGoesAfterEverySaveOnASlowServer() throws Exception {
        open("7", 30);
        activity.getQuestion(0).setSelectedAnswer("5");
        activity.getQuestion(1).setSelectedAnswer("Paris");
        activity.getQuestion(2).setSelectedAnswer("Rectangle");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_submit));
        // While the test holds this lock the server replies to nothing, so the saves and the
        // submit pile up in the request queue. That queue sends one request at a time in order.
        // The reply "3 of 3 right" shows that the three saves reached the server before
        // submit_exam did.
        synchronized (server) { // the stand-in answers nothing while its lock is held here
            answerDialog(DialogInterface.BUTTON_POSITIVE);
            Thread.sleep(1500);
            idle(Duration.ofSeconds(2));
            Thread.sleep(300);
        }
        waitFor(() -> activity.isFinishing());
        SubmitExamViewModel submit = new ViewModelProvider(activity).get(SubmitExamViewModel.class);
        assertEquals("3 of 3 right", submit.getResponseData().getValue().getStatusMsg());
    }

    @Test
    public void timeRunningOutSubmits() throws Exception {
        open("7", 1);
        // One second past the 1-minute limit, the countdown ends and the exam submits without a
        // dialog.
        idle(Duration.ofSeconds(61));
        waitFor(() -> activity.isFinishing());
        assertEquals(ResultsKeyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAndUpAskThenQuitClearsTheTimer() throws Exception {
        open("7", 30);
        // Both the Up item and back ask for confirmation first. The negative button leaves the
        // exam open, and the positive button finishes it.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        LoginUserPreference preference = LoginUserPreference.getInstance(activity);
        // Quitting clears the saved timer: timerRunning becomes false, and timeLeft and endTime
        // become 0.
        assertFalse(preference.getTimerRunning());
        assertEquals(0, preference.getTimeLeft());
        assertEquals(0, preference.getEndTime());
    }
}
