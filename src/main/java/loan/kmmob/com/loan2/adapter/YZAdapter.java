/*
 * Feeds a ListView one row per YzConfig step. For each position, getView builds a row: the label
 * comes from the PTMember map, looked up by the step's name. The state text and its colour both
 * come from the step's result code, through stateText and stateColor. The map is built once per
 * adapter by PTMember.getPTMember.
 */
package loan.kmmob.com.loan2.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.bean.PTMember;
import loan.kmmob.com.loan2.bean.YzConfig;
import loan.kmmob.com.loan2.dao.YzDao;

/**
 * One row per verification step: the step's label (its PTMember text, or its name when it has
 * none) and its state.
 */
public class YZAdapter extends BaseAdapter {

    List<YzConfig> data;
    Context context;
    /**
     * Keys are the Config.VERIFY_* step names, so a YzConfig whose name is outside that set gets
     * no entry.
     */
    Map<String, PTMember> members = PTMember.getPTMember();

    public YZAdapter(List<YzConfig> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public YzConfig getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        YzConfig yzConfig = getItem(position);

        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(dp(16), dp(14), dp(16), dp(14));
        // AbsListView.LayoutParams are used because the parent is a list view; the height wraps
        // the text plus 14dp padding above and below.
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView name = new TextView(context);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        name.setTextColor(0xFF333333);
        PTMember member = members.get(yzConfig.getName());
        // For example, Config.VERIFY_FACE shows "人脸识别", while a name missing from the map is shown
        // unchanged.
        name.setText(member != null ? member.getPt_Text() : yzConfig.getName());
        view.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        TextView state = new TextView(context);
        state.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        state.setText(stateText(yzConfig.getResult()));
        // stateColor returns a resource id, so it is resolved through getColor; the text and
        // colour come from the same result code, so they always agree.
        state.setTextColor(context.getResources().getColor(stateColor(yzConfig.getResult())));
        view.addView(state, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return view;
    }

    /**
     * The YzDao result codes: 0 not done, 1 submitted, 2 passed, 3 failed, 4 refused. Any other
     * code shows no state.
     */
    String stateText(int result) {
        switch (result) {
            case YzDao.NORMAL:
                return "未认证";
            case YzDao.UP_SUCCESS:
                return "已提交";
            case YzDao.CHECK_SUCCESS:
                return "认证成功";
            case YzDao.CHECK_FAIL:
                return "认证失败";
            case YzDao.CHECK_REFUSE:
                return "认证拒绝";
            default:
                return "";
        }
    }

    /**
     * Groups the codes into three colours: submitted or passed is blue, failed or refused is red,
     * and not done or any unknown code is gray.
     */
    int stateColor(int result) {
        switch (result) {
            case YzDao.UP_SUCCESS:
            case YzDao.CHECK_SUCCESS:
                return R.color.myblue;
            case YzDao.CHECK_FAIL:
            case YzDao.CHECK_REFUSE:
                return R.color.myred;
            default:
                return R.color.mygray;
        }
    }

    /**
     * Same rounding as SettingRowAdapter.dp; e.g. 14dp at density 2.0 is 28.5, which gives 28.
     */
    int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
