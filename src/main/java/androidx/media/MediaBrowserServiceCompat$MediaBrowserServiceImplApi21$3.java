/*
 * Runnable that, when run, tells every connected browser that the children of one parent id
 * changed, handing the captured parent id and options to the implementation's per-connection
 * notify method once per connection record.
 */
package androidx.media;

import android.os.Bundle;
import android.os.IBinder;

public class MediaBrowserServiceCompat$MediaBrowserServiceImplApi21$3 implements Runnable {
    public final MediaBrowserServiceCompat.MediaBrowserServiceImplApi21 this$0;
    public final String val$parentId;
    public final Bundle val$options;

    public MediaBrowserServiceCompat$MediaBrowserServiceImplApi21$3(
            MediaBrowserServiceCompat.MediaBrowserServiceImplApi21 serviceImpl, final String val$parentId, final Bundle val$options) {
        this.this$0 = serviceImpl;
        this.val$parentId = val$parentId;
        this.val$options = val$options;
    }

    @Override
    public void run() {
        // Binder keys serve only to look up each connection record, which is passed on unchanged,
        // so every entry present when the loop runs gets one notification.
        for (final IBinder binder : this.this$0.this$0.mConnections.keySet()) {
            final MediaBrowserServiceCompat.ConnectionRecord connection = this.this$0.this$0.mConnections.get(binder);
            this.this$0.notifyChildrenChangedForCompatOnHandler(connection, this.val$parentId, this.val$options);
        }
    }
}
