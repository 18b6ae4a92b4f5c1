/*
 * Plays the ten-question quiz in MainActivity on the paused main looper. It checks that each
 * question offers four distinct meanings and that answers are marked green and red. It also checks
 * the final right and wrong counts, the time played, and that extra taps or leaving the tab
 * mid-question do no harm.
 */
package dralara.app.dictionary2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

public class QuizTest extends AppTest {
    String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** Answers the ten questions, the first rightAnswers of them rightly. */
    void play(int rightAnswers) {
        int green = main.getResources().getColor(R.color.green);
        int red = main.getResources().getColor(R.color.red);
        for (int i = 0; i < 10; i++) {
            assertEquals((i + 1) + " of 10", text(R.id.count));
            Set<String> meanings = new HashSet<>();
            // The right option is found by its "ans" tag; wrong ends up as the last of the four
            // options that is not it.
            View right = main.findViewById(R.id.fragment_layout).findViewWithTag("ans");
            View wrong = null;
            for (int id : new int[]{R.id.op_1, R.id.op_2, R.id.op_3, R.id.op_4}) {
                meanings.add(text(id));
                if (main.findViewById(id) != right) wrong = main.findViewById(id);
            }
            assertEquals(4, meanings.size());
            // The question must be the word whose meaning is on the right option;
            // getSearchResult("") is used to scan the entries.
            assertEquals(text(R.id.txt_question), MainActivity.dbManager.getSearchResult("").stream()
                    .filter(w -> w.getMeaning().equals(((TextView) right).getText().toString())).findFirst().get().getWord());

            (i < rightAnswers ? right : wrong).performClick();
            // After 260 ms the answer has been marked: the right option is green in every case,
            // and a tapped wrong one is red as well.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(260));
            assertEquals(green, background(right));
            if (i >= rightAnswers) assertEquals(red, background(wrong));
            // Another 100 ms, 360 ms per question in all, brings the next question up before the
            // loop checks its count.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void tenQuestionsCountRightAndWrongAnswersThenPlayAgain() {
        tab(R.id.nav_quiz);
        play(6);
        assertEquals(View.VISIBLE, main.findViewById(R.id.summary).getVisibility());
        // Six right answers from play(6) leave four wrong out of ten.
        assertEquals("6 / 10", text(R.id.game_correct_ans));
        assertEquals("4 / 10", text(R.id.game_correct_wrongans));
        assertTrue(text(R.id.game_seconds).endsWith(" seconds"));
        // A tap on the summary screen must not change either count.
        main.findViewById(R.id.op_1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("6 / 10", text(R.id.game_correct_ans));
        assertEquals("4 / 10", text(R.id.game_correct_wrongans));

        main.playAgain(null);
        idle();
        assertEquals("1 of 10", text(R.id.count));
        assertEquals(View.GONE, main.findViewById(R.id.summary).getVisibility());
    }

    @Test
    public void aSecondTapIsOneAnswerAndLeavingBeforeTheNextQuestionIsSafe() {
        tab(R.id.nav_quiz);
        View right = main.findViewById(R.id.fragment_layout).findViewWithTag("ans");
        right.performClick();
        // The second tap on the same option must not count as another answer, so 400 ms later only
        // one question has passed.
        right.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("2 of 10", text(R.id.count));

        main.findViewById(R.id.op_1).performClick();
        // Leaving for the dictionary tab while the next question is still pending must not disturb
        // the list.
        tab(R.id.nav_dictionary);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, list().getVisibility());
    }

    @Test
    public void timePlayedPastAMinuteIsShownInMinutes() {
        tab(R.id.nav_quiz);
        ((QuizFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_layout)).startTime -= 150_000;
        play(10);
        assertEquals("10 / 10", text(R.id.game_correct_ans));
        assertEquals("2 minutes", text(R.id.game_seconds));
    }
}
