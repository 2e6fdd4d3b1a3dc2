/*
 * Constants for a web host and two absolute storage paths; the cache path lies inside the splash
 * path.
 */
package com.gardevex.pcbthermalcalculator.newedition;

public class Config {
	public static final String HOST = "http://www.calcapps.example/";
	public static final String SDApp = "/mnt/sdcard/PCBThermalCalculator/cache/";
	public static final String SDSplash = "/mnt/sdcard/PCBThermalCalculator/";
}
