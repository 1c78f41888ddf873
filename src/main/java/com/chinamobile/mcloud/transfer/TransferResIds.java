/*
 * Holds fixed integer resource ids in three nested constant interfaces for colors, strings and
 * styles. Interface fields are implicitly public static final, so each id is a compile-time
 * constant inlined into any code that reads it, and changing a value means recompiling its users.
 */
package com.chinamobile.mcloud.transfer;

/**
 * Only a holder for the nested interfaces; it declares no members of its own.
 */
public class TransferResIds {
    /**
     * Every value here is distinct. The names do not follow numeric order, because the upper-case
     * run sits between the single-letter and two-letter lower-case runs.
     */
    public interface ColorIds {
        int idLowerA = 0x40000000;
        int idLowerB = 0x40000001;
        int idLowerC = 0x40000002;
        int idLowerD = 0x40000003;
        int idLowerE = 0x40000004;
        int idLowerF = 0x40000005;
        int idLowerG = 0x40000006;
        int idLowerH = 0x40000007;
        /**
         * The low part skips from 0x07 to 0x0a here, so 0x08 and 0x09 are not assigned in this
         * interface.
         */
        int idLowerI = 0x4000000a;
        int idLowerJ = 0x4000000b;
        int idLowerK = 0x4000000c;
        int idLowerL = 0x4000000d;
        int idLowerM = 0x4000000e;
        int idLowerN = 0x4000000f;
        int idLowerO = 0x40000010;
        int idLowerP = 0x40000011;
        int idLowerQ = 0x40000012;
        int idLowerR = 0x40000013;
        int idLowerS = 0x40000014;
        int idLowerT = 0x40000015;
        int idLowerU = 0x40000016;
        int idLowerV = 0x40000017;
        int idLowerW = 0x40000018;
        int idLowerX = 0x40000019;
        int idLowerY = 0x4000001a;
        int idLowerZ = 0x4000001b;
        /**
         * Two-letter lower-case names resume at 0x36, right after idUpperZ at 0x35.
         */
        int idLowerAa = 0x40000036;
        int idLowerAb = 0x40000037;
        int idLowerAc = 0x40000038;
        int idLowerAd = 0x40000039;
        int idLowerAe = 0x4000003a;
        int idLowerAf = 0x4000003b;
        int idLowerAg = 0x4000003c;
        int idLowerAh = 0x4000003d;
        int idLowerAi = 0x4000003e;
        int idLowerAj = 0x4000003f;
        int idLowerAk = 0x40000040;
        int idLowerAl = 0x40000041;
        /**
         * 0x42 is skipped between idLowerAl and idLowerAm.
         */
        int idLowerAm = 0x40000043;
        int idLowerAn = 0x40000044;
        int idLowerAo = 0x40000045;
        int idLowerAp = 0x40000046;
        int idLowerAq = 0x40000047;
        int idLowerAr = 0x40000048;
        /**
         * Upper-case ids fill 0x1c to 0x35 without gaps, the span left between idLowerZ and
         * idLowerAa.
         */
        int idUpperA = 0x4000001c;
        int idUpperB = 0x4000001d;
        int idUpperC = 0x4000001e;
        int idUpperD = 0x4000001f;
        int idUpperE = 0x40000020;
        int idUpperF = 0x40000021;
        int idUpperG = 0x40000022;
        int idUpperH = 0x40000023;
        int idUpperI = 0x40000024;
        int idUpperJ = 0x40000025;
        int idUpperK = 0x40000026;
        int idUpperL = 0x40000027;
        int idUpperM = 0x40000028;
        int idUpperN = 0x40000029;
        int idUpperO = 0x4000002a;
        int idUpperP = 0x4000002b;
        int idUpperQ = 0x4000002c;
        int idUpperR = 0x4000002d;
        int idUpperS = 0x4000002e;
        int idUpperT = 0x4000002f;
        int idUpperU = 0x40000030;
        int idUpperV = 0x40000031;
        int idUpperW = 0x40000032;
        int idUpperX = 0x40000033;
        int idUpperY = 0x40000034;
        int idUpperZ = 0x40000035;
    }
    /**
     * String ids run from 0x13000000 to 0x13000052 with no gaps, 83 values in all, in the same
     * lower, upper, two-letter order as the colors.
     */
    public interface StringIds {
        int idLowerA = 0x13000000;
        int idLowerB = 0x13000001;
        int idLowerC = 0x13000002;
        int idLowerD = 0x13000003;
        int idLowerE = 0x13000004;
        int idLowerF = 0x13000005;
        int idLowerG = 0x13000006;
        int idLowerH = 0x13000007;
        int idLowerI = 0x13000008;
        int idLowerJ = 0x13000009;
        int idLowerK = 0x1300000a;
        int idLowerL = 0x1300000b;
        int idLowerM = 0x1300000c;
        int idLowerN = 0x1300000d;
        int idLowerO = 0x1300000e;
        int idLowerP = 0x1300000f;
        int idLowerQ = 0x13000010;
        int idLowerR = 0x13000011;
        int idLowerS = 0x13000012;
        int idLowerT = 0x13000013;
        int idLowerU = 0x13000014;
        int idLowerV = 0x13000015;
        int idLowerW = 0x13000016;
        int idLowerX = 0x13000017;
        int idLowerY = 0x13000018;
        int idLowerZ = 0x13000019;
        /**
         * Resumes at 0x34, right after idUpperZ.
         */
        int idLowerAa = 0x13000034;
        int idLowerAb = 0x13000035;
        int idLowerAc = 0x13000036;
        int idLowerAd = 0x13000037;
        int idLowerAe = 0x13000038;
        int idLowerAf = 0x13000039;
        int idLowerAg = 0x1300003a;
        int idLowerAh = 0x1300003b;
        int idLowerAi = 0x1300003c;
        int idLowerAj = 0x1300003d;
        int idLowerAk = 0x1300003e;
        int idLowerAl = 0x1300003f;
        int idLowerAm = 0x13000040;
        int idLowerAn = 0x13000041;
        int idLowerAo = 0x13000042;
        int idLowerAp = 0x13000043;
        int idLowerAq = 0x13000044;
        int idLowerAr = 0x13000045;
        int idLowerAs = 0x13000046;
        int idLowerAt = 0x13000047;
        int idLowerAu = 0x13000048;
        int idLowerAv = 0x13000049;
        int idLowerAw = 0x1300004a;
        int idLowerAx = 0x1300004b;
        int idLowerAy = 0x1300004c;
        int idLowerAz = 0x1300004d;
        /**
         * Three-part names continue the run past idLowerAz at 0x4d and end at 0x52.
         */
        int idLowerAUpperA = 0x1300004e;
        int idLowerAUpperB = 0x1300004f;
        int idLowerAUpperC = 0x13000050;
        int idLowerAUpperD = 0x13000051;
        int idLowerAUpperE = 0x13000052;
        /**
         * Upper-case string ids cover 0x1a to 0x33.
         */
        int idUpperA = 0x1300001a;
        int idUpperB = 0x1300001b;
        int idUpperC = 0x1300001c;
        int idUpperD = 0x1300001d;
        int idUpperE = 0x1300001e;
        int idUpperF = 0x1300001f;
        int idUpperG = 0x13000020;
        int idUpperH = 0x13000021;
        int idUpperI = 0x13000022;
        int idUpperJ = 0x13000023;
        int idUpperK = 0x13000024;
        int idUpperL = 0x13000025;
        int idUpperM = 0x13000026;
        int idUpperN = 0x13000027;
        int idUpperO = 0x13000028;
        int idUpperP = 0x13000029;
        int idUpperQ = 0x1300002a;
        int idUpperR = 0x1300002b;
        int idUpperS = 0x1300002c;
        int idUpperT = 0x1300002d;
        int idUpperU = 0x1300002e;
        int idUpperV = 0x1300002f;
        int idUpperW = 0x13000030;
        int idUpperX = 0x13000031;
        int idUpperY = 0x13000032;
        int idUpperZ = 0x13000033;
    }
    /**
     * Declared without public, so this interface is visible only inside this package, unlike the
     * other two.
     */
    interface StyleIds {
        /**
         * Three consecutive style ids.
         */
        int idA = 0x31000000;
        int idB = 0x31000001;
        int idC = 0x31000002;
    }
}
