package com.gardevex.pcbthermalcalculator;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
