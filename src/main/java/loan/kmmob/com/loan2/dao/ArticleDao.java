/*
 * Keeps one shared list of articles and fills it from the article endpoint. getArticle(context)
 * sends a signed request with is_index set to 0. On a success code it replaces the list's
 * contents, then in every response case it reports to the context under the tag getarticle.
 * getArticle() returns that same list object, so a caller holding it sees the new contents once
 * the report arrives.
 */
package loan.kmmob.com.loan2.dao;

import com.bralavo.altsdk.net.AltRequest;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.net.GetData;
import com.bralavo.altsdk.net.MyNetCall;
import com.bralavo.altsdk.net.SendCode;

import java.util.ArrayList;
import java.util.List;

import loan.kmmob.com.loan2.bean.Article;
import loan.kmmob.com.loan2.until.Config;

import okhttp3.Call;

/**
 * 文章数据
 */
public class ArticleDao {

    /**
     * Built on the first getInstance call; the method is synchronized so two threads cannot each
     * build an instance.
     */
    static ArticleDao articleDao;
    List<Article> articles = new ArrayList<>();

    public synchronized static ArticleDao getInstance() {
        if (articleDao == null) {
            articleDao = new ArticleDao();
        }
        return articleDao;
    }

    public List<Article> getArticle() {
        return articles;
    }

    public void getArticle(final Object context) {
        final SendCode send = new SendCode();
        send.dataPut("is_index", 0);
        // The data map goes to setSign only after is_index is put into it, the order every request
        // in these classes follows.
        send.setSign(send.data);
        AltRequest.getCall(Config.NET_ARTICLE, send)
                .enqueue(new MyNetCall<GetData<ArrayList<Article>>>() {
                    @Override
                    public void onResponse(int tmpCode, GetData<ArrayList<Article>> body) {
                        if (body.getCode().equals("success")) {
                            // Clearing and refilling in place, rather than assigning a new list,
                            // keeps lists already returned by getArticle() pointing at the current
                            // data.
                            articles.clear();
                            articles.addAll(body.getData());
                        }
                        // Runs for refusals too, so the context learns the code either way; a
                        // refusal leaves the earlier articles in the list.
                        BackRest.doInView(context, "getarticle", body.getSummary(), body.getCode());
                    }

                    @Override
                    public void onFailure(Call call) {
                        BackRest.doFail(context, call);
                    }
                });
    }
}
