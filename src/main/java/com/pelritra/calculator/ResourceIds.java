/*
 * Holds named int constants used as Android resource identifiers. In the code here only `error` is
 * read: Editor passes it to Context.getString to get the message shown while the editor is in its
 * error state. Each field is a public static final int set from a literal, so it is a compile-time
 * constant that any class can reference without an instance and that can serve as a switch case
 * label.
 */
package com.pelritra.calculator;

// @formatter:off
public final class ResourceIds {
    /**
     * _0 to _9 rise by one, except that _1_x takes the value between _1 and _2. An id for digit d
     * therefore cannot be computed as _0 + d: for d = 2 that gives the value of _1_x, and every
     * later digit is off by one.
     */
    public static final int _0 = 2131165518;
    public static final int _1 = 2131165519;
    public static final int _1_x = 2131165520;
    public static final int _2 = 2131165521;
    public static final int _3 = 2131165522;
    public static final int _4 = 2131165523;
    public static final int _5 = 2131165524;
    public static final int _6 = 2131165525;
    public static final int _7 = 2131165526;
    public static final int _8 = 2131165527;
    public static final int _9 = 2131165528;
    public static final int ac = 2131165534;
    public static final int amort = 2131165536;
    public static final int ans = 2131165537;
    /**
     * Values rise in the same order as the alphabetical field list except app_name, which is far
     * lower than the rest.
     */
    public static final int app_name = 2131165279;
    public static final int bgn = 2131165551;
    public static final int blank = 2131165552;
    public static final int bond = 2131165553;
    public static final int brkevn = 2131165554;
    public static final int ce_c = 2131165558;
    public static final int cf = 2131165559;
    public static final int clr_tvm = 2131165560;
    public static final int clr_work = 2131165561;
    public static final int cos = 2131165562;
    public static final int cpt = 2131165563;
    public static final int data = 2131165566;
    public static final int date = 2131165567;
    public static final int decimal = 2131165568;
    public static final int del = 2131165570;
    public static final int delta_percent = 2131165571;
    public static final int depr = 2131165572;
    public static final int divide = 2131165573;
    public static final int down_arrow = 2131165574;
    public static final int e_to_power_of_x = 2131165575;
    public static final int enter = 2131165576;
    public static final int equals = 2131165577;
    /**
     * Editor.getText and Editor.getValue both look this id up with Context.getString, so it must
     * name a string resource that the Calculator's context can resolve. Otherwise the lookup
     * throws Resources.NotFoundException.
     */
    public static final int error = 2131165578;
    public static final int format = 2131165582;
    public static final int fv = 2131165583;
    public static final int hyp = 2131165636;
    public static final int i_y = 2131165637;
    public static final int iconv = 2131165638;
    public static final int ins = 2131165639;
    public static final int inv = 2131165640;
    public static final int irr = 2131165641;
    public static final int k = 2131165642;
    public static final int left_parenthesis = 2131165645;
    public static final int ln = 2131165646;
    public static final int mem = 2131165647;
    public static final int minus = 2131165648;
    public static final int n = 2131165653;
    public static final int ncr = 2131165654;
    public static final int npr = 2131165655;
    public static final int npv = 2131165656;
    public static final int p_y = 2131165657;
    public static final int percent = 2131165658;
    public static final int plus = 2131165659;
    public static final int pmt = 2131165660;
    public static final int profit = 2131165661;
    public static final int pv = 2131165662;
    public static final int quit = 2131165663;
    public static final int rand = 2131165664;
    public static final int rcl = 2131165665;
    public static final int reset = 2131165666;
    public static final int right_arrow = 2131165667;
    public static final int right_parenthesis = 2131165668;
    public static final int round = 2131165669;
    public static final int second = 2131165670;
    public static final int set = 2131165671;
    public static final int sin = 2131165672;
    public static final int sqrt_x = 2131165673;
    public static final int stat = 2131165674;
    public static final int sto = 2131165676;
    public static final int tan = 2131165681;
    public static final int toggle_positive_negative = 2131165682;
    public static final int up_arrow = 2131165683;
    public static final int x = 2131165684;
    public static final int x_exclamation = 2131165685;
    public static final int x_squared = 2131165686;
    public static final int xp_y = 2131165687;
    public static final int y_to_power_of_x = 2131165688;
}
