/*
 * Adapts a list of Row beans to RecyclerView rows built in code rather than inflated.
 * onCreateViewHolder makes the icon, text and arrow views once, and RowHolder keeps references to
 * the first two. onBindViewHolder then only fills them for the row at a given position. The click
 * listener is set once per holder and reads the holder's position at tap time, so it stays right
 * as views are reused.
 */
package loan.kmmob.com.loan2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.bean.Row;

/**
 * Rows of a settings-style list: the row's icon (none when 0), its text and an arrow. A tap
 * reports the row's position to the OnItemClick.
 */
public class SettingRowAdapter extends RecyclerView.Adapter<SettingRowAdapter.RowHolder> {

    public interface OnItemClick {
        void onClick(int position);
    }

    Context context;
    /**
     * Kept by reference; changes to the list appear after the adapter's usual notify calls.
     */
    List<Row> rows;
    OnItemClick onItemClick;

    public SettingRowAdapter(Context context, List<Row> rows) {
        this.context = context;
        this.rows = rows;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(dp(16), 0, dp(16), 0);
        // RecyclerView.LayoutParams are needed because the parent is the RecyclerView; every row
        // is a fixed 50dp high.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));

        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The fixed 22dp box keeps the text aligned across rows, and FIT_CENTER scales any icon
        // into it without cropping.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dp(22), dp(22));
        iconParams.rightMargin = dp(12);
        view.addView(icon, iconParams);

        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setTextColor(0xFF333333);
        // Width 0 with weight 1 gives the text all the leftover space, which pushes the arrow to
        // the right edge.
        view.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        TextView arrow = new TextView(context);
        arrow.setText(">");
        arrow.setTextColor(context.getResources().getColor(R.color.mygray));
        view.addView(arrow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new RowHolder(view, icon, text);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        Row row = rows.get(position);
        // Both branches set visibility because holders are reused: a row without an icon must hide
        // an icon that an earlier row made visible.
        if (row.getIcon() != 0) {
            holder.icon.setImageResource(row.getIcon());
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        holder.text.setText(row.getText());
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Same rounding as UiUtils.dip2px; e.g. 16dp at density 3.0 is 48 + 0.5, which gives 48.
     */
    int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    class RowHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView text;

        RowHolder(View view, ImageView icon, TextView text) {
            super(view);
            this.icon = icon;
            this.text = text;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is asked at tap time, so the listener never holds a stale
                    // bound position.
                    onItemClick.onClick(getAdapterPosition());
                }
            });
        }
    }
}
