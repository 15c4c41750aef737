/*
 * Exercises the game models directly, with no screen: the rotation and numbers view models built
 * on the test Application, and the fly game object. @Before drops the cached view-model factory,
 * so each test's view models use that test's Application. Random boards are checked over many
 * rounds, 40 rotation questions and 200 fly moves, in place of fixed seeds.
 */
package com.valnezo.mind.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valnezo.mind.R;
import com.valnezo.mind.games.fly.GameFly;
import com.valnezo.mind.games.numbers.NumbersViewModel;
import com.valnezo.mind.games.rotation.RotationViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameModelsTest {

    @Before
    public void freshViewModels() throws Exception {
        FreshViewModels.reset();
    }

    /** A 5x5 row-major grid turned clockwise by quarter turns. */
    public static <T> T[] clockwise(T[] grid, int turns) {
        // Starts from a copy so the caller's grid is untouched; zero turns return an equal copy.
        T[] result = grid.clone();
        for (int turn = 0; turn < turns; turn++) {
            // Each turn reads from a snapshot, because writing into result while reading it would
            // mix old and new cells.
            final T[] previous = result.clone();
            for (int y = 0; y < 5; y++) {
                for (int x = 0; x < 5; x++) {
                    // The new cell at row y, column x takes old row 4-x, column y. For x=0 and y=0
                    // that is index 20, the bottom-left corner, which a clockwise turn brings to
                    // the top-left.
                    result[y * 5 + x] = previous[(4 - x) * 5 + y];
                }
            }
        }
        return result;
    }

    @Test
    public void theRightRotationGridIsTheLeftOneTurnedOnlyWhenTheAnswerIsYes() {
        final RotationViewModel vm = new RotationViewModel(RuntimeEnvironment.getApplication());
        for (int question = 0; question < 40; question++) {
            vm.nextQuestion();
            boolean turned = false;
            // Only one to three turns count, so an unturned copy means the answer is no.
            for (int turns = 1; turns <= 3; turns++) {
                turned |= Arrays.equals(clockwise(vm.getQuestionLeft(), turns), vm.getQuestionRight());
            }
            // Answering yes must be right exactly when some turn matched.
            assertEquals(vm.isAnswerCorrect(true), turned);
        }
    }

    @Test
    public void numbersAnswerIsRightOnlyWithEveryMissingNumber() {
        final NumbersViewModel vm = new NumbersViewModel(RuntimeEnvironment.getApplication());
        vm.generateData();
        // The twelve numbers are a shuffle of 1 to 12, and the answer is the last three of them in
        // order.
        final List<Integer> sorted = new ArrayList<>(vm.getData());
        sorted.sort(null);
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12), sorted);
        assertEquals(vm.getData().subList(9, 12), vm.getAnswer());

        // Entering all three missing numbers is right.
        vm.getUserAnswer().addAll(vm.getAnswer());
        assertTrue(vm.isAnswerCorrect());

        vm.generateData();
        // Two right numbers plus data[0], which is never among the last three, make a wrong
        // answer. The test expects only that wrong pick to remain in the user answer after the
        // check.
        vm.getUserAnswer().addAll(vm.getAnswer().subList(0, 2));
        vm.getUserAnswer().add(vm.getData().get(0));
        assertFalse(vm.isAnswerCorrect());
        assertEquals(Arrays.asList(vm.getData().get(0)), vm.getUserAnswer());

        // Counted from a start of 0, a 5 s answer earns 150 points and an 18 s answer earns 50.
        vm.setStartMillis(0);
        vm.setEndMillis(5_000);
        assertEquals(150, vm.calculateCorrectAddition());
        vm.setEndMillis(18_000);
        assertEquals(50, vm.calculateCorrectAddition());
    }

    @Test
    public void theFlyStepsToANeighbourCellAndTheArrowShowsTheWay() {
        // Arrow drawables are indexed by [dy+1][dx+1]. The centre 0 is never hit, because every
        // move changes a coordinate.
        final int[][] arrows = {
                {R.drawable.arrow_left_up, R.drawable.arrow_up, R.drawable.arrow_right_up},
                {R.drawable.arrow_left, 0, R.drawable.arrow_right},
                {R.drawable.arrow_left_down, R.drawable.arrow_down, R.drawable.arrow_right_down}};
        final GameFly fly = new GameFly();
        // The result index starts at 12, the middle of the 25 cells.
        assertEquals(12, fly.getResultIndex());
        for (int move = 0; move < 200; move++) {
            final int x = fly.getX();
            final int y = fly.getY();
            final int arrow = fly.generateNewPosition();
            final int dx = fly.getX() - x;
            final int dy = fly.getY() - y;
            // Each move goes to one of the eight neighbours and never leaves the 5x5 board.
            assertTrue(Math.abs(dx) <= 1 && Math.abs(dy) <= 1 && (dx != 0 || dy != 0));
            assertTrue(fly.getX() >= 0 && fly.getX() < 5 && fly.getY() >= 0 && fly.getY() < 5);
            assertEquals(arrows[dy + 1][dx + 1], arrow);
        }
        // After finishing, an unanswered fly counts as wrong. A wrong index (1 when the result is
        // 0, otherwise 0) stays wrong, and the result index itself is right.
        fly.markAsFinished();
        assertFalse(fly.isAnsweredCorrect());
        fly.markAsAnswered(fly.getResultIndex() == 0 ? 1 : 0);
        assertFalse(fly.isAnsweredCorrect());
        fly.markAsAnswered(fly.getResultIndex());
        assertTrue(fly.isAnsweredCorrect());
    }
}
