/*
 * Runnable that notifies only the connections whose browser info equals a given remote user,
 * passing the captured parent id and options to the implementation's per-connection notify method
 * for each match.
 */
package androidx.media;

import android.os.Bundle;

public class MediaBrowserServiceCompat$MediaBrowserServiceImplApi21$4 implements Runnable {
    public final MediaBrowserServiceCompat.MediaBrowserServiceImplApi21 this$0;
    public final MediaSessionManager.RemoteUserInfo val$userInfo;
    public final String val$parentId;
    public final Bundle val$options;

    public MediaBrowserServiceCompat$MediaBrowserServiceImplApi21$4(
            MediaBrowserServiceCompat.MediaBrowserServiceImplApi21 serviceImpl, final MediaSessionManager.RemoteUserInfo val$userInfo, final String val$parentId, final Bundle val$options) {
        this.this$0 = serviceImpl;
        this.val$userInfo = val$userInfo;
        this.val$parentId = val$parentId;
        this.val$options = val$options;
    }

    @Override
    public void run() {
        // Walks the connections by index and reads the size on each pass; with no connections the
        // loop body never runs and nothing is sent.
        for (int i = 0; i < this.this$0.this$0.mConnections.size(); ++i) {
            final MediaBrowserServiceCompat.ConnectionRecord connection = this.this$0.this$0.mConnections.valueAt(i);
            // Connections from other users are skipped; with three records of which one matches,
            // exactly one notification is sent.
            if (connection.browserInfo.equals(this.val$userInfo)) {
                this.this$0.notifyChildrenChangedForCompatOnHandler(connection, this.val$parentId, this.val$options);
            }
        }
    }
}
