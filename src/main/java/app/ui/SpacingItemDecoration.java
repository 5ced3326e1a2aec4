package app.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds the same spacing, in pixels, on every side of each item.
 */
public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
 private final int spacing;

 public SpacingItemDecoration(int spacing) {
  this.spacing = spacing;
 }

 @Override
 public final void getItemOffsets(Rect rect, View child, RecyclerView parent,
  RecyclerView.State state) {
  // Only the first item gets top spacing; every item gets the other sides.
  if (parent.getChildAdapterPosition(child) == 0) {
   rect.top = spacing;
  }
  rect.left = spacing;
  rect.right = spacing;
  rect.bottom = spacing;
 }
}
