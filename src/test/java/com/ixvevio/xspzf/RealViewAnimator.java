package com.ixvevio.xspzf;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host fix, named in robolectric.properties: Robolectric's own ShadowViewAnimator keeps its own shown index and never
 * moves ViewAnimator.mWhichChild, so TextSwitcher.setText (it fills getNextView(), chosen by mWhichChild) writes the
 * same child each time while the shown child alternates, and every other hint line shows blank. This shadow has no
 * methods: Android's own ViewAnimator code runs.
 */
@Implements(ViewAnimator.class)
public class RealViewAnimator extends ShadowViewGroup {
}
