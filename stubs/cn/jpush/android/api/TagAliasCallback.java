// Stand-in for the JPush push SDK: the callback that receives the answer to an alias/tag request.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /**
     * @param responseCode 0 on success
     * @param alias        the alias the request set
     * @param tags         the tags the request set (null for an alias-only request)
     */
    void gotResult(int responseCode, String alias, Set<String> tags);
}
