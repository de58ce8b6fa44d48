// Stand-in for the U-Verify SDK's own auth page (com.umeng.umsdk:uverify, its LoginAuthActivity):
// the page UMVerifyHelper.getLoginToken shows. Built from the app's UMAuthUIConfig (drawables by
// name, texts, privacy box state) and its registered custom layout, which is inflated at the bottom
// and handed to the layout's delegate. The login button needs the privacy box ticked (else a toast,
// unless logBtnToastHidden); back and the close icon cancel (700000).
package com.umeng.umverify;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AuthPageActivity extends Activity {
    private UMVerifyHelper helper;
    private Map<String, Object> config = Collections.emptyMap();
    private CheckBox privacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = UMVerifyHelper.instance;
        if (helper == null) {
            finish();
            return;
        }
        helper.pageShown(this);
        if (helper.authUIConfig != null) config = helper.authUIConfig.values;

        // Only the settings read through flag, text and drawable shape this page, so other
        // UMAuthUIConfig settings such as colours, sizes and offsets have no effect in this stub.
        FrameLayout root = new FrameLayout(this);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(24);
        page.setPadding(pad, dp(12), pad, pad);
        int bg = drawable("pageBackgroundPath");
        if (bg != 0) root.setBackgroundResource(bg);

        if (!flag("navReturnHidden")) {
            ImageView close = new ImageView(this);
            close.setImageResource(drawable("navReturnImgPath"));
            close.setContentDescription("返回");
            close.setOnClickListener(v -> cancel());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(24), dp(24));
            lp.gravity = Gravity.START;
            page.addView(close, lp);
        }

        TextView number = new TextView(this);
        // The SDK shows the masked number that the carrier returns, but this stub takes it from
        // the SIM's line-1 number and shows a fixed placeholder when the SIM reports none.
        String masked = helper.maskedNumber();
        number.setText(masked != null ? masked : "本机号码");
        number.setTextSize(25);
        page.addView(number, wrap(dp(100)));

        if (!flag("sloganHidden")) {
            TextView slogan = new TextView(this);
            slogan.setText("认证服务由运营商提供");
            slogan.setTextSize(10);
            page.addView(slogan, wrap(dp(8)));
        }

        Button login = new Button(this);
        login.setText(text("logBtnText", "本机号码一键登录"));
        int btnBg = drawable("logBtnBackgroundPath");
        if (btnBg != 0) login.setBackgroundResource(btnBg);
        login.setOnClickListener(v -> onLogin());
        LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(48));
        blp.topMargin = dp(40);
        page.addView(login, blp);

        privacy = new CheckBox(this);
        privacy.setText(privacyText());
        privacy.setTextSize(12);
        privacy.setChecked(flag("privacyState"));
        privacy.setVisibility(flag("checkboxHidden") ? View.GONE : View.VISIBLE);
        privacy.setOnCheckedChangeListener((b, checked) -> helper.uiClick("700003", this, checked));
        page.addView(privacy, wrap(dp(16)));

        root.addView(page, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        if (helper.xmlConfig != null && helper.xmlConfig.layoutId != 0) {
            View custom = getLayoutInflater().inflate(helper.xmlConfig.layoutId, root, false);
            root.addView(custom, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            if (helper.xmlConfig.delegate != null) helper.xmlConfig.delegate.onViewCreated(custom);
        }
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    private void onLogin() {
        boolean agreed = privacy.getVisibility() != View.VISIBLE || privacy.isChecked();
        helper.uiClick("700002", this, agreed);
        if (!agreed) {
            if (!flag("logBtnToastHidden")) Toast.makeText(this, "请同意服务条款", Toast.LENGTH_SHORT).show();
            return;
        }
        helper.loginClicked();
    }

    private void cancel() {
        helper.userCancelled();
        finish();
    }

    private String privacyText() {
        StringBuilder sb = new StringBuilder(text("privacyBefore", ""));
        String one = privacyName("appPrivacyOne"), two = privacyName("appPrivacyTwo");
        if (one != null) sb.append('《').append(one).append('》');
        if (two != null) sb.append(one != null ? "和" : "").append('《').append(two).append('》');
        return sb.toString();
    }

    private String privacyName(String key) {
        Object v = config.get(key);
        return v instanceof List && !((List<?>) v).isEmpty() ? String.valueOf(((List<?>) v).get(0)) : null;
    }

    private boolean flag(String key) {
        return Boolean.TRUE.equals(config.get(key));
    }

    private String text(String key, String fallback) {
        Object v = config.get(key);
        return v instanceof String && !((String) v).isEmpty() ? (String) v : fallback;
    }

    private int drawable(String key) {
        Object name = config.get(key);
        return name instanceof String ? getResources().getIdentifier((String) name, "drawable", getPackageName()) : 0;
    }

    private LinearLayout.LayoutParams wrap(int topMargin) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = topMargin;
        return lp;
    }

    private int dp(int v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }
}
