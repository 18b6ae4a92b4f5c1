package dralara.app.dictionary2;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * Ten-question quiz: each question shows a word and four meanings, one of them correct.
 */
public class QuizFragment extends Fragment {
    View root;
    TextView txt_q, txt_count;
    ArrayList<Word> question;
    int count = 0, correct_ans = 0, wrong_ans = 0;
    /**
     * The timer starts when the fragment is constructed, not when the first question appears, so
     * the time shown includes setup.
     */
    long startTime = System.currentTimeMillis();
    int[] ids = new int[]{R.id.op_1, R.id.op_2, R.id.op_3, R.id.op_4};
    int color;
    TypedArray array;
    /**
     * True from a tap until the next question is shown; the summary leaves it set.
     */
    boolean answered;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.activity_quiz, container, false);

        initQuiz();
        return root;
    }

    void initQuiz() {
        int theme = MainActivity.preferences.getInt(getString(R.string.theme_pref), R.style.AppTheme);
        array = getContext().obtainStyledAttributes(theme, new int[]{R.attr.colorPrimary});
        color = array.getColor(0, Color.BLACK);
        array.recycle();
        txt_q = root.findViewById(R.id.txt_question);
        txt_count = root.findViewById(R.id.count);

        // set on click listener for each answer
        for (int i=0; i<4; i++)
            root.findViewById(ids[i]).setOnClickListener(ans_listener);

        setOptions();
    }

    void setOptions() {
        // After ten answers the summary is shown instead of a new question.
        if (count >= 10) {
            showPointsDialog();
            return;
        }
        answered = false;

        question = MainActivity.dbManager.getQuiz();
        // getQuiz must return at least four words with the answer first; the answer is captured
        // before the shuffle moves it.
        Word ans = question.get(0);

        txt_q.setText(ans.getWord());     // set question
        Collections.shuffle(question);  // shuffle options

        // set options
        for (int i=0; i<4; i++) {
            // Tags persist on the reused option views, so each must be cleared or an old "ans" tag
            // would mark a second option correct.
            root.findViewById(ids[i]).setTag(null);     // reset tag (used to check correct option)
            // check if current word correct, if so set tag to identify correct answer
            if (question.get(i).equals(ans)) {    // check if option is correct answer
                root.findViewById(ids[i]).setTag("ans");
            }
            ((TextView) root.findViewById(ids[i])).setText(question.get(i).getMeaning());
        }

        txt_count.setText(String.format("%d of %d", (count+1), 10));
    }

    // View.OnClickListener used by all options
    View.OnClickListener ans_listener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (answered)
                return;
            answered = true;
            // Finds the option tagged "ans" to highlight it when the pick is wrong.
            TextView tmp = root.findViewWithTag("ans");     // get correct ans
            if (v.getTag() != null) {   // if tag (correct ans) it is correct
                int clrTo = getResources().getColor(R.color.green);
                animateChange(v, clrTo);
                ((TextView)v).setTextColor(Color.WHITE);
                correct_ans++;
            } else {
                int clrTo = getResources().getColor(R.color.green);
                animateChange(tmp, clrTo);     // if wrong, animate and show correct ans
                clrTo = getResources().getColor(R.color.red);
                animateChange(v, clrTo);       // animate wrong ans red
                ((TextView)v).setTextColor(Color.WHITE);
                tmp.setTextColor(Color.WHITE);
                wrong_ans++;
            }

            // After 300 ms the colours are reset and the next question loaded, just past the 250
            // ms animation so it finishes first.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Nothing is left to reset once the user has left the quiz.
                    if (!isAdded())
                        return;
                    v.setBackgroundColor(getResources().getColor(R.color.grey));
                    tmp.setBackgroundColor(getResources().getColor(R.color.grey));
                    ((TextView) v).setTextColor(color);
                    tmp.setTextColor(color);
                    setOptions();
                }
            }, 300L);
            // The count is raised right away, not in the delayed task, so setOptions sees the
            // updated count; taps before the next question are ignored.
            count++;
        }
    };

    private void animateChange(final View v, int clrTo) {
        ValueAnimator colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(),
                Color.WHITE, clrTo);
        colorAnim.setDuration(250L);
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                v.setBackgroundColor((Integer) animator.getAnimatedValue());
            }
        });
        colorAnim.start();
    }

    private void showPointsDialog() {
        // Elapsed time is shown in minutes once it exceeds 60 seconds, with integer division: 150
        // s shows as 2 minutes.
        long secs = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTime);
        int res = R.string.seconds;
        if (secs > 60) {
            secs /= 60;
            res = R.string.minutes;
        }
        root.findViewById(R.id.summary).setVisibility(View.VISIBLE);
        ((TextView) root.findViewById(R.id.game_correct_ans)).setText(String.format("%d / %d", correct_ans, 10));     // set correct answer
        ((TextView) root.findViewById(R.id.game_seconds)).setText(String .format("%d %s", secs, getString(res)));          // set minutes played
        ((TextView) root.findViewById(R.id.game_correct_wrongans)).setText(String.format("%d / %s", wrong_ans, 10));
    }

    /**
     * Resets the counters and hides the summary, but wrong_ans is not reset here.
     */
    private void startAgain() {
        correct_ans = 0;
        count = 0;
        startTime = System.currentTimeMillis();
        root.findViewById(R.id.summary).setVisibility(View.GONE);
        initQuiz();
    }
}
