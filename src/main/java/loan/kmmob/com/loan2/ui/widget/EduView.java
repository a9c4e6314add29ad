/*
 * A compound view that lets the user pick an amount in fixed steps with a seek bar. setUpDown sets
 * the top amount and step size and starts at the top; each progress change recomputes count, shows
 * it in tvEdu and passes it to the optional listener.
 */
package loan.kmmob.com.loan2.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralavo.altsdk.drawable.MyDrawable;
import com.bralavo.altsdk.tools.UiUtils;

import loan.kmmob.com.loan2.R;

public class EduView extends LinearLayout {

    @BindView(R.id.tv_up)
    TextView tvUp;
    @BindView(R.id.sb_jd)
    SeekBar sbJd;
    @BindView(R.id.tv_down)
    TextView tvDown;

    @BindView(R.id.tv_edu)
    TextView tvEdu;
    int up = 0;
    int down = 0;
    /**
     * Last chosen amount, read through getCount.
     */
    int count;

    public EduView(Context context) {
        super(context);
        initView(context, null);
    }

    public EduView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public EduView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    OnChangeCount onChangeCount;

    public void setOnChangeCount(OnChangeCount onChangeCount) {
        this.onChangeCount = onChangeCount;
    }

    void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.edu_view, this);
        ButterKnife.bind(this, view);
        // The thumb is a 60 dp square, converted to pixels for the screen's density.
        int width = UiUtils.dipToPx(context, 60);
        Drawable drawable = MyDrawable.getNewDrawable(context, R.drawable.edu_view_seekbar_normal, width, width);
        sbJd.setThumb(drawable);
        sbJd.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // each progress step is one "down" unit, starting at one unit
                count = progress * down + down;
                tvEdu.setText("" + count);

                // The listener is optional; with none set, only the text updates.
                if (onChangeCount != null) {
                    onChangeCount.onChange(count);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    public int getCount() {
        return count;
    }

    public void setUpDown(int up, int down) {

        this.up = up;
        this.down = down;
        // Count starts at the top amount, matching the full bar set below.
        count = up;
        tvUp.setText("" + up);
        tvDown.setText("" + down);
        tvEdu.setText("" + up);
        // Example: up=5000, down=500 gives max 9, and progress 9 maps back to (9+1)*500=5000, so
        // the bar starts full at the top amount. Integer division rounds down: up=1200, down=500
        // gives max 1, so the highest reachable amount is 1000.
        sbJd.setMax(up / down - 1);
        sbJd.setProgress(up / down - 1);
    }

    /**
     * Callback that receives each new count as the bar moves.
     */
    public interface OnChangeCount {
        void onChange(int count);
    }
}
