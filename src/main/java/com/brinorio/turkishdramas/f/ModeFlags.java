package com.brinorio.turkishdramas.f;

/**
 * Mode constants; MainActivity compares the main page banner type with modeTwo.
 */
public class ModeFlags {

    public static int modeOne = 1;
    public static int modeTwo = 2;
}
