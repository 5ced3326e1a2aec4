/*
 * Nested Attrs holds three single-element int arrays and three int fields set to 0, all static and
 * reassignable. The first two arrays hold the same value but are separate array objects.
 */
package app.ui;

public final class NavigatorAttrIds {

    public static final class Attrs {

        public static int[] navigatorAttrSet1 = new int[]{16842755};

        public static int navigatorAttrId1 = 0;

        public static int[] navigatorAttrSet2 = new int[]{16842755};

        public static int navigatorAttrId2 = 0;

        public static int[] navigatorAttrSet3 = new int[]{2130968953};

        public static int navigatorAttrId3 = 0;
    }
}
