package com.gardevex.pcbthermalcalculator.shadows;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Replaces Robolectric's fake so that the real android.widget.TabHost code runs. */
@Implements(android.widget.TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
