/*
 * Holds four public int arrays and fifty-eight int fields in the nested Attrs class, with no
 * methods or logic. Every field is static but not final, so any code can reassign a field or
 * change an array element in place, and all readers see that change. Because they are not
 * compile-time constants, Java reads them at run time rather than copying their values into the
 * code that uses them. The arrays have 1, 14, 42 and 52 elements, and the int fields hold values
 * from 0 to 50.
 */
package app.ui;

public final class NavActionAttrIds {

    public static final class Attrs {

        /**
         * Its single value also appears in navActionAttrSet4 but not in navActionAttrSet3.
         */
        public static int[] navActionAttrSet1 = new int[]{2130969558};

        /**
         * Every value here also appears in both navActionAttrSet3 and navActionAttrSet4, so
         * changing a value here without changing it there makes the arrays disagree.
         */
        public static int[] navActionAttrSet2 = new int[]{2130968617, 2130968618, 2130968687, 2130968688, 2130968724, 2130969507, 2130969508, 2130969572, 2130969573, 2130969574, 2130969575, 2130969576, 2130969853, 2130969885};

        /**
         * Values are in ascending order, as in every array in this class. This array shares most
         * of its values with navActionAttrSet4 but also holds 2130969616 to 2130969619, which that
         * array lacks.
         */
        public static int[] navActionAttrSet3 = new int[]{2130968617, 2130968618, 2130968638, 2130968687, 2130968688, 2130968724, 2130968911, 2130969074, 2130969129, 2130969130, 2130969459, 2130969493, 2130969506, 2130969507, 2130969508, 2130969536, 2130969554, 2130969555, 2130969556, 2130969557, 2130969561, 2130969572, 2130969573, 2130969574, 2130969575, 2130969576, 2130969616, 2130969617, 2130969618, 2130969619, 2130969620, 2130969621, 2130969622, 2130969623, 2130969625, 2130969626, 2130969689, 2130969690, 2130969821, 2130969853, 2130969885, 2130969901};

        /**
         * Many int fields share a value, such as navActionAttrId58 and navActionAttrId36, which
         * are both 16, so a value alone does not identify a field.
         */
        public static int navActionAttrId58 = 16;

        public static int[] navActionAttrSet4 = new int[]{2130968617, 2130968618, 2130968638, 2130968645, 2130968656, 2130968687, 2130968688, 2130968724, 2130968911, 2130968958, 2130969074, 2130969129, 2130969130, 2130969148, 2130969149, 2130969172, 2130969220, 2130969459, 2130969493, 2130969506, 2130969507, 2130969508, 2130969509, 2130969536, 2130969554, 2130969555, 2130969556, 2130969557, 2130969558, 2130969561, 2130969572, 2130969573, 2130969574, 2130969575, 2130969576, 2130969615, 2130969620, 2130969621, 2130969622, 2130969623, 2130969625, 2130969626, 2130969627, 2130969689, 2130969690, 2130969698, 2130969821, 2130969853, 2130969885, 2130969893, 2130969894, 2130969901};

        public static int navActionAttrId19 = 7;

        public static int navActionAttrId9 = 8;

        public static int navActionAttrId17 = 8;

        public static int navActionAttrId22 = 9;

        public static int navActionAttrId12 = 9;

        public static int navActionAttrId23 = 10;

        public static int navActionAttrId13 = 10;

        public static int navActionAttrId20 = 11;

        public static int navActionAttrId3 = 3;

        public static int navActionAttrId5 = 2;

        public static int navActionAttrId21 = 12;

        public static int navActionAttrId1 = 0;

        public static int navActionAttrId2 = 1;

        public static int navActionAttrId54 = 3;

        public static int navActionAttrId18 = 2;

        public static int navActionAttrId15 = 12;

        public static int navActionAttrId57 = 13;

        public static int navActionAttrId14 = 13;

        public static int navActionAttrId55 = 14;

        /**
         * navActionAttrId25 and navActionAttrId45 both hold 35; as with the other shared values,
         * changing one leaves the other as it is.
         */
        public static int navActionAttrId25 = 35;

        public static int navActionAttrId4 = 0;

        public static int navActionAttrId26 = 15;

        public static int navActionAttrId53 = 4;

        public static int navActionAttrId6 = 4;

        public static int navActionAttrId16 = 6;

        public static int navActionAttrId10 = 6;

        public static int navActionAttrId37 = 17;

        public static int navActionAttrId36 = 16;

        public static int navActionAttrId34 = 18;

        public static int navActionAttrId38 = 19;

        public static int navActionAttrId35 = 20;

        public static int navActionAttrId27 = 22;

        public static int navActionAttrId42 = 27;

        public static int navActionAttrId28 = 28;

        public static int navActionAttrId39 = 28;

        public static int navActionAttrId40 = 29;

        public static int navActionAttrId41 = 30;

        public static int navActionAttrId47 = 31;

        public static int navActionAttrId46 = 32;

        public static int navActionAttrId48 = 33;

        public static int navActionAttrId43 = 26;

        public static int navActionAttrId44 = 34;

        public static int navActionAttrId24 = 15;

        public static int navActionAttrId56 = 9;

        public static int navActionAttrId45 = 35;

        public static int navActionAttrId52 = 36;

        public static int navActionAttrId50 = 37;

        public static int navActionAttrId49 = 38;

        public static int navActionAttrId32 = 38;

        public static int navActionAttrId51 = 41;

        public static int navActionAttrId29 = 42;

        public static int navActionAttrId30 = 45;

        /**
         * At 50, this is the largest value among the int fields.
         */
        public static int navActionAttrId33 = 50;

        public static int navActionAttrId31 = 49;

        public static int navActionAttrId7 = 5;

        public static int navActionAttrId8 = 7;

        public static int navActionAttrId11 = 11;
    }
}
