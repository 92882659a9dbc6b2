/*
 * Holds one list row as three parallel four-element arrays indexed by slot 0 to 3, which
 * ForecastAdapter reads slot by slot. Getters take the zero-based slot, so 4 or a negative number
 * throws ArrayIndexOutOfBoundsException. Setters are numbered from 1, so setTime1 writes time[0].
 * Setters change the arrays in place.
 */
package com.bridaro.geomagnetic;

/** An hourly row: the time, Kp index and forecast flag of each of its four quarter-hour slots. */
public class ForecastItem {

    private final boolean[] forecast;
    /**
     * Both hold display strings. The adapter treats an empty time as a blank slot and shows the
     * index only beside a non-empty time.
     */
    private final String[] time, index;

    public ForecastItem(boolean forecast1, boolean forecast2, boolean forecast3, boolean forecast4,
                        String time1, String index1, String time2, String index2,
                        String time3, String index3, String time4, String index4) {
        // The constructor takes the four flags first and then interleaves time and index per slot
        // (time1, index1, time2, ...). The arrays are filled in that slot order.
        forecast = new boolean[]{forecast1, forecast2, forecast3, forecast4};
        time = new String[]{time1, time2, time3, time4};
        index = new String[]{index1, index2, index3, index4};
    }

    public boolean isForecast(int slot) { return forecast[slot]; }
    public String getTime(int slot) { return time[slot]; }
    public String getIndex(int slot) { return index[slot]; }

    public void setForecast1(boolean forecast1) { forecast[0] = forecast1; }
    public void setForecast2(boolean forecast2) { forecast[1] = forecast2; }
    public void setForecast3(boolean forecast3) { forecast[2] = forecast3; }
    public void setForecast4(boolean forecast4) { forecast[3] = forecast4; }
    public void setTime1(String time1) { time[0] = time1; }
    public void setTime2(String time2) { time[1] = time2; }
    public void setTime3(String time3) { time[2] = time3; }
    public void setTime4(String time4) { time[3] = time4; }
    public void setIndex1(String index1) { index[0] = index1; }
    public void setIndex2(String index2) { index[1] = index2; }
    public void setIndex3(String index3) { index[2] = index3; }
    public void setIndex4(String index4) { index[3] = index4; }
}
