/*
 * getItemOffsets reserves space under each row and onDraw paints into that space. Both ask isLast,
 * so the last row gets neither the space nor the line. The paint is built once in the constructor
 * and reused for every frame.
 */
package loan.kmmob.com.loan2.module;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Thin divider for vertical lists: each row gets a line of one dp below it, drawn across the list
 * width, except the last row.
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {

    Paint paint;

    public MyItemDecoration() {
        paint = new Paint();
        paint.setColor(0xFFE5E5E5);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * The screen density is rounded to whole pixels with a floor of 1: a density of 0.75 gives 1,
     * 2.625 gives 3, and 0.4 still gives 1.
     */
    int lineHeight(RecyclerView parent) {
        return Math.max(1, Math.round(parent.getResources().getDisplayMetrics().density));
    }

    boolean isLast(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        // With no adapter every row counts as last, so no divider is reserved or drawn.
        return parent.getAdapter() == null || position == parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, lineHeight(parent));
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int height = lineHeight(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the row's bottom margin and follows translationY, so it moves
            // with the row during item animations.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
