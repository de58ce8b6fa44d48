// Stand-in for Umeng U-Verify UMAbstractPnsViewDelegate (com.umeng.umsdk:uverify): told when a
// registered custom layout has been created.
package com.umeng.umverify.view;

import android.view.View;

public abstract class UMAbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}
