package com.gardevex.pcbthermalcalculator.shadows;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Replaces Robolectric's fake so that the real android.app.ActivityGroup code runs. */
@Implements(android.app.ActivityGroup.class)
public class RealActivityGroup extends ShadowActivity {
}
