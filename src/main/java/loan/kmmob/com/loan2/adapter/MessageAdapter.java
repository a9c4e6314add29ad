/*
 * A ListView adapter shows Message items; each row has an icon, title, summary, created time and a
 * read or unread label. Tapping a row asks MessageDao for that message's detail and shows a dialog
 * with the item's title and summary. getView inflates a new row and a ButterKnife-bound ViewHolder
 * on every call, and a null list counts as empty.
 */
package loan.kmmob.com.loan2.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.bean.Message;
import loan.kmmob.com.loan2.dao.MessageDao;
import loan.kmmob.com.loan2.until.Config;
import loan.kmmob.com.loan2.until.MyDialog;

public class MessageAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Context context;
    List<Message> data;

    public MessageAdapter(List<Message> data, Context context) {
        this.data = data;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public int getCount() {
        // A null list gives zero rows instead of throwing.
        return data == null ? 0 : data.size();
    }

    public Message getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
    /**
     * Holds the item from the most recent getView call. The click handler uses getItem(i) instead,
     * so each row's dialog shows its own message.
     */
    Message message;
    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not used.
        View view = inflater.inflate(R.layout.adapter_message, null);
        message = getItem(i);
        final ViewHolder holder = new ViewHolder(view);

        holder.sdMessageIcon.setImageURI(Config.CDN+message.getIcon());
        holder.tvMessageTitle.setText(message.getTitle());
        holder.tvMessageTip.setText(message.getSummary());
        holder.tvMessageTime.setText(message.getCreated_at());
        // Only an is_read value of 1 shows as read; any other value shows as unread.
        if(message.getIs_read()==1){
            holder.tvMessageIsRead.setText("(已读)");
        }else
        {
            holder.tvMessageIsRead.setText("(未读)");
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The detail request goes out before the dialog opens, and the dialog text comes
                // from the list item rather than from that request.
                MessageDao.getInstance().getMessageDetail(getItem(i).getId());

                final Dialog myDialog = MyDialog.createMessageDialog(context, getItem(i).getTitle(), getItem(i).getSummary(), "知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The single button only closes the dialog.
                        dialogInterface.dismiss();
                    }
                });
                myDialog.show();
            }
        });
        return view;
    }

    /**
     * ButterKnife.bind fills these fields from the row's view ids.
     */
    static class ViewHolder {
        @BindView(R.id.tv_message_title)
        TextView tvMessageTitle;
        @BindView(R.id.tv_message_tip)
        TextView tvMessageTip;
        @BindView(R.id.tv_message_is_read)
        TextView tvMessageIsRead;
        @BindView(R.id.tv_message_time)
        TextView tvMessageTime;
        @BindView(R.id.sd_message_icon)
        SimpleDraweeView sdMessageIcon;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
