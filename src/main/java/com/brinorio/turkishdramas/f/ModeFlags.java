package com.brinorio.turkishdramas.f;

/**
 * Mode constants; AppConfig.defaultMode starts as 1, which equals modeOne.
 */
public class ModeFlags {

    public static int modeOne = 1;
    public static int modeTwo = 2;
}
