/*
 * Nested Attrs holds three public static int arrays of five, one and one elements and seven int
 * fields valued 0 to 4, all non-final and so open to reassignment by any code, with no logic.
 */
package app.ui;

public final class NavHostAttrIds {

    public static final class Attrs {

        public static int[] navHostAttrSet1 = new int[]{16842755, 2130968576, 2130968945, 2130968946, 2130969737};

        public static int navHostAttrId5 = 1;

        public static int navHostAttrId1 = 2;

        public static int navHostAttrId4 = 3;

        public static int navHostAttrId2 = 4;

        public static int navHostAttrId3 = 0;

        public static int navHostAttrId6 = 0;

        public static int navHostAttrId7 = 0;

        public static int[] navHostAttrSet2 = new int[]{2130969448};

        public static int[] navHostAttrSet3 = new int[]{2130969134};
    }
}
