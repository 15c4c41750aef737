/*
 * Drives the anagram screen under Robolectric by reading the question and variant buttons straight
 * from the activity. Each test opens a fresh screen with open(). Answers are chosen by comparing
 * sorted letters, so no word list is needed. The tests check the feedback text, the score shown
 * after the delayed update, the score stored on pause, the word length and alphabet picked from
 * stored preferences, and the per-question time limit.
 */
package com.valnezo.mind.games.anagrams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.Button;

import com.valnezo.mind.R;
import com.valnezo.mind.games.FreshViewModels;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AnagramsGameTest {

    /**
     * Runs before every test so that each test starts from the state FreshViewModels.reset leaves,
     * whatever order the tests run in.
     */
    @Before
    public void freshViewModels() throws Exception {
        FreshViewModels.reset();
    }

    private static final int[] VARIANTS = {R.id.variant_1, R.id.variant_2, R.id.variant_3, R.id.variant_4};

    /**
     * Sorting the letters maps any two anagrams to the same string, for example "LEMON" and
     * "MELON" both become "ELMNO", so a plain equals test decides whether a variant fits the
     * question.
     */
    private static String sorted(CharSequence word) {
        final char[] letters = word.toString().toCharArray();
        Arrays.sort(letters);
        return new String(letters);
    }

    /** The single variant with the question's letters, or a variant without them. */
    private static Button answer(AnagramsActivity activity, boolean right) {
        final String question = sorted(activity.binding.question.getText());
        Button found = null;
        int anagrams = 0;
        for (int id : VARIANTS) {
            final Button button = activity.findViewById(id);
            if (sorted(button.getText()).equals(question)) {
                anagrams++;
            }
            // When right is false, found ends as the last non-matching variant in VARIANTS order,
            // because each later match overwrites the earlier one.
            if (sorted(button.getText()).equals(question) == right) {
                found = button;
            }
        }
        // Exactly one anagram must be present, so the right pick is unambiguous and three wrong
        // variants remain to choose from.
        assertEquals(1, anagrams);
        return found;
    }

    private static ActivityController<AnagramsActivity> open() {
        final ActivityController<AnagramsActivity> controller = Robolectric.buildActivity(AnagramsActivity.class).setup();
        // Idling the main looper runs the work posted during setup, so the first question is on
        // screen before the test reads it.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void aRightAndAWrongChoiceChangeTheScoreWhichIsKept() {
        final ActivityController<AnagramsActivity> controller = open();
        final AnagramsActivity activity = controller.get();
        // A fresh start is expected to ask five-letter words.
        assertEquals(5, activity.binding.question.length());

        answer(activity, true).performClick();
        assertEquals("Right!", activity.binding.resultHint.getText().toString());
        // The score is read only after the looper advances 1100 ms, so the test expects the score
        // label to change in a delayed post rather than at the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("100", activity.binding.score.getText().toString());

        answer(activity, false).performClick();
        assertEquals("Wrong!", activity.binding.resultHint.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("1", activity.binding.score.getText().toString());

        controller.pause();
        // The value comes back from preferences only after pause, so pausing is what has to store
        // the score.
        assertEquals(1, AnagramsActivity.readPreferences(activity).getScore());
    }

    @Test
    public void theLevelByScoreChoosesTheWordListInTheAppLanguage() {
        final Context context = RuntimeEnvironment.getApplication();
        // A stored duration of 8500 is expected to make the next screen ask seven-letter words.
        AnagramsActivity.updatePreferenceDuration(context, 8500);
        assertEquals(7, open().get().binding.question.length());

        // commit writes synchronously, so the locale is in place before the next screen is built,
        // and that screen must then show seven capital Cyrillic letters.
        context.getSharedPreferences("LangPrefs", Context.MODE_PRIVATE).edit().putString("locale", "ru").commit();
        final String word = open().get().binding.question.getText().toString();
        assertTrue(word, word.matches("[А-ЯЁ]{7}"));
    }

    @Test
    public void afterTheFirstAnswerEachQuestionHasATimeLimit() throws Exception {
        AnagramsActivity.updatePreferenceDuration(RuntimeEnvironment.getApplication(), 300);
        final AnagramsActivity activity = open().get();
        answer(activity, true).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));

        // idleFor advances only Robolectric's clock, so the real 1000 ms sleep, longer than the
        // 300 ms limit, also lets wall-clock time pass; the idle after it runs whatever the
        // countdown posted.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        assertEquals("Time is over!", activity.binding.resultHint.getText().toString());
    }
}
