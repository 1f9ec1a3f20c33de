// Stand-in for the JPush client SDK: the result of setting an alias.
package cn.jpush.android.api;

import java.util.Set;

/** Result of JPushInterface.setAlias; code 0 is success. */
public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
