package com.gardevex.pcbthermalcalculator.shadows;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Replaces Robolectric's fake so that the real android.app.TabActivity code runs. */
@Implements(android.app.TabActivity.class)
public class RealTabActivity extends ShadowActivity {
}
