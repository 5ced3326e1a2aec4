/*
 * Holds the views of one card: a public root LinearLayout plus private title, subtitle and detail
 * TextViews, an icon ImageView and a FrameLayout container, all assigned by the constructor. No
 * accessors are declared, so only the root is reachable from outside.
 */
package app.ui;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class CardViewHolder {
    public final LinearLayout rootLayout;
    private FrameLayout containerView;
    private TextView detailView;
    private ImageView iconView;
    private TextView subtitleView;
    private TextView titleView;

    public CardViewHolder(LinearLayout rootLayout, TextView titleView, FrameLayout containerView, ImageView iconView, TextView subtitleView, TextView detailView) {
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.containerView = containerView;
        this.iconView = iconView;
        this.subtitleView = subtitleView;
        this.detailView = detailView;
    }
}
