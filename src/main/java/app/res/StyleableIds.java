/*
 * Holds int constants and int arrays of identifiers as static fields, with no methods or behavior.
 * The int fields are compile-time constants, so the compiler copies their values into any class
 * that reads them. Changing a value here therefore has no effect on such classes until they are
 * recompiled. The arrays are not compile-time constants: they are created once when the class is
 * initialized, and every caller reads the same shared instances. Every array lists its values in
 * strictly ascending order with no repeats.
 */
package app.res;

public abstract class StyleableIds {
    /**
     * The int fields run from 0 to 29, apart from one field at 115. Many of them share a value: 4
     * is held by indexA, indexB0, indexR and indexLcE2, among others. Equal values therefore carry
     * no link between fields.
     */
    public static final int indexA = 4;
    public static final int indexA0 = 3;
    public static final int indexA2 = 14;
    public static final int indexB = 5;
    public static final int indexB0 = 4;
    public static final int indexB1 = 0;
    public static final int indexB2 = 15;
    public static final int indexC0 = 5;
    public static final int indexC1 = 1;
    public static final int indexC2 = 16;
    public static final int indexD0 = 6;
    public static final int indexD2 = 17;
    public static final int indexE0 = 7;
    public static final int indexE1 = 0;
    public static final int indexE2 = 18;
    public static final int indexF0 = 8;
    public static final int indexF1 = 1;
    public static final int indexF2 = 19;
    public static final int indexG1 = 2;
    public static final int indexG2 = 20;
    public static final int indexH0 = 0;
    public static final int indexH1 = 3;
    public static final int indexH2 = 21;
    public static final int indexI = 1;
    public static final int indexI0 = 3;
    public static final int indexI1 = 4;
    public static final int indexI2 = 22;
    public static final int indexJ = 2;
    public static final int indexJ1 = 5;
    public static final int indexJ2 = 23;
    public static final int indexK = 3;
    public static final int indexK0 = 0;
    public static final int indexK1 = 6;
    public static final int indexK2 = 24;
    public static final int indexL0 = 1;
    public static final int indexL1 = 7;
    public static final int indexL2 = 25;
    public static final int indexM1 = 8;
    public static final int indexM2 = 26;
    public static final int indexN = 0;
    public static final int indexN0 = 0;
    public static final int indexN1 = 9;
    public static final int indexN2 = 27;
    public static final int indexO = 1;
    public static final int indexO0 = 1;
    public static final int indexO1 = 10;
    public static final int indexO2 = 28;
    public static final int indexP = 2;
    public static final int indexP0 = 2;
    public static final int indexP1 = 11;
    public static final int indexP2 = 29;
    public static final int indexQ = 3;
    public static final int indexQ0 = 3;
    public static final int indexQ1 = 12;
    public static final int indexR = 4;
    public static final int indexR0 = 4;
    public static final int indexR1 = 13;
    public static final int indexR2 = 5;
    public static final int indexS = 5;
    public static final int indexS0 = 5;
    public static final int indexS1 = 14;
    public static final int indexS2 = 0;
    public static final int indexT = 6;
    public static final int indexT1 = 15;
    public static final int indexT2 = 1;
    public static final int indexU0 = 0;
    public static final int indexU1 = 16;
    public static final int indexU2 = 2;
    public static final int indexV = 1;
    public static final int indexV0 = 1;
    public static final int indexW = 2;
    public static final int indexW0 = 2;
    public static final int indexW2 = 0;
    public static final int indexW2Alt = 10;
    public static final int indexX = 3;
    public static final int indexX0 = 3;
    public static final int indexX2 = 1;
    public static final int indexY = 4;
    public static final int indexY0 = 4;
    public static final int indexY2 = 2;
    public static final int indexZ = 5;
    public static final int indexZ0 = 5;
    public static final int indexLcA0 = 6;
    public static final int indexLcA1 = 6;
    public static final int indexLcA2 = 0;
    public static final int indexLcB = 0;
    public static final int indexLcB0 = 7;
    public static final int indexLcB1 = 7;
    public static final int indexLcB2 = 1;
    public static final int indexLcC = 1;
    public static final int indexLcC0 = 8;
    public static final int indexLcC1 = 8;
    public static final int indexLcC2 = 2;
    public static final int indexLcD = 2;
    public static final int indexLcD0 = 9;
    public static final int indexLcD1 = 9;
    public static final int indexLcD2 = 3;
    public static final int indexLcE = 3;
    public static final int indexLcE0 = 10;
    public static final int indexLcE1 = 10;
    public static final int indexLcE2 = 4;
    public static final int indexLcF = 7;
    public static final int indexLcF0 = 11;
    public static final int indexLcF1 = 11;
    public static final int indexLcF2 = 5;
    public static final int indexLcG = 9;
    public static final int indexLcG0 = 12;
    public static final int indexLcG1 = 12;
    public static final int indexLcG2 = 10;
    public static final int indexLcH = 10;
    public static final int indexLcH0 = 13;
    public static final int indexLcH1 = 13;
    public static final int indexLcH2 = 11;
    public static final int indexLcI = 13;
    public static final int indexLcI0 = 14;
    public static final int indexLcI1 = 14;
    public static final int indexLcI2 = 12;
    public static final int indexLcJ = 15;
    public static final int indexLcJ0 = 17;
    public static final int indexLcJ1 = 15;
    public static final int indexLcJ2 = 13;
    public static final int indexLcK = 17;
    public static final int indexLcK0 = 18;
    public static final int indexLcK1 = 16;
    public static final int indexLcK2 = 14;
    public static final int indexLcL = 20;
    public static final int indexLcL1 = 17;
    public static final int indexLcL2 = 15;
    public static final int indexLcM = 22;
    /**
     * This is the only int field above 29. Anything read at position 115 needs an array of at
     * least 116 entries, and styleIdsLcL0, with 125, is the only array here that long.
     */
    public static final int indexLcM0 = 115;
    public static final int indexLcM1 = 18;
    public static final int indexLcN = 25;
    public static final int indexLcN1 = 19;
    public static final int indexLcN2 = 0;
    public static final int indexLcO = 26;
    public static final int indexLcO0 = 0;
    public static final int indexLcO1 = 20;
    public static final int indexLcO2 = 2;
    public static final int indexLcP = 27;
    public static final int indexLcP1 = 21;
    public static final int indexLcP2 = 3;
    public static final int indexLcQ = 28;
    public static final int indexLcQ1 = 22;
    public static final int indexLcQ2 = 4;
    public static final int indexLcS = 0;
    public static final int indexLcS1 = 1;
    public static final int indexLcS2 = 6;
    public static final int indexLcT1 = 5;
    public static final int indexLcT2 = 7;
    public static final int indexLcU = 0;
    public static final int indexLcU1 = 7;
    public static final int indexLcU2 = 8;
    public static final int indexLcV1 = 8;
    public static final int indexLcV2 = 9;
    public static final int indexLcX = 0;
    public static final int indexLcX0 = 0;
    public static final int indexLcX1 = 0;
    public static final int indexLcX2 = 11;
    public static final int indexLcY = 2;
    public static final int indexLcY0 = 1;
    public static final int indexLcY1 = 2;
    public static final int indexLcY2 = 12;
    public static final int indexLcZ = 3;
    public static final int indexLcZ0 = 2;
    public static final int indexLcZ2 = 13;
    /**
     * Holds 29 entries, so positions run 0 to 28. Values recur across arrays at different
     * positions: 2130837708 sits at position 22 here, 17 in styleIdsM2 and 4 in styleIdsV1. A
     * position is only meaningful together with the array it came from.
     */
    public static final int[] styleIdsA = {2130837556, 2130837557, 2130837558, 2130837598, 2130837599, 2130837600, 2130837601, 2130837602, 2130837603, 2130837606, 2130837611, 2130837612, 2130837631, 2130837648, 2130837649, 2130837650, 2130837651, 2130837652, 2130837659, 2130837662, 2130837688, 2130837696, 2130837708, 2130837711, 2130837712, 2130837742, 2130837745, 2130837773, 2130837782};
    /**
     * Single-entry arrays such as this one and styleIdsT accept only position 0.
     */
    public static final int[] styleIdsR = {16842931};
    public static final int[] styleIdsT = {16843071};
    /**
     * Has length 0, so reading any position throws ArrayIndexOutOfBoundsException, and a loop over
     * it runs no times.
     */
    public static final int[] styleIdsV = new int[0];
    /**
     * Six entries, and all but 2130837581 also appear in styleIdsA. They sit at positions 0, 1,
     * 13, 26 and 28 there, against 0, 1, 3, 4 and 5 here.
     */
    public static final int[] styleIdsW = {2130837556, 2130837557, 2130837581, 2130837648, 2130837745, 2130837782};
    public static final int[] styleIdsC = {2130837632, 2130837660};
    public static final int[] styleIdsD = {16842994, 2130837570, 2130837571, 2130837677, 2130837678, 2130837693, 2130837731, 2130837732};
    public static final int[] styleIdsE = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] styleIdsF = {16842960, 16843161};
    public static final int[] styleIdsG = {16843161, 16843849, 16843850, 16843851};
    public static final int[] styleIdsH = {16843033, 2130837737, 2130837771, 2130837772};
    public static final int[] styleIdsL = {16843074, 2130837768, 2130837769, 2130837770};
    public static final int[] styleIdsM = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * Holds 21 entries. 2130837635, 2130837644, 2130837751 and 2130837762 appear here at positions
     * 15, 16, 19 and 20, and in styleIdsZ1 at 12 to 15.
     */
    public static final int[] styleIdsU = {16842804, 2130837551, 2130837552, 2130837553, 2130837554, 2130837555, 2130837616, 2130837617, 2130837618, 2130837619, 2130837621, 2130837622, 2130837623, 2130837624, 2130837633, 2130837635, 2130837644, 2130837664, 2130837672, 2130837751, 2130837762};
    /**
     * The longest array, at 125 entries, with positions 0 to 124. It starts with two values in the
     * smaller numeric range, followed by 123 larger ones.
     */
    public static final int[] styleIdsLcL0 = {16842839, 16842926, 2130837504, 2130837505, 2130837506, 2130837507, 2130837508, 2130837509, 2130837510, 2130837511, 2130837512, 2130837513, 2130837514, 2130837515, 2130837516, 2130837518, 2130837519, 2130837520, 2130837521, 2130837522, 2130837523, 2130837524, 2130837525, 2130837526, 2130837527, 2130837528, 2130837529, 2130837530, 2130837531, 2130837532, 2130837533, 2130837534, 2130837537, 2130837541, 2130837542, 2130837543, 2130837544, 2130837550, 2130837562, 2130837563, 2130837564, 2130837565, 2130837566, 2130837567, 2130837573, 2130837574, 2130837577, 2130837578, 2130837585, 2130837586, 2130837587, 2130837588, 2130837589, 2130837590, 2130837591, 2130837592, 2130837593, 2130837595, 2130837604, 2130837608, 2130837609, 2130837610, 2130837613, 2130837615, 2130837626, 2130837627, 2130837628, 2130837629, 2130837630, 2130837650, 2130837658, 2130837673, 2130837674, 2130837675, 2130837676, 2130837679, 2130837680, 2130837681, 2130837682, 2130837683, 2130837684, 2130837685, 2130837686, 2130837687, 2130837704, 2130837705, 2130837706, 2130837707, 2130837709, 2130837716, 2130837717, 2130837718, 2130837719, 2130837723, 2130837724, 2130837725, 2130837726, 2130837734, 2130837735, 2130837749, 2130837752, 2130837753, 2130837754, 2130837755, 2130837756, 2130837757, 2130837758, 2130837759, 2130837760, 2130837761, 2130837783, 2130837784, 2130837785, 2130837786, 2130837792, 2130837794, 2130837795, 2130837796, 2130837797, 2130837798, 2130837799, 2130837800, 2130837801, 2130837802, 2130837803};
    public static final int[] styleIdsLcN0 = {2130837545};
    public static final int[] styleIdsLcP0 = {16843173, 16843551, 2130837546};
    public static final int[] styleIdsLcQ0 = {16843015, 2130837568, 2130837575, 2130837576};
    public static final int[] styleIdsLcR0 = {2130837548, 2130837549, 2130837561, 2130837584, 2130837620, 2130837646, 2130837733, 2130837764};
    /**
     * Seven consecutive values from 2130837636 to 2130837642, so position p holds 2130837636 + p;
     * position 3, for example, holds 2130837639.
     */
    public static final int[] styleIdsLcS0 = {2130837636, 2130837637, 2130837638, 2130837639, 2130837640, 2130837641, 2130837642};
    /**
     * Ten entries: five smaller values, then five larger ones. 2130837644 sits at position 7 here
     * and also appears in styleIdsU and styleIdsZ1.
     */
    public static final int[] styleIdsLcT0 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130837634, 2130837643, 2130837644, 2130837645, 2130837791};
    public static final int[] styleIdsLcU0 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] styleIdsLcV0 = {16843173, 16844052};
    public static final int[] styleIdsLcW0 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130837612, 2130837614, 2130837691, 2130837729};
    /**
     * Holds only values from the smaller range, as do styleIdsE, styleIdsF, styleIdsG, styleIdsM,
     * styleIdsLcU0 and styleIdsV2, among others. styleIdsC, styleIdsLcR0 and styleIdsLcS0 hold
     * only larger ones.
     */
    public static final int[] styleIdsG0 = {16842931, 16842996, 16842997, 16843137};
    public static final int[] styleIdsJ0 = {16843436, 16843437};
    public static final int[] styleIdsM0 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * Holds 23 entries: 13 smaller values at positions 0 to 12, then 10 larger ones at 13 to 22.
     */
    public static final int[] styleIdsT0 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130837517, 2130837535, 2130837536, 2130837547, 2130837597, 2130837653, 2130837654, 2130837698, 2130837728, 2130837787};
    public static final int[] styleIdsLcR1 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130837710, 2130837740};
    public static final int[] styleIdsLcW1 = {16843126, 16843465, 2130837699};
    public static final int[] styleIdsLcZ1 = {2130837738};
    public static final int[] styleIdsA1 = {2130837700, 2130837703};
    /**
     * Holds 17 entries: four smaller values at positions 0 to 3, then 13 larger ones at 4 to 16.
     */
    public static final int[] styleIdsD1 = {16842970, 16843039, 16843296, 16843364, 2130837580, 2130837596, 2130837607, 2130837647, 2130837655, 2130837665, 2130837713, 2130837714, 2130837721, 2130837722, 2130837741, 2130837746, 2130837793};
    public static final int[] styleIdsV1 = {16842930, 16843126, 16843131, 16843362, 2130837708};
    /**
     * Holds the same six values in the same order as styleIdsE, but as a separate array object.
     * styleIdsW1 == styleIdsE is false, while Arrays.equals(styleIdsW1, styleIdsE) is true.
     */
    public static final int[] styleIdsW1 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] styleIdsX1 = {16843161};
    /**
     * Holds 14 entries: three smaller values, then 11 larger ones from 2130837730 to 2130837790.
     */
    public static final int[] styleIdsY1 = {16843044, 16843045, 16843074, 2130837730, 2130837736, 2130837747, 2130837748, 2130837750, 2130837765, 2130837766, 2130837767, 2130837788, 2130837789, 2130837790};
    public static final int[] styleIdsZ1 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130837635, 2130837644, 2130837751, 2130837762};
    /**
     * Holds 30 entries, with positions 0 to 29. It shares 2130837598 through 2130837603 with
     * styleIdsA, where they sit at positions 3 to 8 rather than 5 to 10 here.
     */
    public static final int[] styleIdsM2 = {16842927, 16843072, 2130837569, 2130837582, 2130837583, 2130837598, 2130837599, 2130837600, 2130837601, 2130837602, 2130837603, 2130837688, 2130837689, 2130837690, 2130837692, 2130837694, 2130837695, 2130837708, 2130837742, 2130837743, 2130837744, 2130837773, 2130837774, 2130837775, 2130837776, 2130837777, 2130837778, 2130837779, 2130837780, 2130837781};
    public static final int[] styleIdsQ2 = {16842752, 16842970, 2130837701, 2130837702, 2130837763};
    public static final int[] styleIdsR2 = {16842964, 2130837559, 2130837560};
    /**
     * Three entries. 16842960 also opens styleIdsF, and it sits at position 1 in styleIdsM0 and 2
     * in styleIdsT0.
     */
    public static final int[] styleIdsV2 = {16842960, 16842994, 16842995};
}
