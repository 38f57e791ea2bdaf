// Stand-in for the push service's alias/tag callback (cn.jpush.android.api, a push SDK that can't be had).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /** code 0 means the alias and tags were set. */
    void gotResult(int code, String alias, Set<String> tags);
}
