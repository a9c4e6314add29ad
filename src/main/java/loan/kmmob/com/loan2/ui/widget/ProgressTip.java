/*
 * Draws a row of step marks from a PtData. frView clears the row, applies the optional background,
 * then adds one equal-width column per One, in list order. Each column's circle and label take the
 * step's done or not-done colour, and the circle shows a tick or the 1-based step number. The bar
 * keeps no state between calls, so callers rebuild it with new data whenever a step's result
 * changes.
 */
package loan.kmmob.com.loan2.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import loan.kmmob.com.loan2.dao.YzDao;

/**
 * Verification progress bar shown on top of every step screen: one mark per step, left to right
 * in step order, with the step's label under it. A done step (result 1 submitted or 2 passed)
 * shows a tick in its done colour, any other step its number in its not-done colour.
 */
public class ProgressTip extends LinearLayout {

    public ProgressTip(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public ProgressTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Rebuilds the bar from the data, replacing whatever it showed before.
     */
    public void frView(PtData data) {
        // Without this, a second call would append a second set of steps after the first.
        removeAllViews();
        if (data.getBgRes() != 0) {
            setBackgroundResource(data.getBgRes());
        }
        int padding = dp(8);
        // Padding is vertical only; the weighted columns span the full width.
        setPadding(0, padding, 0, padding);
        List<One> ones = data.getOnes();
        for (int i = 0; i < ones.size(); i++) {
            One one = ones.get(i);
            boolean done = one.isDone();
            // Both ids must be colour resources. The chosen colour fills the circle and also tints
            // the label.
            int color = getResources().getColor(done ? one.getPt_id() : one.getPt_no_id());

            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);

            TextView mark = new TextView(getContext());
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(color);
            mark.setBackground(circle);
            mark.setGravity(Gravity.CENTER);
            mark.setTextColor(0xFFFFFFFF);
            mark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // Steps count from 1, so the third step shows "3" until it is done.
            mark.setText(done ? "✓" : String.valueOf(i + 1));
            item.addView(mark, new LayoutParams(dp(22), dp(22)));

            TextView label = new TextView(getContext());
            label.setGravity(Gravity.CENTER);
            label.setTextColor(color);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            label.setText(one.getText());
            LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            labelParams.topMargin = dp(4);
            item.addView(label, labelParams);

            // A width of 0 with weight 1 shares the row equally: four steps each get a quarter of
            // it.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    int dp(int value) {
        // Rounds to the nearest pixel: at density 2.75, dp(22) is 60.5 + 0.5, giving 61.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * What the bar shows: a background resource for the whole bar (0 keeps the current one) and
     * the steps in order.
     */
    public static class PtData {
        /**
         * Both fields are kept as given. frView reads the list on each call, so changes to the
         * list show only after the next frView.
         */
        private int bgRes;
        private List<One> ones;

        public PtData(int bgRes, List<One> ones) {
            this.bgRes = bgRes;
            this.ones = ones;
        }

        public int getBgRes() {
            return bgRes;
        }

        public List<One> getOnes() {
            return ones;
        }
    }

    /**
     * One step: its colour resource while not done, its colour resource once done, its result
     * code (as YzConfig.getResult()) and its label.
     */
    public static class One {
        private int pt_no_id;
        private int pt_id;
        private int result;
        private String text;

        public One(int pt_no_id, int pt_id, int result, String text) {
            this.pt_no_id = pt_no_id;
            this.pt_id = pt_id;
            this.result = result;
            this.text = text;
        }

        public int getPt_no_id() {
            return pt_no_id;
        }

        public int getPt_id() {
            return pt_id;
        }

        public int getResult() {
            return result;
        }

        public String getText() {
            return text;
        }

        /**
         * Submitted (1) or passed (2).
         */
        public boolean isDone() {
            return result == YzDao.UP_SUCCESS || result == YzDao.CHECK_SUCCESS;
        }
    }
}
