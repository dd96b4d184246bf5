/*
 * Holds public static int arrays and ints that other code reads and, since none is final, may
 * reassign at run time; nothing here computes anything.
 */
package com.sysabex.yaaniemail;

public final class AttrResources {

    public static int[] attrGroupA = {
            2130968641, 2130968642, 2130968643
    };
    public static int[] attrGroupB = {
            2130969302, 2130969338
    };
    /**
     * attrGroupC, attrGroupI and attrGroupK have no initializer, so they read as 0 until some code
     * assigns them.
     */
    public static int attrGroupC;
    public static int attrGroupD = 1;
    public static int[] attrGroupE = {
            2130969554
    };
    public static int[] attrGroupF = {
            2130968654, 2130968714, 2130968757, 2130968758, 2130968876, 2130969056, 2130969116,
            2130969266, 2130969300, 2130969468, 2130969469, 2130969470, 2130969471, 2130969472,
            2130969473, 2130969659, 2130969748, 2130969749, 2130969750, 2130969751, 2130969752,
            2130969753, 2130969808, 2130969884, 2130969988, 2130969990, 2130970044
    };
    public static int[] attrGroupG = {
            2130969802, 2130969804
    };
    public static int[] attrGroupH = {
            2130969883
    };
    public static int attrGroupI;
    /**
     * Every value in attrGroupJ also appears in attrGroupF, and each array lists its values in
     * ascending order.
     */
    public static int[] attrGroupJ = {
            2130968714, 2130968876, 2130969116, 2130969468, 2130969748, 2130969808, 2130970044
    };
    public static int attrGroupK;
    /**
     * stateOne through stateSix hold 1 to 6 in sequence; attrGroupD also starts at 1.
     */
    public static int stateOne = 1;
    public static int stateTwo = 2;
    public static int stateThree = 3;
    public static int stateFour = 4;
    public static int stateFive = 5;
    public static int stateSix = 6;
}
