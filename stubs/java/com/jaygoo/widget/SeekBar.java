/*
 * Stand-in for the RangeSeekBar library (served by no registry here): one thumb of a RangeSeekBar.
 */
package com.jaygoo.widget;

public class SeekBar {

    float progress;

    public float getProgress() {
        return progress;
    }
}
