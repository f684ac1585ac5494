/*
 * Runs one timed exam screen: it loads the exam's questions through a view model, shows them one
 * per page in a pager, and lists their numbers in a grid inside a bottom sheet. Moving off a page
 * saves that page's answer. When the countdown ends, or the user confirms the submit menu item,
 * every answer is saved again and the submit request follows; its response opens the results
 * screen. Timer fields are copied to LoginUserPreference in onStop and read back in onStart, so
 * the countdown keeps running against a stored wall-clock deadline. The pager, the grid and the
 * results screen all read the same _arrayQuestions list.
 */
package com.school.lfjc_uppal.onlineexam.view

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import coil.api.load
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.school.lfjc_uppal.onlineexam.GetSaveAnswerBody
import com.school.lfjc_uppal.onlineexam.GetSubmitExamBody
import com.school.lfjc_uppal.onlineexam.ext.getContextColor
import com.school.lfjc_uppal.onlineexam.ext.hide
import com.school.lfjc_uppal.onlineexam.ext.rotateUpDown
import com.school.lfjc_uppal.onlineexam.ext.show
import com.school.lfjc_uppal.onlineexam.model.Question
import com.school.lfjc_uppal.onlineexam.model.QuestionsModel
import com.school.lfjc_uppal.onlineexam.model.SubmitExamModel
import com.school.lfjc_uppal.onlineexam.module.BodyFormations
import com.school.lfjc_uppal.onlineexam.view.adapter.ExamPagerAdapter
import com.school.lfjc_uppal.onlineexam.view.adapter.QuestionsAdapter
import com.school.lfjc_uppal.onlineexam.viewmodel.QuestionsViewModel
import com.school.lfjc_uppal.onlineexam.viewmodel.SaveAnswerViewModel
import com.school.lfjc_uppal.onlineexam.viewmodel.SubmitExamViewModel
import com.ralbezo.school.R
import com.ralbezo.school.util.loginuserdata.LoginUserPreference
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip
import java.util.Locale
import kotlinx.android.synthetic.main.activity_exam.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements IQuestionClicked so that events from the question grid arrive at
 * onQuestionItemClicked and showPopUpQuestion.
 */
class ExamActivity : AppCompatActivity(), QuestionsAdapter.IQuestionClicked {

    /**
     * The running countdown. Each startTimer call replaces it, and it is cancelled in onStop and
     * when the user quits.
     */
    private var mCountDownTimer: CountDownTimer? = null

    private lateinit var behavior: BottomSheetBehavior<LinearLayout>

    /**
     * Keeps the Previous and Next buttons, the page counter and the grid in step with the pager,
     * and saves the answer of the page being left.
     */
    private val viewPagerChangeCallBack = object : ViewPager2.OnPageChangeCallback() {
        // Position of the page shown before the current one. It starts at 0, so a first selection
        // of page 0 saves nothing.
        private var lastPosition = 0

        // This method will be invoked when a new page becomes selected.

        override fun onPageSelected(position: Int) {
            setPageCount()


            // Example with 5 questions: page 0 disables Previous and enables Next, page 4 enables
            // Previous and disables Next, and pages 1 to 3 enable both.
            if (position == 0) {
                btnPrevious.isEnabled = false
                btnPrevious.backgroundTintList =
                    ColorStateList.valueOf(
                        getContextColor(
                            this@ExamActivity,
                            R.color.fab_disable
                        )
                    )


                // With a single question, the first page is also the last, so Next is disabled as
                // well.
                if (_arrayQuestions.size - 1 == position) {
                    btnNext.isEnabled = false
                    btnNext.backgroundTintList =
                        ColorStateList.valueOf(
                            getContextColor(
                                this@ExamActivity,
                                R.color.fab_disable
                            )
                        )

                } else {
                    btnNext.isEnabled = true
                    btnNext.backgroundTintList =
                        ColorStateList.valueOf(
                            getContextColor(
                                this@ExamActivity,
                                R.color.button_color
                            )
                        )
                }

            } else if (position == _arrayQuestions.size - 1) {
                btnPrevious.isEnabled = true
                btnPrevious.backgroundTintList =
                    ColorStateList.valueOf(
                        getContextColor(
                            this@ExamActivity,
                            R.color.button_color
                        )
                    )

                btnNext.isEnabled = false
                btnNext.backgroundTintList =
                    ColorStateList.valueOf(getContextColor(this@ExamActivity, R.color.fab_disable))
            } else {
                btnPrevious.isEnabled = true

                btnNext.isEnabled = true

                btnNext.backgroundTintList =
                    ColorStateList.valueOf(
                        getContextColor(
                            this@ExamActivity,
                            R.color.button_color
                        )
                    )

                btnPrevious.backgroundTintList =
                    ColorStateList.valueOf(
                        getContextColor(
                            this@ExamActivity,
                            R.color.button_color
                        )
                    )
            }
            // The page just left is saved, whichever way the user moved or jumped.
            if (lastPosition != position && lastPosition <= _arrayQuestions.size - 1) {
                callSaveAnswer(lastPosition)

            }
            lastPosition = position
            // Rebinds the grid cell of the newly selected page.
            _questionsAdapter.notifyItemChanged(position)
        }
    }

    private lateinit var _saveAnswerViewModel: SaveAnswerViewModel
    private lateinit var _submitExamViewModel: SubmitExamViewModel
    private lateinit var _questionsViewModel: QuestionsViewModel


    private lateinit var _examPagerAdapter: ExamPagerAdapter
    lateinit var _questionsAdapter: QuestionsAdapter

    /**
     * Exam length in milliseconds. It defaults to 3,600,000 (60 minutes) and is replaced by the
     * "examTime" extra, which is given in minutes.
     */
    private var _examTime = 3600000L

    /**
     * True from startTimer until the countdown finishes. It is stored with the other timer values
     * so that onStart knows whether to resume against the deadline.
     */
    private var mTimerRunning: Boolean = false


    /**
     * Wall-clock deadline in milliseconds since the epoch, set by startTimer as the current time
     * plus the time left.
     */
    private var mEndTime: Long = 0
    private var _examId = ""
    private var _examName = ""
    private var mStartTimeInMillis: Long = 3600000
    private var mTimeLeftInMillis: Long = 3600000
    /**
     * True when onCreate received saved state. handleQuestionsModel then takes the time left from
     * the stored deadline instead of the full exam time.
     */
    private var _recreated = false


    /**
     * Question list shared with both adapters and passed to the results screen. It is replaced,
     * not merged, when questions arrive.
     */
    var _arrayQuestions = ArrayList<Question>()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        _recreated = savedInstanceState != null
        setContentView(R.layout.activity_exam)
        // Extras are read first: bindActionBar needs the exam name for its title, and
        // fetchQuestions needs the exam id.
        bindExamTime()
        bindActionBar()
        initializeViewModel()
        bindClicks()
        // Looked up last. Only click handlers use it, and they cannot run before onCreate returns.
        behavior = BottomSheetBehavior.from(bottomSheet)
    }

    private fun bindExamTime() {
        intent?.extras?.let {
            if (it.containsKey("examTime"))
                // Example: an extra of 45 becomes 45 × 60 × 1000 = 2,700,000 ms. The value is
                // widened to Long before the multiplication.
                _examTime = it.getInt("examTime").toLong() * 60 * 1000
            if (it.containsKey("examId")) {
                _examId = it.getString("examId") ?: ""
            }
            if (it.containsKey("examName")) {

                _examName = it.getString("examName") ?: ""
            }

        }
    }

    private fun expandBottomSheet() {
        // Toggles between collapsed and expanded. Any other state, such as dragging, collapses the
        // sheet.
        if (behavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            imgArrow.rotateUpDown(true)
        } else {
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            imgArrow.rotateUpDown(false)
        }
        // The grid adapter exists only once questions have loaded, so tapping the header earlier
        // only moves the sheet.
        if (::_questionsAdapter.isInitialized) {
            _questionsAdapter.notifyDataSetChanged()
        }
    }

    private fun bindClicks() {
        btnPrevious.setOnClickListener {
            // Taps on the first page, or before any adapter is set, do nothing.
            if (pager.adapter != null && pager.currentItem - 1 >= 0) {
                setViewPagerToPosition(pager.currentItem - 1)
            }
        }

        btnNext.setOnClickListener {
            pager.adapter?.let {
                val i = pager.currentItem + 1

                // Taps on the last page do nothing, because the next index would equal itemCount.
                if (i < it.itemCount) {
                    this.setViewPagerToPosition(pager.currentItem + 1)
                }
            }


        }

        imgMinimize.setOnClickListener {
            frameFullView.hide()
        }
        rlSelectQuestions.setOnClickListener {

            expandBottomSheet()
        }
    }

    private fun setViewPagerToPosition(pos: Int) {
        // The smooth scroll fires onPageSelected, and that is where the answer of the page being
        // left is saved.
        pager.setCurrentItem(pos, true)
        hideSoftKeyboard()
    }

    private fun initializeViewModel() {
        _questionsViewModel = ViewModelProvider(this).get(QuestionsViewModel::class.java)
        _saveAnswerViewModel = ViewModelProvider(this).get(SaveAnswerViewModel::class.java)
        _submitExamViewModel = ViewModelProvider(this).get(SubmitExamViewModel::class.java)
        // Observers are attached before fetchQuestions, which checks the questions view model's
        // current value to decide whether to load.
        observeExamViewModel()
        fetchQuestions()
    }

    private fun fetchQuestions() {
        // With no exam id no request is made, and the screen stays without pages or a timer. A
        // screen recreated with its view model (after a rotation) gets the loaded questions, with
        // their answers, back from it instead.
        if (_examId.isNotEmpty() && _questionsViewModel.responseData.value == null) {
            _questionsViewModel.getQuestionsForExam(BodyFormations.formGetQuestionsBody(_examId))
        }
    }

    private fun observeExamViewModel() {
        _questionsViewModel.let {
            // The questions response drives the whole screen setup: pager, grid, timer and page
            // counter.
            it.responseData.observe(this, Observer { model ->
                handleQuestionsModel(model)
            })

            // Errors and loading states of the questions and save calls go to empty observers, so
            // nothing on screen changes for them.
            it.apiError.observe(this, Observer { })
            it.loadingIndicator.observe(this, Observer { })
        }

        _saveAnswerViewModel.let {
            it.responseData.observe(this, Observer { })

            it.apiError.observe(this, Observer { })
            it.loadingIndicator.observe(this, Observer { })
        }

        _submitExamViewModel.let {
            // Any submit response, whatever its content, hides the progress layout and moves on to
            // the results screen.
            it.responseData.observe(this, Observer { model ->
                progressLayout.hide()
                handleSubmitExamResponse(model)
            })

            it.apiError.observe(this, Observer { })
            it.loadingIndicator.observe(this, Observer { t ->
                if (t) progressLayout.show()
                else progressLayout.hide()
            })
        }
    }

    /**
     * Passes the answered questions, the exam id and the question count to ResultsKeyActivity. It
     * then finishes, so Back from the results does not return to the exam.
     */
    private fun handleSubmitExamResponse(model: SubmitExamModel) {
        val intent = Intent(this, ResultsKeyActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("array", _arrayQuestions)
        bundle.putString("examId", _examId)
        bundle.putInt("totalQuestions", _arrayQuestions.size)
        intent.putExtras(bundle)
        startActivity(intent)
        finish()
    }

    private fun handleQuestionsModel(questionsModel: QuestionsModel) {
        // A null question list keeps the current one. An empty list leaves the screen without
        // pages, grid or timer.
        questionsModel.questions?.let { _arrayQuestions = it }
        if (_arrayQuestions.isNotEmpty()) {
            setExamPagerAdapter()
            setQuestionsAdapter()
            // A first load starts the timer at the full exam time. A recreated screen goes on to
            // the deadline that the old one stored when it stopped.
            initTimerValues()
            // Example: a stored deadline 10 minutes ahead leaves 600,000 ms. A deadline already
            // passed gives 0, and a CountDownTimer of 0 calls onFinish at once, which submits the
            // exam.
            if (_recreated) mTimeLeftInMillis =
                maxOf(LoginUserPreference.getInstance(this).endTime - System.currentTimeMillis(), 0)

            startTimer()
            bottomSheet.show()
            setPageCount()
        }
    }

    private fun setQuestionsAdapter() {

        // Three question numbers per row.
        val layoutManager = GridLayoutManager(this, 3)

        rvQuestions.layoutManager = layoutManager
        rvQuestions.itemAnimator = DefaultItemAnimator()


        _questionsAdapter = QuestionsAdapter(this, _arrayQuestions, this)

        rvQuestions.adapter = _questionsAdapter
    }

    private fun setExamPagerAdapter() {
        // The pager adapter gets only the page count; pages fetch their question through
        // getQuestion.
        _examPagerAdapter = ExamPagerAdapter(this, _arrayQuestions.size)


        pager.adapter = _examPagerAdapter
        pager.registerOnPageChangeCallback(viewPagerChangeCallBack)

    }


    private fun bindActionBar() {
        // The title uses the name read by bindExamTime, which runs first.
        supportActionBar?.title = _examName
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

    }

    private fun initTimerValues() {
        mStartTimeInMillis = _examTime
        mTimeLeftInMillis = _examTime
        mTimerRunning = false
    }

    private fun startTimer() {

        // The deadline is recorded here so that onStop can store a time that stays valid while the
        // activity is stopped.
        mEndTime = System.currentTimeMillis() + mTimeLeftInMillis
        // Ticks once a second. Each tick stores the remaining time and redraws the clock, so
        // mTimeLeftInMillis is never more than a second stale when onStop saves it.
        mCountDownTimer = object : CountDownTimer(mTimeLeftInMillis, 1000) {
            override fun onTick(p0: Long) {
                mTimeLeftInMillis = p0
                updateCountDownText()
            }

            // Reaching zero submits the exam without asking the user.
            override fun onFinish() {
                mTimerRunning = false
                submitExam()
            }


        }.start()



        mTimerRunning = true

    }

    private fun submitExam() {
        // Before the questions load there is nothing to submit, so the screen is not blocked.
        if (_arrayQuestions.isEmpty()) return
        progressLayout.show()
        // The progress layout stays up until the submit view model's loading state or response
        // hides it.
        saveAllAnswersAgain()


    }

    private fun submitExamCompletely() {
        // Handler() binds to the current thread's looper, so this must run on a looper thread.
        // saveAllAnswersAgain calls it inside Dispatchers.Main.
        Handler().postDelayed({
            val loggedInUserId = LoginUserPreference.getInstance(this@ExamActivity).userId
            _submitExamViewModel.submitExam(
                GetSubmitExamBody(
                    loggedInUserId,
                    _examId,
                    _arrayQuestions.size.toString()
                )
            )

        }, 500)
    }

    /**
     * Each question gets its own coroutine, and none waits for another. Only the coroutine for the
     * last index triggers the submit, after 1 s on IO, 1 s on Main and 500 ms in the Handler. That
     * puts it about 2.5 s after the saves are queued, and the app's queue sends one request at a
     * time in order, so the submit goes out only after every save has been answered. An empty
     * list launches nothing, so no submit is sent.
     */
    private fun saveAllAnswersAgain() {

        (0 until _arrayQuestions.size).forEach { pos ->
            CoroutineScope(Dispatchers.IO).launch {

                saveAnswer(pos)

                delay(1000)
                // Compares against the list size at the moment the delay ends, so only the
                // coroutine for the final index goes on to submit.
                if (pos == _arrayQuestions.size - 1) {
                    withContext(Dispatchers.Main) {
                        delay(1000)
                        submitExamCompletely()
                    }
                }
            }
        }

    }

    /**
     * During a full submit, the save request is built on an IO thread. Saves made on page changes
     * are built on the main thread.
     */
    private suspend fun saveAnswer(pos: Int) {
        withContext(Dispatchers.IO) {

            callSaveAnswer(pos)

        }
    }

    private fun updateCountDownText() {
        // Example: 3,725,000 ms is 3725 s, giving 1 hour, 3725 % 3600 = 125 s so 2 minutes, and
        // 3725 % 60 = 5 seconds, shown as "01:02:05".
        val hours = (mTimeLeftInMillis / 1000).toInt() / 3600
        val minutes = ((mTimeLeftInMillis / 1000) % 3600).toInt() / 60
        val seconds = (mTimeLeftInMillis / 1000).toInt() % 60
        val timeLeftFormatted =
            String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)

        // For a 60-minute exam, the clock uses button_color above 30 minutes, half_time from 30
        // minutes down, and quit_color from 6 minutes down.
        if (_examTime / 2 >= mTimeLeftInMillis) {
            if (_examTime / 10 >= mTimeLeftInMillis) {
                txtTime.setTextColor(getContextColor(this, R.color.quit_color))
            } else {

                txtTime.setTextColor(
                    getContextColor(
                        this,
                        R.color.half_time
                    )
                )
            }


        } else {

            txtTime.setTextColor(getContextColor(this, R.color.button_color))
        }
        txtTime.text = timeLeftFormatted
    }


    /**
     * Stores all four timer fields in LoginUserPreference. onStart reads them back, and
     * handleQuestionsModel reads the deadline.
     */
    private fun setTimerValues() {

        LoginUserPreference.getInstance(this)
            .setTimerValues(mStartTimeInMillis, mTimeLeftInMillis, mTimerRunning, mEndTime)
    }

    /**
     * The values are saved before cancelling, so the next onStart can rebuild the timer. No timer
     * runs while the activity is stopped. A finishing screen saves none, so the values that quitting
     * cleared stay cleared.
     */
    override fun onStop() {
        super.onStop()
        if (!isFinishing) setTimerValues()
        mCountDownTimer?.cancel()
    }

    /**
     * Returns null only when no questions are loaded. Otherwise it indexes directly, so pos must
     * be a valid index.
     */
    fun getQuestion(pos: Int): Question? {
        return if (_arrayQuestions.size > 0) _arrayQuestions[pos] else null
    }

    override fun onStart() {
        super.onStart()
        // Only an activity that already holds questions restores the timer here. A recreated one
        // starts with an empty list and sets its timer in handleQuestionsModel.
        if (_arrayQuestions.isNotEmpty()) {
            mStartTimeInMillis =
                LoginUserPreference.getInstance(this).startTime
            mTimeLeftInMillis =
                LoginUserPreference.getInstance(this).timeLeft
            mTimerRunning =
                LoginUserPreference.getInstance(this).timerRunning


            updateCountDownText()

            if (mTimerRunning) {
                mEndTime =
                    LoginUserPreference.getInstance(this).endTime
                // Example: if 12 minutes were left at stop and the user returns after 5, 7 minutes
                // remain.
                mTimeLeftInMillis = mEndTime - System.currentTimeMillis()
                // A deadline that passed while stopped clamps the display to 00:00:00 and submits
                // the exam, as the timer's onFinish would have.
                if (mTimeLeftInMillis < 0) {
                    mTimeLeftInMillis = 0
                    mTimerRunning = false
                    updateCountDownText()
                    submitExam()
                } else {
                    startTimer()
                }
            } else {
                // A timer that was stored as not running restarts from the stored time left.
                startTimer()
            }

        }
    }

    override fun onBackPressed() {
        // Back asks for confirmation instead of leaving at once.
        showQuitExamConfirmationDialog()
    }


    private val quitDismissListener = DialogInterface.OnDismissListener {

    }

    private val quitNegativeListener =
        DialogInterface.OnClickListener { dialog, which -> }


    private fun showQuitExamConfirmationDialog() {


        val alertDialog: AlertDialog = AlertDialog.Builder(this)
            .setTitle(getString(R.string.confirmation))
            .setOnDismissListener(quitDismissListener)
            .setNegativeButton(
                "No",
                quitNegativeListener
            )
            .setPositiveButton(
                "Yes"
            ) { dialogInterface: DialogInterface, _: Int ->
                dialogInterface.dismiss()
                // Zeroes the stored timer values and cancels the countdown before the default back
                // handling finishes the activity. Quitting neither saves nor submits any answers.
                LoginUserPreference.getInstance(this).setTimerValues(0, 0, false, 0)
                mCountDownTimer?.cancel()

                super.onBackPressed()
            }
            .setMessage(getString(R.string.are_sure_want_to_quit_exam))
            .create()

        // The buttons are recoloured once the dialog is shown, when getButton has them to return.
        alertDialog.setOnShowListener {

            val positiveButton: Button =
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
            positiveButton.setTextColor(ContextCompat.getColor(this, R.color.quit_color))

            val negativeButton: Button =
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            negativeButton.setTextColor(ContextCompat.getColor(this, R.color.font_color))
        }
        alertDialog.show()

    }

    private val submitDismissListener = DialogInterface.OnDismissListener {

    }

    private fun showSubmitExamConfirmationDialog() {


        val alertDialog: AlertDialog = AlertDialog.Builder(this)
            .setTitle(getString(R.string.confirmation))
            .setOnDismissListener(submitDismissListener)
            .setNegativeButton(
                "No"
            ) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
            }
            .setPositiveButton(
                "Yes"
            ) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                // Confirming takes the same path as the timer running out: save every answer, then
                // submit.
                submitExam()

            }
            .setMessage(getString(R.string.are_sure_want_to_submit_exam))
            .create()
        alertDialog.setOnShowListener {

            val positiveButton: Button =
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
            positiveButton.setTextColor(ContextCompat.getColor(this, R.color.button_color))

            val negativeButton: Button =
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            negativeButton.setTextColor(ContextCompat.getColor(this, R.color.font_color))
        }
        alertDialog.show()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            // The action bar's up arrow behaves like Back and asks before quitting.
            android.R.id.home -> {
                onBackPressed()
                true
            }

            // Submitting from the menu always goes through the confirmation dialog.
            R.id.action_submit -> {
                showSubmitExamConfirmationDialog()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)

            }
        }


    /**
     * A null URL does nothing. Otherwise the overlay is shown and the image is loaded with Coil;
     * imgMinimize hides the overlay again.
     */
    fun showFullScreenView(imageUrl: String?) {
        imageUrl?.let {
            frameFullView.show()

            photo_view.load(imageUrl)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result for request code 12 with RESULT_OK moves the pager to its "pos" extra. Without
        // that extra the pager stays on the current page.
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            data?.let {
                setViewPagerToPosition(it.getIntExtra("pos", pager.currentItem))

            }

        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_list, menu)
        return true
    }

    /**
     * Builds a save request from the question at this index. The index must be valid, because it
     * reads the list directly.
     */
    private fun callSaveAnswer(position: Int) {
        val loggedInUserId = LoginUserPreference.getInstance(this).userId
        val question = _arrayQuestions[position]

        val selectedAns = question.selectedAnswer
        Log.e("selectedAns", "" + selectedAns)
        if (selectedAns != null) {
            _saveAnswerViewModel.saveAnswerForQuestion(
                GetSaveAnswerBody(
                    loggedInUserId,
                    _examId,
                    question.question_id,
                    question.answer,
                    selectedAns,
                    question.question_type
                )
            )
        } else {
            // An unanswered question is still sent, with an empty string as its selected answer.
            _saveAnswerViewModel.saveAnswerForQuestion(
                GetSaveAnswerBody(
                    loggedInUserId,
                    _examId,
                    question.question_id,
                    question.answer,
                    "",
                    question.question_type
                )
            )
        }
    }

    private fun setPageCount() {
        // Example: the third page of 10 shows "3/10", since currentItem is zero-based.
        questionsPage.text = (pager.currentItem + 1).toString() + "/" + _arrayQuestions.size
    }

    /**
     * A grid tap moves to that page and toggles the sheet, which collapses it when it is open.
     */
    override fun onQuestionItemClicked(pos: Int, examItem: Question) {
        setViewPagerToPosition(pos)
        expandBottomSheet()
    }

    private val popUpDismissListener = SimpleTooltip.OnDismissListener { }

    /**
     * Shows the full question text in a tooltip above the tapped cell. Any touch inside or outside
     * the tooltip dismisses it.
     */
    override fun showPopUpQuestion(pos: Int, examItem: Question, view: View) {
        SimpleTooltip.Builder(this)
            .anchorView(view)
            .text(examItem.question)
            .gravity(Gravity.TOP)
            .dismissOnOutsideTouch(true)
            .onDismissListener(popUpDismissListener)
            .dismissOnInsideTouch(true)
            .arrowColor(ContextCompat.getColor(this, R.color.home_profile))
            .showArrow(true)
            .contentView(R.layout.questionpopup, R.id.questionText)
            .focusable(true)
            .build()
            .show()
    }

    /**
     * Hides the keyboard using the focused view's window token, or the root content view's token
     * when nothing has focus.
     */
    private fun hideSoftKeyboard() {
        this.currentFocus?.let {
            val inputMethodManager =
                getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
        } ?: run {
            val rootView: View = findViewById(android.R.id.content)
            val inputMethodManager =
                getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(rootView.windowToken, 0)
        }

    }


}
