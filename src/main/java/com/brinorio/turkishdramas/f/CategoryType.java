package com.brinorio.turkishdramas.f;

/**
 * Type numbers of categories and liked items, as the server sends them. IMAGE is the wallpapers;
 * APP is app promotion and redirection.
 */
public class CategoryType {

    /**
     * The numbers must match the server's type numbers exactly; changing one breaks matching of
     * every item of that type.
     */
    public static final int VIDEO = 1;
    public static final int IMAGE = 2;
    public static final int AUDIO = 3;
    public static final int PDF = 4;
    public static final int WEB = 5;
    public static final int APP = 6;
    public static final int newsType = 7;
}
