/*
 * Holds the two addresses that ProgramActivity's download tasks fetch.
 */
package com.bridaro.geomagnetic;

public class Variables {

    public static String FORECAST_URL = "http://www.geophys.bas.bg/kp_for/kp_mod_bg.php";

    public static String FORECAST_IMAGE_URL = "http://www.geophys.bas.bg/kp_for/kp_temp.png";
}
