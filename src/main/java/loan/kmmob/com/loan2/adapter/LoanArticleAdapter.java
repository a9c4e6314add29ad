/*
 * A RecyclerView adapter shows one row per Article, or a single placeholder row from rv_no_data
 * when the list is empty. onBindViewHolder copies each article's id, URL and two flags into its
 * MyHolder. The holder's click listener, set once in the constructor, reads those fields to choose
 * between opening the URL in an external browser, loading it in WebActivity, or loading an
 * article-detail page built from Config values. getItemCount and getItemViewType work together: an
 * empty list reports exactly one item, of VIEW_TYPE.
 */
package loan.kmmob.com.loan2.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.bean.Article;
import loan.kmmob.com.loan2.ui.WebActivity;
import loan.kmmob.com.loan2.until.Config;

/**
 * 文章
 */
public class LoanArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<Article> datas;

    public LoanArticleAdapter(Context context, List<Article> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewHolder holder;
        View itemView;
        // Type 1000 gets the placeholder, a plain ViewHolder with no bound views; every other type
        // gets a MyHolder.
        if (VIEW_TYPE == viewType) {
            itemView = LayoutInflater.from(context).inflate(R.layout.rv_no_data, parent, false);
            holder = new ViewHolder(itemView);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.loan_adapter_article, parent, false);
            holder = new MyHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The placeholder holder is skipped here, so datas.get is never called on an empty list.
        if (viewHolder instanceof MyHolder) {
            MyHolder holder = (MyHolder) viewHolder;
            Article bean = datas.get(position);
            holder.title.setText(bean.getTitle());
            holder.tip.setText(bean.getSummary());
            // Keeps only the text before the first space. A value with no space is shown whole.
            holder.time.setText(bean.getCreated_at().split(" ")[0]);
            // The icon path is appended directly to the CDN base from Config.
            holder.head.setImageURI(Config.CDN+bean.getIcon());

            holder.id=bean.getId();


            holder.is_open_browser=bean.is_open_browser();
            holder.is_url=bean.is_url();
            holder.url=bean.getUrl();
        }
    }





    @Override
    public long getItemId(int position) {
        return position;
    }
    int VIEW_TYPE = 1000;
    @Override
    public int getItemViewType(int position) {
        // Returns 1000 only for an empty list. Otherwise the adapter's default type is returned,
        // which leads to a MyHolder.
        if (datas.size() <= 0) {
            return VIEW_TYPE;
        }
        return super.getItemViewType(position);
    }
    @Override
    public int getItemCount() {
        int length = datas.size();
        // An empty list still reports one item so the placeholder row is drawn.
        return length > 0 ? length : 1;
    }


    class MyHolder extends ViewHolder {
        public TextView title;
        public TextView tip;
        public TextView time;
        public SimpleDraweeView head;


        public String id;
        public MyHolder(View view) {
            super(view);
            head = view.findViewById(R.id.sd_head);
            title = view.findViewById(R.id.tv_title);
            tip = view.findViewById(R.id.tv_tip);
            time = view.findViewById(R.id.tv_time);
            // The listener is attached once per holder but reads fields that are reset on each
            // bind, so a recycled holder opens the article it currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The browser flag is checked first; is_url is only consulted when it is
                    // false.
                    if (is_open_browser){//在浏览器打开
                        Uri uri = Uri.parse(url);
                        Intent it  = new Intent(Intent.ACTION_VIEW,uri);
                        context.startActivity(it);
                    }else
                    if (is_url){//  是url
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", title.getText());
                        context.startActivity(intent);
                    }else{//不是url
                        Intent intent = new Intent(context, WebActivity.class);
                        // The query string is built at click time from the article id and the
                        // current Config values, so it picks up the token last stored by the
                        // request hook in MyApplication.
                        intent.putExtra("url", Config.ARTICLE_DETAIL+
                                    "?id="+id+
                                    "&app_id="+Config.App_Id+
                                    "&token="+Config.User_Token+
                                    "&module="+Config.Module+
                                    "&api_version="+Config.Api_Version+
                                    "&app_version="+Config.App_Version+
                                    "&system="+Config.System);
                        intent.putExtra("title", title.getText());
                        context.startActivity(intent);
                    }
                }
            });
        }

        /**
         * Set in onBindViewHolder and read only by the click listener.
         */
        private boolean is_url;
        private boolean is_open_browser;
        private String url;
    }

    /**
     * Holds no views of its own; it serves as the placeholder holder and as the base class of
     * MyHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
