package com.sysabex.yaaniemail;

/**
 * Each field is one style ID. Like the string IDs, they are static but not final, so they are read
 * at run time.
 */
public final class StyleResources {

    public static int styleA = 2132017169;
    public static int styleB = 2132017170;
    public static int styleC = 2132017450;
    public static int styleD = 2132017461;
    public static int styleE = 2132017470;
    public static int styleF = 2132017474;
    public static int styleG = 2132017475;
    public static int styleH = 2132017505;
    public static int styleI = 2132017568;
    public static int styleJ = 2132017569;
    /**
     * The values are not in name order. styleK, at 2132017562, sits below styleI, at 2132017568.
     */
    public static int styleK = 2132017562;
    public static int styleL = 2132017577;
    public static int styleM = 2132017578;
    public static int styleN = 2132017583;
    public static int styleO = 2132017590;
}
