/*
 * Holds the flags, pop target and four animation ids for one navigation, built directly or through
 * Builder, whose build picks the constructor by whether a route was set. The route constructor
 * delegates to the id constructor with the route's hash and then stores the route, so route-built
 * options carry both values. equals and hashCode cover the same ten fields, keeping them
 * consistent. toString prints only the true flags, the pop target when a route or an id other than
 * -1 exists, and the animations when any is not -1.
 */
package app.ui;

import androidx.navigation.NavDestination;
import kotlin.jvm.internal.Intrinsics;

/**
 * Options for a single navigation. The pop target is either an int id or a route; in the route
 * form, the id is the hash of NavDestination.Companion.createRoute(route).
 */
public final class NavOptions {
    final boolean launchSingleTop;
    public final boolean restoreState;
    private final int popUpToId;
    /**
     * Not final, and null unless the route constructor ran; it is assigned after the delegated
     * this(...) call returns.
     */
    String popUpToRoute;
    final boolean popUpInclusive;
    final boolean popSaveState;
    private final int enterAnim;
    private final int exitAnim;
    private final int popEnterAnim;
    private final int popExitAnim;

    /**
     * Values are stored as given with no range checks; -1 is the Builder default and what toString
     * treats as unset for the pop id and animations.
     */
    public NavOptions(boolean launchSingleTop, boolean restoreState, int popUpToId,
                      boolean popUpInclusive, boolean popSaveState,
                      int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
        this.launchSingleTop = launchSingleTop;
        this.restoreState = restoreState;
        this.popUpToId = popUpToId;
        this.popUpInclusive = popUpInclusive;
        this.popSaveState = popSaveState;
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        this.popEnterAnim = popEnterAnim;
        this.popExitAnim = popExitAnim;
    }

    public final int getPopUpToId() { return this.popUpToId; }

    public final int getEnterAnim() { return this.enterAnim; }

    public final int getExitAnim() { return this.exitAnim; }

    public final int getPopEnterAnim() { return this.popEnterAnim; }

    public final int getPopExitAnim() { return this.popExitAnim; }

    public NavOptions(
            boolean launchSingleTop,
            boolean restoreState,
            String popUpToRoute,
            boolean popUpInclusive,
            boolean popSaveState,
            int enterAnim, int exitAnim,
            int popEnterAnim, int popExitAnim
    ) {
        // Since the id comes from the route, two options with the same route always get the same
        // popUpToId.
        this(
                launchSingleTop, restoreState,
                NavDestination.Companion.createRoute(popUpToRoute).hashCode(),
                popUpInclusive, popSaveState,
                enterAnim, exitAnim, popEnterAnim, popExitAnim
        );
        this.popUpToRoute = popUpToRoute;
    }

    @Override
    public final boolean equals(Object other) {
        boolean z = true;
        if (this == other) return true;
        // instanceof is false for null, so equals(null) returns false without a cast.
        if (!(other instanceof NavOptions)) return false;
        // Two options are equal only when all ten fields match, including the route, which is
        // compared through Intrinsics.areEqual.
        return this.launchSingleTop != ((NavOptions) other).launchSingleTop
                || this.restoreState != ((NavOptions) other).restoreState
                || this.popUpToId != ((NavOptions) other).popUpToId
                || !Intrinsics.areEqual(this.popUpToRoute, ((NavOptions) other).popUpToRoute)
                || this.popUpInclusive != ((NavOptions) other).popUpInclusive
                || this.popSaveState != ((NavOptions) other).popSaveState
                || this.enterAnim != ((NavOptions) other).enterAnim
                || this.exitAnim != ((NavOptions) other).exitAnim
                || this.popEnterAnim != ((NavOptions) other).popEnterAnim
                || this.popExitAnim != ((NavOptions) other).popExitAnim ? false : z;
    }

    @Override
    public final int hashCode() {
        // Uses a multiplier of 31 at each step over the ten fields equals compares, counting
        // booleans as 1 or 0 and a null route as 0, so equal options hash equally. Overflow simply
        // wraps: with only launchSingleTop true and every other field 0, false or null, the result
        // is 31 to the ninth power cut to 32 bits.
        return ((((((((((((((((((this.launchSingleTop ? 1 : 0) * 31)
                + (this.restoreState ? 1 : 0)) * 31)
                + this.popUpToId) * 31)
                + (this.popUpToRoute != null ? this.popUpToRoute.hashCode() : 0)) * 31)
                + (this.popUpInclusive ? 1 : 0)) * 31)
                + (this.popSaveState ? 1 : 0)) * 31)
                + this.enterAnim) * 31)
                + this.exitAnim) * 31)
                + this.popEnterAnim) * 31)
                + this.popExitAnim;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName()).append("(");
        if (this.launchSingleTop) {
            sb.append("launchSingleTop ");
        }
        if (this.restoreState) {
            sb.append("restoreState ");
        }
        // A route, when set, is printed instead of the id; otherwise the id appears in hex, e.g.
        // 255 with popUpInclusive gives popUpTo(0xff inclusive).
        if (this.popUpToRoute != null || this.popUpToId != -1) {
            sb.append("popUpTo(");
            String route = this.popUpToRoute;
            if (route != null) {
                sb.append(route);
            } else {
                sb.append("0x").append(Integer.toHexString(this.popUpToId));
            }
            if (this.popUpInclusive) {
                sb.append(" inclusive");
            }
            if (this.popSaveState) {
                sb.append(" saveState");
            }
            sb.append(")");
        }
        // Once any animation differs from -1, all four are printed, and toHexString shows -1 as
        // ffffffff, e.g. enterAnim 16 alone gives anim(enterAnim=0x10 exitAnim=0xffffffff
        // popEnterAnim=0xffffffff popExitAnim=0xffffffff).
        if (this.enterAnim != -1 || this.exitAnim != -1
                || this.popEnterAnim != -1 || this.popExitAnim != -1) {
            sb.append("anim(");
            sb.append("enterAnim=0x").append(Integer.toHexString(this.enterAnim));
            sb.append(" exitAnim=0x").append(Integer.toHexString(this.exitAnim));
            sb.append(" popEnterAnim=0x").append(Integer.toHexString(this.popEnterAnim));
            sb.append(" popExitAnim=0x").append(Integer.toHexString(this.popExitAnim));
            sb.append(")");
        }
        String str = sb.toString();
        Intrinsics.checkNotNullExpressionValue(str, "");
        return str;
    }

    /**
     * Its fields are package-private and it has no setters, so only code in app.ui fills it. Each
     * build call returns a new NavOptions from the current values.
     */
    public static final class Builder {
        String popUpToRoute;
        boolean launchSingleTop;
        boolean restoreState;
        int popUpToId;
        int enterAnim;
        int exitAnim;
        int popEnterAnim;
        int popExitAnim;
        boolean popUpInclusive;
        boolean popSaveState;

        public final NavOptions build() {
            NavOptions navOptions;
            String str = this.popUpToRoute;
            // A non-null route takes precedence: popUpToId is then ignored and replaced by the
            // route's hash, so setting both keeps only the route.
            if (str != null) {
                navOptions = new NavOptions(
                        this.launchSingleTop, this.restoreState, str,
                        this.popUpInclusive, this.popSaveState,
                        this.enterAnim, this.exitAnim, this.popEnterAnim, this.popExitAnim
                );
            } else {
                navOptions = new NavOptions(
                        this.launchSingleTop,
                        this.restoreState,
                        this.popUpToId,
                        this.popUpInclusive, this.popSaveState,
                        this.enterAnim, this.exitAnim, this.popEnterAnim, this.popExitAnim
                );
            }
            return navOptions;
        }

        /**
         * The pop id and animations start at -1, while the flags start false and the route null by
         * Java defaults.
         */
        public Builder() {
            this.popUpToId = -1;
            this.enterAnim = -1;
            this.exitAnim = -1;
            this.popEnterAnim = -1;
            this.popExitAnim = -1;
        }
    }
}
