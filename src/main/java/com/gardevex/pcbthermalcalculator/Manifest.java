/*
 * Holds the name of the custom JPUSH_MESSAGE permission as a constant.
 */
package com.gardevex.pcbthermalcalculator;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.gardevex.pcbthermalcalculator.permission.JPUSH_MESSAGE";
    }
}
