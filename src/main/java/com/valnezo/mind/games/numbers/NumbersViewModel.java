/*
 * Keeps one round's state in a view model so it survives activity recreation: the shuffled
 * numbers, the hidden answer, the player's picks, whether the question is hidden, and the start
 * and end times used for scoring. The activity sets the start time and calls generateData to begin
 * a round, sets the end time at Done, then calls isAnswerCorrect and calculateCorrectAddition at
 * Verify. The score lives in the NumbersPreferences read once at construction.
 */
package com.valnezo.mind.games.numbers;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;

import com.valnezo.mind.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NumbersViewModel extends AndroidViewModel {

    private final String TAG = CommonUtils.getTagName(this);

    private final NumbersPreferences preferences;

    // list with raw data (randomly shuffled numbers)
    private List<Integer> data;
    // list with expected values which should be in 'missing' square
    private List<Integer> answer;
    // numbers selected by the user in the answer square
    private final List<Integer> mUserAnswer = new ArrayList<>();
    // if user hit 'Done' button (and thus data is hidden from screen)
    private boolean inProgress = false;

    private long startMillis;
    private long endMillis;

    public NumbersViewModel(Application application) {
        super(application);
        preferences = NumbersActivity.readPreferences(application);
    }

    /**
     * Builds the numbers 1 to size × size + size and shuffles them. answer is a subList view of
     * the last size entries, so it shares storage with data; size 3 gives 12 numbers, 9 shown and
     * 3 hidden. Picks and the hidden flag are reset for the new round.
     */
    public void generateData() {
        final int size = preferences.getSize();
        final List<Integer> mixedData = new ArrayList<>(size * size + size);
        for (int i = 1; i <= size * size + size; i++) {
            mixedData.add(i);
        }
        Collections.shuffle(mixedData);
        this.data = mixedData;
        this.answer = mixedData.subList(mixedData.size() - size, mixedData.size());
        inProgress = false;
        mUserAnswer.clear();
    }

    /**
     * Removes every hidden number from the picks and reports correct when none remain. This
     * changes mUserAnswer, leaving only the wrong picks, which the activity uses for its penalty.
     * Counts match before Verify is usable, so an empty remainder means every pick was hidden.
     */
    public boolean isAnswerCorrect() {
        mUserAnswer.removeAll(answer);
        return mUserAnswer.isEmpty();
    }

    /**
     * Whole seconds of viewing are compared with size × size. Under one second per shown number
     * earns 150; otherwise points fall with time, for example size 3 in 12 s gives 900 / 12 = 75.
     * The last line runs only when seconds is at least numbers, so it never divides by zero.
     */
    public int calculateCorrectAddition() {
        final long diffMillis = endMillis - startMillis;
        Log.i(TAG, "calculateCorrectAddition: " + diffMillis + "ms");
        final int seconds = (int) diffMillis / 1_000;
        final int numbers = preferences.getSize() * preferences.getSize();
        if (seconds < numbers) {
            return 150;
        }
        return numbers * 100 / seconds;
    }

    public NumbersPreferences getPreferences() {
        return preferences;
    }

    public List<Integer> getAnswer() {
        return answer;
    }

    public List<Integer> getData() {
        return data;
    }

    public List<Integer> getUserAnswer() {
        return mUserAnswer;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }

    public void setStartMillis(long startMillis) {
        this.startMillis = startMillis;
    }

    public void setEndMillis(long endMillis) {
        this.endMillis = endMillis;
    }
}
