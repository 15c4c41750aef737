/*
 * Builds anagram questions and scores answers for AnagramsActivity. nextQuestion picks a random
 * word from the list of the level the current score reaches, then makes four choices, only one of
 * which has exactly the question's letters. The preferences are read once at construction and
 * shared with the activity, so updateScore changes the duration the activity saves and shows. Each
 * level's word list is loaded from resources on first use and cached.
 */
package com.valnezo.mind.games.anagrams;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.valnezo.mind.R;
import com.valnezo.mind.utils.CommonUtils;
import com.valnezo.mind.utils.ScoreUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AnagramsViewModel extends AndroidViewModel {
    /**
     * Number of answer choices; the activity has one button for each.
     */
    private static final int N = 4;

    private final String TAG = CommonUtils.getTagName(this);
    private final AnagramsPreferences preferences;
    private final char[] alphabet;
    private final Map<AnagramsLevel, String[]> dictionaryMap;
    private final Random mRandom = new Random();

    private String question;
    private List<String> answers;
    /**
     * When the current question was made; passed to the score calculation.
     */
    private long lastQuestionDate;

    /**
     * Timer progress kept across recreation, and whether the player has answered at least once
     * since this ViewModel was created.
     */
    private long currentProgress = 0;
    private boolean inProgress = false;

    public AnagramsViewModel(@NonNull Application application) {
        super(application);
        this.preferences = AnagramsActivity.readPreferences(application);
        this.alphabet = application.getResources().getString(R.string.alphabet).toCharArray();
        this.dictionaryMap = new HashMap<>();
    }

    public void nextQuestion() {
        lastQuestionDate = new Date().getTime();
        question = getQuestion(preferences.getLevel());
        answers = getAnswers(question);
    }

    public boolean isAnswerCorrect(String answer) {
        char[] answerArray = answer.toCharArray();
        Arrays.sort(answerArray);
        char[] questionArray = question.toCharArray();
        Arrays.sort(questionArray);
        // For example, answer "TEA" sorts to AET, as does question "EAT", so they match.
        return Arrays.equals(answerArray, questionArray);
    }

    public void updateScore(boolean isCorrect) {
        int duration = preferences.getDuration();
        // The duration, the value 200 and the question's start time go to ScoreUtils; the returned
        // addition is applied and then bounded by setDuration.
        int addition = ScoreUtils.getAddition(isCorrect, duration, 200, lastQuestionDate);
        Log.i(TAG, "addition is " + addition);
        preferences.setDuration(duration + addition);
    }

    private String getQuestion(AnagramsLevel level) {
        Log.d(TAG, "get question " + level);
        String[] dictionaryArray = dictionaryMap.get(level);
        if (dictionaryArray == null) {
            Log.d(TAG, "getting strings " + level);
            dictionaryArray = getApplication().getResources().getStringArray(level.getResourceId());
            dictionaryMap.put(level, dictionaryArray);
        }
        // Picks uniformly from the level's array and upper-cases the word so it matches the
        // upper-case letters used to build the answers.
        return dictionaryArray[mRandom.nextInt(dictionaryArray.length)].toUpperCase();
    }

    private List<String> getAnswers(String question) {
        List<String> result = new ArrayList<>(N);

        List<Character> chars = new ArrayList<>(question.length());
        for (char c : question.toUpperCase().toCharArray()) {
            chars.add(c);
        }
        // Three wrong choices each have one letter swapped for another, and one correct choice is
        // only reordered; the list is then shuffled so the correct one's position varies.
        for (int i = 0; i < N - 1; i++) {
            result.add(new String(makeAnagram(chars, true)));
        }
        result.add(new String(makeAnagram(chars, false)));
        Collections.shuffle(result);
        return result;
    }

    private char[] makeAnagram(List<Character> chars, boolean withReplacement) {
        // Works on a copy so every call starts from the question's own letters.
        List<Character> copyChars = new ArrayList<>(chars);
        if (withReplacement) {
            char aChar = copyChars.remove(mRandom.nextInt(copyChars.size()));
            char newChar;
            do {
                newChar = Character.toUpperCase(alphabet[mRandom.nextInt(alphabet.length)]);
            } while (aChar == newChar);
            copyChars.add(newChar);
        }
        Collections.shuffle(copyChars);

        char[] copyArray = new char[copyChars.size()];
        for (int i = 0; i < copyChars.size(); i++) {
            copyArray[i] = copyChars.get(i);
        }
        return copyArray;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }

    public AnagramsPreferences getPreferences() {
        return preferences;
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(long currentProgress) {
        this.currentProgress = currentProgress;
    }

    public String getQuestion() {
        return question;
    }

    public List<String> getAnswers() {
        return answers;
    }
}
