/*
 * Holds five public int arrays and twenty-two int fields in the nested Attrs class, with no
 * methods or logic. All are static but not final, so any code can reassign them or overwrite array
 * elements, and Java reads them at run time instead of inlining them. The int fields range from 0
 * to 10 and often share a value; for example navGraphAttrId14, navGraphAttrId18, navGraphAttrId3
 * and navGraphAttrId21 are all 1.
 */
package app.ui;

public final class NavGraphAttrIds {

    public static final class Attrs {

        /**
         * Eleven values in ascending order, like the other arrays here; 16842960 also appears in
         * navGraphAttrSet5.
         */
        public static int[] navGraphAttrSet1 = new int[]{16842960, 2130968963, 2130969027, 2130969040, 2130969236, 2130969510, 2130969511, 2130969512, 2130969513, 2130969514, 2130969559};

        public static int navGraphAttrId14 = 1;

        public static int navGraphAttrId18 = 1;

        public static int navGraphAttrId3 = 1;

        public static int navGraphAttrId21 = 1;

        public static int navGraphAttrId6 = 3;

        public static int navGraphAttrId19 = 3;

        public static int navGraphAttrId1 = 0;

        public static int navGraphAttrId7 = 0;

        public static int navGraphAttrId2 = 2;

        public static int navGraphAttrId15 = 2;

        public static int navGraphAttrId5 = 2;

        public static int navGraphAttrId20 = 2;

        public static int navGraphAttrId4 = 4;

        public static int navGraphAttrId16 = 10;

        public static int navGraphAttrId12 = 8;

        public static int navGraphAttrId8 = 7;

        public static int navGraphAttrId10 = 9;

        public static int navGraphAttrId9 = 5;

        public static int navGraphAttrId11 = 6;

        public static int[] navGraphAttrSet2 = new int[]{16842755, 16843245, 2130968642, 2130969460};

        public static int navGraphAttrId13 = 0;

        public static int navGraphAttrId17 = 3;

        public static int navGraphAttrId22 = 0;

        public static int[] navGraphAttrSet3 = new int[]{16844014, 2130968576, 2130969396, 2130969887};

        public static int[] navGraphAttrSet4 = new int[]{2130969656};

        public static int[] navGraphAttrSet5 = new int[]{16842753, 16842960, 2130969565};
    }
}
