package flux.blue.screen.filter.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;

/**
 * Slides the children of a LinearLayout in from the left.
 */
public class LayoutAnimator {

    static int animationDuration = 1000;

    /**
     * Visibility is set before the layout animation starts, so the children are drawn while they
     * slide in over 500 ms.
     */
    public static void animateLayoutIn(Context context, LinearLayout v) {

        // Make view visible
        v.setVisibility(View.VISIBLE);

        // Load animation
        Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);

        // Set animation duration (optional)
        animation.setDuration(500);

        // Create layout animation controller
        LayoutAnimationController animationController = new LayoutAnimationController(animation);

        // Set the animator to the layout
        v.setLayoutAnimation(animationController);

        // Start animating it
        v.startLayoutAnimation();

    }
}
