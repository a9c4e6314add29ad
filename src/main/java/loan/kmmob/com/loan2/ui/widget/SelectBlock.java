/*
 * Builds a row of equal-width tappable text blocks and tracks which one is selected. frView makes
 * the blocks and clears the selection. A tap and setDefault both go through setDefault, which
 * repaints the old and new blocks with paint; only a tap then calls the SelectClick listener.
 */
package loan.kmmob.com.loan2.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import loan.kmmob.com.loan2.R;

/**
 * A row of equal blocks of which one at a time is selected, such as the loan terms. A tap selects
 * the block and reports its index; setDefault selects one without reporting.
 */
public class SelectBlock extends LinearLayout {

    public interface SelectClick {
        void onClick(int index);
    }

    /**
     * Blocks in index order, matching the positions of the texts given to frView.
     */
    List<TextView> blocks = new ArrayList<>();
    SelectClick selectClick;
    /**
     * -1 means none is selected; otherwise it is an index into blocks.
     */
    int selected = -1;

    public SelectBlock(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public SelectBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setSelectClick(SelectClick selectClick) {
        this.selectClick = selectClick;
    }

    /**
     * One block per text, in order, none selected; replaces any blocks shown before.
     */
    public void frView(String[] texts) {
        removeAllViews();
        blocks.clear();
        // Reset because the old index may not exist among the new blocks.
        selected = -1;
        int margin = dp(4);
        for (int i = 0; i < texts.length; i++) {
            // Each block's listener gets its own final copy, so it reports its own index rather
            // than the loop's last value.
            final int index = i;
            TextView block = new TextView(getContext());
            block.setText(texts[i]);
            block.setGravity(Gravity.CENTER);
            block.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            block.setPadding(0, dp(8), 0, dp(8));
            block.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The selection is painted before the listener runs, so a listener that reads
                    // the row already sees the new block selected.
                    setDefault(index);
                    if (selectClick != null) {
                        selectClick.onClick(index);
                    }
                }
            });
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(margin, margin, margin, margin);
            addView(block, params);
            blocks.add(block);
            paint(block, false);
        }
    }

    /**
     * Selects the block at index and clears the one selected before. An index with no block
     * (as with an empty term list, which GetMoneyActivity still builds before it closes) changes
     * nothing.
     */
    public void setDefault(int index) {
        if (index < 0 || index >= blocks.size()) {
            return;
        }
        // Tapping the selected block again repaints it off and then on, leaving it selected and
        // still reporting the tap.
        if (selected >= 0) {
            paint(blocks.get(selected), false);
        }
        selected = index;
        paint(blocks.get(index), true);
    }

    void paint(TextView block, boolean isSelected) {
        int blue = getResources().getColor(R.color.myblue);
        int gray = getResources().getColor(R.color.mygray);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(4));
        // At least one pixel, so the border stays visible at a density where dp(1) rounds down to
        // 0.
        bg.setStroke(Math.max(1, dp(1)), isSelected ? blue : gray);
        bg.setColor(isSelected ? blue : 0xFFFFFFFF);
        block.setBackground(bg);
        block.setTextColor(isSelected ? 0xFFFFFFFF : gray);
        // Also sets the view's selected state for anything that reads it.
        block.setSelected(isSelected);
    }

    int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
