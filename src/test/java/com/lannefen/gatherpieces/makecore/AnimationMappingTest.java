/*
 * Checks the mapping from stored animation codes to animation techniques, and that each
 * technique's animator leaves a view as it found it. setUp places a 200 by 100 px view at a known
 * offset with its own 30 degree rotation, and atRest compares every animated property against
 * those starting values. idle advances the main looper so that the animators run on Robolectric's
 * clock.
 */
package com.lannefen.gatherpieces.makecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.lannefen.gatherpieces.work.anim.AnimListener;
import com.lannefen.gatherpieces.work.anim.Techniques;
import com.lannefen.gatherpieces.work.anim.YoYo;
import com.lannefen.gatherpieces.work.data.Anims;
import com.nineoldandroids.animation.ValueAnimator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/**
 * Every stored animation code (1..39) reaches the technique of the same name, whose animator
 * moves the element and leaves it where it was, at its own angle.
 */
@RunWith(RobolectricTestRunner.class)
public class AnimationMappingTest {

    /**
     * The element under test, rebuilt by setUp before each test.
     */
    private View view;

    @Before
    public void setUp() {
        // nineoldandroids keeps its running animations per thread, but Robolectric drops their
        // frame message between tests: an animation left running by an earlier test stalls ours.
        ValueAnimator.clearAllAnimations();
        FrameLayout canvas = new FrameLayout(RuntimeEnvironment.getApplication());
        view = new View(RuntimeEnvironment.getApplication());
        canvas.addView(view, new FrameLayout.LayoutParams(200, 100));
        canvas.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        canvas.layout(0, 0, 400, 800);
        // Offsets place the view away from the origin so that a translation left behind would
        // show.
        view.offsetLeftAndRight(100);
        view.offsetTopAndBottom(300);
        // Animations that rotate must end back at 30 degrees, not at 0.
        view.setRotation(30); // the element's own angle
    }

    @Test
    public void eachCodePlaysItsOwnAnimationAndKeepsTheAngle() throws Exception {
        for (int code = 1; code <= 39; code++) {
            Techniques techniques = Anims.techniquesMap.get(code);
            assertNotNull("code " + code, techniques);
            // The Anims constant named like the technique must hold the same code, so the name and
            // the number agree both ways.
            assertEquals(techniques.name(), code, Anims.class.getField(techniques.name()).getInt(null));
            assertNotNull(Anims.animMap.get(code));
            // The animator class must be named after the technique, which catches a technique
            // wired to another animator.
            assertEquals(techniques.name() + "Animator", techniques.getAnimator().getClass().getSimpleName());

            YoYo.with(techniques).duration(1000).playOn(view);
            // 300 ms into a 1000 ms animation the view must have left its rest state.
            idle(300);
            assertTrue(techniques + " does not move the view", !atRest(0.01f));
            // After 1300 ms in all the animation is over, and atRest uses the looser 0.05
            // tolerance.
            idle(1000);
            assertTrue(techniques + " does not end at rest", atRest(0.05f));
            // The pivot stays at the centre of the 200 by 100 px view, (100, 50).
            assertEquals(100f, view.getPivotX(), 0.01);
            assertEquals(50f, view.getPivotY(), 0.01);
        }
    }

    @Test
    public void delayedAnimationShowsTheHiddenElementAfterItsDelay() {
        view.setVisibility(View.INVISIBLE);
        YoYo.with(Anims.techniquesMap.get(Anims.FadeIn)).duration(1000).delay(300)
                .withListener(new AnimListener(view)).playOn(view);
        // At 330 ms the 300 ms delay has passed by its clock, but the view is still hidden; at 370
        // ms the listener has shown it.
        idle(330);
        assertEquals(View.INVISIBLE, view.getVisibility());
        idle(40);
        assertEquals(View.VISIBLE, view.getVisibility());
        idle(100);
        assertTrue(view.getAlpha() < 0.5f); // the fade has just begun
        idle(1000); // ends it, see setUp
    }

    @Test
    public void everyCodeIsItsOwnAndLooksUpNoOtherTechnique() throws Exception {
        Set<Integer> codes = new HashSet<>();
        // Only int constants are codes. Each must be unique, and any technique found for it must
        // carry the same name.
        for (Field f : Anims.class.getFields()) {
            if (f.getType() == int.class) {
                int code = f.getInt(null);
                assertTrue(f.getName() + " shares code " + code, codes.add(code));
                Techniques techniques = Anims.techniquesMap.get(code);
                assertTrue(f.getName(), techniques == null || techniques.name().equals(f.getName()));
            }
        }
    }

    /** DropOut's bounce ends a few hundredths of a pixel short, hence the looser end check. */
    private boolean atRest(float e) {
        return Math.abs(view.getAlpha() - 1) < e && Math.abs(view.getScaleX() - 1) < e
                && Math.abs(view.getScaleY() - 1) < e && Math.abs(view.getTranslationX()) < e
                && Math.abs(view.getTranslationY()) < e && Math.abs(view.getRotation() - 30) < e
                && Math.abs(view.getRotationX()) < e && Math.abs(view.getRotationY()) < e;
    }

    private static void idle(long ms) {
        // Advances the main looper clock so that delayed messages and animation frames run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
