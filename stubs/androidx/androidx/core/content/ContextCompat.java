// Stand-in for androidx.core's ContextCompat, which the registries here do not serve: hands the
// permission check on to the platform Context.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    /**
     * Unlike androidx, there is no notification-permission special case below API 33.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }
}
