/*
 * Home screen that lists the games, shows each game's stored score and asks the user for a rating.
 * onCreate wires every game card to startGame, records the first launch time, starts a billing
 * check when one is needed and requests ad consent. onResume refreshes the scores and the rating
 * block each time the screen returns. A rating goes through sendStars, which saves it so the block
 * stays hidden once a rating of at least 0.1 is stored, then opens either a feedback dialog or a
 * rate-page dialog. Of the BillingHandler callbacks only onBillingResponse acts, and language
 * changes from the menu go through BaseActivity.saveLangToPreferences.
 */
package com.valnezo.mind;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.valnezo.mind.billing.BillingHandler;
import com.valnezo.mind.billing.BillingManager;
import com.valnezo.mind.billing.BillingStatus;
import com.valnezo.mind.common.consent.ConsentRequesterFactory;
import com.valnezo.mind.enums.Locales;
import com.valnezo.mind.games.GameActivity;
import com.valnezo.mind.games.anagrams.AnagramsActivity;
import com.valnezo.mind.games.colors.ColorsActivity;
import com.valnezo.mind.games.fly.GameFlyActivity;
import com.valnezo.mind.games.numbers.NumbersActivity;
import com.valnezo.mind.games.rotation.RotationActivity;
import com.valnezo.mind.games.rotationPlus.RotationPlusActivity;
import com.valnezo.mind.games.shulte.SchulteActivity;
import com.valnezo.mind.utils.RateUtils;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements BillingHandler {

    private BillingManager mBillingManager;

    private TextView mGameColorScore;
    private TextView mGameAnagramScore;
    private TextView mGameNumbersScore;
    private TextView mGameRotationScore;
    private TextView mGameRotationPlusScore;
    private TextView mGameShulteScore;

    /**
     * Preference key for the first launch time in epoch milliseconds, written once by
     * saveFirstLLaunchDate.
     */
    public static final String FIRST_LAUNCH_DATE = "first_launch_date";
    /**
     * Preference key for the submitted rating; when it is absent or below 0.1, the rating block
     * stays visible.
     */
    public static final String USER_RATING = "usr_rating";
    private boolean mShowRatingBar;
    private LinearLayout mRateBlock;
    private RatingBar mRatingBar;

    /**
     * Together with mNoAdsPurchased, this mirrors the ADS_CHECKED_SUCCESSFULLY and no_ads
     * preferences; onBillingResponse updates the fields and the stored values together.
     */
    private boolean mAdsCheckedSuccessfully;

    private Button mSubmitRateButton;

    private boolean mNoAdsPurchased;

    /**
     * Set by a game click and cleared 250 ms later on the Timer thread; while it is set, further
     * clicks are dropped.
     */
    private boolean ignoreGameClicks;

    /**
     * Each entry ties a card view id to the game activity it opens, and onCreate attaches a click
     * listener to every card, so a new game needs only an entry here and a matching card in the
     * layout.
     */
    Game[] games = new Game[]{
            new Game(R.id.main_game_type_colors, ColorsActivity.class),
            new Game(R.id.main_game_type_numbers, NumbersActivity.class),
            new Game(R.id.main_game_type_fly, GameFlyActivity.class),
            new Game(R.id.main_game_type_anagrams, AnagramsActivity.class),
            new Game(R.id.main_game_type_rotation, RotationActivity.class),
            new Game(R.id.main_game_type_rotation_plus, RotationPlusActivity.class),
            new Game(R.id.main_game_type_shulte, SchulteActivity.class)
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must come first, because it opens mAppSettings and applies the language
        // before the layout is inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // With no stored rating, the default (float) Long.MIN_VALUE is a large negative number, so
        // the block is shown. After a rating such as 4.0 is saved it stays hidden, while a saved 0
        // would still show it.
        mShowRatingBar = mAppSettings.getFloat(USER_RATING, (float) Long.MIN_VALUE) < 0.1;
        mRatingBar = findViewById(R.id.main_rate_bar);
        mSubmitRateButton = findViewById(R.id.main_rate_submit);
        mGameColorScore = findViewById(R.id.main_game_colors_score);
        mGameAnagramScore = findViewById(R.id.main_game_anagram_score);
        mGameNumbersScore = findViewById(R.id.main_game_numbers_score);
        mGameRotationScore = findViewById(R.id.main_game_rotation_score);
        mGameRotationPlusScore = findViewById(R.id.main_game_rotation_plus_score);
        mGameShulteScore = findViewById(R.id.main_game_shulte_score);
        mRateBlock = findViewById(R.id.rate_block);

        for (Game game : games) {
            initializeButton(game);
        }

        // The submit button is enabled and made fully opaque only once the user changes the
        // rating.
        mRatingBar.setOnRatingBarChangeListener((ratingBar, value, fromUser) -> {
            mSubmitRateButton.setEnabled(true);
            mSubmitRateButton.setAlpha(1f);
        });

        saveFirstLLaunchDate();

        boolean purchaseInProgress = mAppSettings.getBoolean("purchase_in_progress", false);
        mAdsCheckedSuccessfully = mAppSettings.getBoolean(BaseActivity.ADS_CHECKED_SUCCESSFULLY, false);
        mNoAdsPurchased = mAppSettings.getBoolean("no_ads", false);
        // A billing check runs when none has succeeded yet, or when a purchase was started but
        // no_ads is not set. Example: checked true, purchase_in_progress true and no_ads false
        // starts a check; checked true with no purchase pending skips it.
        if (mAdsCheckedSuccessfully == false || (purchaseInProgress && !mNoAdsPurchased)) {
            Log.i(TAG, "need to check billing");
            fireEventNonActivity("need to check billing");
            // This activity is passed twice; it implements BillingHandler, whose callbacks below
            // receive the results.
            mBillingManager = new BillingManager(this, this);
        }

        // Consent is requested on every creation of this screen, whatever the billing state.
        ConsentRequesterFactory.createConsentRequester(this).requestConsent(true);
    }

    @Override
    protected void onDestroy() {
        // The manager exists only when onCreate decided a billing check was needed, hence the null
        // check.
        if (mBillingManager != null) {
            mBillingManager.onDestroy();
        }
        super.onDestroy();
    }

    private void startGame(Class<? extends GameActivity> clazzGame) {
        if (ignoreGameClicks) {
            //this is needed to avoid any onclick event during previous onClick events
            Log.d(TAG, "ignore click");
            return;
        }
        // The game starts 250 ms after the click, and the flag is cleared just before that, so a
        // double tap opens only one game.
        ignoreGameClicks = true;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ignoreGameClicks = false;
                // TimerTask runs on a background thread, so startActivity is posted to the UI
                // thread. The one-shot timer then ends its thread.
                MainActivity.this.runOnUiThread(() -> startActivity(new Intent(MainActivity.this, clazzGame)));
                timer.cancel();
            }
        }, 250);
    }

    /**
     * Handles the rating submit: the rating is logged, the block is hidden for this session, and
     * the value is saved so that onCreate keeps the block hidden on later launches.
     */
    public void sendStars(View view) {

        Log.i(TAG, "sending rating");

        float rating = mRatingBar.getRating();
        sendRateData(rating, null);
        mRateBlock.setVisibility(View.GONE);
        mShowRatingBar = false;

        showBottomBar();

        try {
            SharedPreferences.Editor editor = mAppSettings.edit();
            editor.putFloat(USER_RATING, rating);
            editor.apply();
        } catch (Throwable th) {
        }

        // Below 4, for example 3.5, a dialog asks for text feedback and passes it to sendRateData;
        // at 4 and above the dialog offers to open the rate page through RateUtils.
        if (rating < 4) {
            final EditText editText = new EditText(this);
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setHint(R.string.request_review_bad_hint);

            new AlertDialog.Builder(this)
                    .setTitle(R.string.request_review_bad_title)
                    .setMessage(R.string.request_review_bad_message)
                    .setView(editText)
                    .setPositiveButton(android.R.string.yes, (dialog, which) -> sendRateData(rating, editText.getText().toString()))
                    .setNegativeButton(android.R.string.no, null).show();
        } else {

            new AlertDialog.Builder(this)
                    .setTitle(R.string.request_review_good_title)
                    .setMessage(R.string.request_review_good_message)
                    .setPositiveButton(android.R.string.yes, (dialog, which) -> RateUtils.openRatePage(this))
                    .setNegativeButton(android.R.string.no, null).show();
        }
    }

    /**
     * Only logs for now; reportText is null for the first call from sendStars and holds the
     * entered text for the feedback call.
     */
    private void sendRateData(float rating, String reportText) {
        //TODO: create send method
        Log.i(TAG, rating + " " + reportText);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every item returns true, including ids not listed here.
        switch (item.getItemId()) {
            case R.id.menu_action_settings:
                openSettingsPage(null);
                break;
            case R.id.action_menu_exit:
                // finishAffinity closes this activity and every activity below it in the same
                // task.
                finishAffinity();
                break;
            case R.id.menu_action_lang_en:
                // saveLangToPreferences restarts MainActivity only when the language changes,
                // while the analytics event is sent on every tap.
                saveLangToPreferences(Locales.ENG, MainActivity.class);
                fireEventNonActivity("lang_main_en");
                break;
            case R.id.menu_action_lang_ru:
                saveLangToPreferences(Locales.RUS, MainActivity.class);
                fireEventNonActivity("lang_main_ru");
                break;
        }
        return true;
    }

    /**
     * Returns true only when no launch date was stored and one has just been written; an existing
     * date is never overwritten.
     */
    private boolean saveFirstLLaunchDate() {
        long date = Long.MIN_VALUE;
        try {
            // Long.MIN_VALUE marks a missing value. If the key holds another type, getLong throws
            // ClassCastException, the date is treated as missing and it is rewritten.
            date = mAppSettings.getLong(FIRST_LAUNCH_DATE, Long.MIN_VALUE);
            Log.i(TAG, "Saved first launch date is " + date);
        } catch (Exception e) {
            Log.i(TAG, "Reading first launch date - exception", e);
        }
        // The <= matches only Long.MIN_VALUE itself, since no long is smaller.
        if (date <= Long.MIN_VALUE) {
            try {
                SharedPreferences.Editor editor = mAppSettings.edit();
                date = new Date().getTime();
                Log.i(TAG, "Set first launch date = " + date);
                editor.putLong(FIRST_LAUNCH_DATE, date);
                editor.apply();
            } catch (Exception e) {
                Log.i(TAG, "writing first launch date - exception", e);
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scores are reread on every resume so a result just set in a game shows on return; the
        // fly game has no score view here.
        String colorScore = String.valueOf(ColorsActivity.readPreferences(this).getScore());
        mGameColorScore.setText(colorScore);

        String anagramsScore = String.valueOf(AnagramsActivity.readPreferences(this).getScore());
        mGameAnagramScore.setText(anagramsScore);

        String numbersScore = String.valueOf(NumbersActivity.readPreferences(this).getScore());
        mGameNumbersScore.setText(numbersScore);

        String rotationScore = String.valueOf(RotationActivity.readPreferences(this).getScore());
        mGameRotationScore.setText(rotationScore);

        String rotationPlusScore = String.valueOf(RotationPlusActivity.readPreferences(this).getScore());
        mGameRotationPlusScore.setText(rotationPlusScore);

        String shulteScore = String.valueOf(SchulteActivity.readPreferences(this).getScore());
        mGameShulteScore.setText(shulteScore);

        // Reapplies the rating block visibility, which sendStars may have changed.
        showBottomBar();
    }

    private void showBottomBar() {
        mRateBlock.setVisibility(mShowRatingBar ? View.VISIBLE : View.GONE);
    }

    public void openSettingsPage(View view) {
        Intent intent = new Intent(this, SettingsActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses a SettingsActivity already in the task and closes the
        // activities above it instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
    }

    @Override
    public void onBillingResponse(BillingStatus billingStatus) {
        // Nothing is stored unless the status is valid, so a failed check leaves
        // ADS_CHECKED_SUCCESSFULLY false and onCreate tries again on the next launch. no_ads is
        // only set here, never cleared, so a restore can add the purchase but not remove it.
        if (billingStatus.isRemoveAdsValid()) {
            Log.i(TAG, "billing was checked");
            SharedPreferences.Editor editor = mAppSettings.edit();
            editor.remove("purchase_in_progress");
            editor.putBoolean(BaseActivity.ADS_CHECKED_SUCCESSFULLY, true);
            mAdsCheckedSuccessfully = true;
            if (billingStatus.getRemoveAdsBought()) {
                editor.putBoolean("no_ads", true);
                mNoAdsPurchased = true;
                fireEventNonActivity("billing_restore_positive_main");
            }
            // All changes are written in one asynchronous apply.
            editor.apply();
        }
    }

    /**
     * This callback and the two below do nothing on this screen.
     */
    @Override
    public void onPurchaseUpdated() {
    }

    @Override
    public void onPurchaseError(int responseCode) {
    }

    @Override
    public void onBillingError(String errorMessage) {
    }

    private void initializeButton(final Game game) {
        // Each listener captures its own game, so each card opens its own activity.
        findViewById(game.cardId).setOnClickListener(v -> startGame(game.clazz));
    }

    /**
     * Non-static inner holder pairing a card view id with the game activity class it launches.
     */
    private class Game {
        Integer cardId;
        Class<? extends GameActivity> clazz;

        public Game(Integer cardId, Class<? extends GameActivity> clazz) {
            this.cardId = cardId;
            this.clazz = clazz;
        }
    }

}
