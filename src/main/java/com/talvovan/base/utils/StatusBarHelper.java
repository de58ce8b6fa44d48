/*
 * Changes the look of a window's status bar: the icon color, the bar color, whether content is
 * laid out under the bar, or whether the bar is hidden at all. One shared instance takes an
 * activity, fragment, dialog or window and maps a style constant to a fixed sequence of helper
 * calls. Dark or light icons are first requested through two reflective, device-specific routes,
 * then through the platform's own system UI flag. All changes are read-modify-write on the window
 * or decor view, so flags set by earlier calls survive later ones.
 */
package com.talvovan.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Objects;

/**
 * @Description: 修改状态栏的帮助类    --多种样式设置
 */
public class StatusBarHelper {

    /**
     * Retained only in source, so it just marks which int values setStyle expects. Values 1 to 8
     * each pick an icon color, a bar color and a layout mode. 17 and 18 only hide or show the bar.
     * 0 and any unlisted int change nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Style {
        int DEFAULT = 0;
        int BLACKFONT_TRANSPARENT_FULLSCREEN = 1;
        int BLACKFONT_TRANSPARENT_NO_FULLSCREEN = 2;
        int BLACKFONT_WHITE_BACKGROUND_FULLSCREEN = 3;
        int BLACKFONT_WHITE_BACKGROUND_NO_FULLSCREEN = 4;
        int WHITEFONT_TRANSPARENT_FULLSCREEN = 5;
        int WHITEFONT_TRANSPARENT_NO_FULLSCREEN = 6;
        int WHITEFONT_HALF_TRANSPARENT_FULLSCREEN = 7;
        int WHITEFONT_HALF_TRANSPARENT_NO_FULLSCREEN = 8;
        int HIDE_FULLSCREEN = 17;
        int SHOW_FULLSCREEN = 18;
    }


    /**
     * 魅族：设置状态栏图标颜色
     *
     * @param window
     * @param dark   true为黑色图标
     * @return 是否设置成功
     */
    public static boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
        // Stays false unless every reflective step below completes, so a missing field or a denied
        // access yields false rather than an exception.
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Both fields are looked up by name on the platform params class; where they do
                // not exist this throws and the catch returns false.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField
                        ("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField
                        ("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit is a static field, read with a null receiver; the flag word belongs to
                // this window's params instance.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // For example, with value 0b0100 and bit 0b0001, dark gives 0b0101 and light gives
                // 0b0100, so other bits are kept.
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Writing the field alone does not reach the window; setAttributes is what applies
                // the modified params.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * MIUI：设置状态栏图标颜色
     *
     * @param window
     * @param dark   true为黑色图标
     * @return 是否设置成功
     */
    public static boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // Loaded by name, so on devices without this class ClassNotFoundException is
                // caught and the method returns false.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object passed to getInt is ignored.
                darkModeFlag = field.getInt(layoutParams);
                // The second argument acts as the mask of bits to change, so (flag, flag) sets the
                // bit and (0, flag) clears it.
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    //设置黑色字体
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    //清除黑色字体
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                result = true;

            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 修改状态栏字体样式
     *
     * @param window
     * @param blackfont true为黑色
     */
    private void changeFontBlack(Window window, boolean blackfont) {
        // The second reflective route is tried only when the first reports failure; neither result
        // stops the platform flag below.
        if (!FlymeSetStatusBarLightMode(window, blackfont)) {
            MIUISetStatusBarLightMode(window, blackfont);
        }

        View decor = window.getDecorView();
        if (decor != null) {
            int ui = decor.getSystemUiVisibility();
            // View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks for dark icons. It is set or cleared here
            // even when a reflective call above succeeded, so both paths end up asking for the
            // same icon color.
            if (blackfont)
                ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            else
                ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(ui);
        }
    }

    /**
     * Created lazily by getInstance; the instance holds no fields, so every caller shares
     * identical behavior.
     */
    public static StatusBarHelper mInstance;

    /**
     * Checks null again inside the lock, so two threads racing on first use create only one
     * instance.
     */
    public static StatusBarHelper getInstance() {
        if (mInstance == null) {
            synchronized (StatusBarHelper.class) {
                if (mInstance == null) {
                    mInstance = new StatusBarHelper();
                }
            }
        }
        return mInstance;
    }

    public void setStyle(@NonNull Fragment fragment, @Style int style) {
        // The fragment must be attached here, since its activity supplies the window.
        setStyle(fragment.getActivity().getWindow(), style);
    }

    public void setStyle(@NonNull Activity activity, @Style int style) {
        setStyle(activity.getWindow(), style);
    }

    public void setStyle(@NonNull Dialog dialog, @Style int style) {
        // A dialog without a window throws NullPointerException here instead of failing later
        // inside the helpers.
        setStyle(Objects.requireNonNull(dialog.getWindow()), style);
    }

    /**
     * Styles 1 to 8 run the same three steps in the same order: icon color, then bar color, then
     * layout flag. The hide and show styles touch only window flags and leave icons and colors as
     * they were.
     */
    public void setStyle(@NonNull Window window, @Style int style) {
        switch (style) {
            case Style.BLACKFONT_TRANSPARENT_FULLSCREEN:
                changeFontBlack(window, true);
                // A transparent bar lets the content below show through where it
                // is laid out under the bar.
                statusBarColor(window, Color.TRANSPARENT);
                layoutFullscreen(window, true);
                break;
            case Style.BLACKFONT_TRANSPARENT_NO_FULLSCREEN:
                changeFontBlack(window, true);
                statusBarColor(window, Color.TRANSPARENT);
                layoutFullscreen(window, false);
                break;
            case Style.BLACKFONT_WHITE_BACKGROUND_FULLSCREEN:
                changeFontBlack(window, true);
                statusBarColor(window, Color.WHITE);
                layoutFullscreen(window, true);
                break;
            case Style.BLACKFONT_WHITE_BACKGROUND_NO_FULLSCREEN:
                changeFontBlack(window, true);
                statusBarColor(window, Color.WHITE);
                layoutFullscreen(window, false);
                break;
            case Style.WHITEFONT_TRANSPARENT_FULLSCREEN:
                changeFontBlack(window, false);
                statusBarColor(window, Color.TRANSPARENT);
                layoutFullscreen(window, true);
                break;
            case Style.WHITEFONT_TRANSPARENT_NO_FULLSCREEN:
                changeFontBlack(window, false);
                statusBarColor(window, Color.TRANSPARENT);
                layoutFullscreen(window, false);
                break;
            case Style.WHITEFONT_HALF_TRANSPARENT_FULLSCREEN:
                changeFontBlack(window, false);
                // An ARGB string with alpha 0x77 (119 of 255) over black, giving a dimmed bar
                // behind light icons.
                statusBarColor(window, Color.parseColor("#77000000"));
                layoutFullscreen(window, true);
                break;
            case Style.WHITEFONT_HALF_TRANSPARENT_NO_FULLSCREEN:
                changeFontBlack(window, false);
                statusBarColor(window, Color.parseColor("#77000000"));
                layoutFullscreen(window, false);
                break;
            case Style.HIDE_FULLSCREEN:
                hideStatusBar(window, true);
                break;
            case Style.SHOW_FULLSCREEN:
                hideStatusBar(window, false);
                break;
            case Style.DEFAULT:

                break;
        }
    }

    /**
     * @param window
     * @param fullscreen true layout全屏显示,占用statusBar的位置  false layout不占用statusBar。
     */
    private void layoutFullscreen(Window window, boolean fullscreen) {
        View decor = window.getDecorView();
        // Read-modify-write keeps other visibility bits, such as the light status bar bit set just
        // before in changeFontBlack.
        int ui = decor.getSystemUiVisibility();
        if (fullscreen) {
            ui |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        } else {
            ui &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        decor.setSystemUiVisibility(ui);
    }

    private void statusBarColor(Window window, int color) {
        //5.0以上才有效
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    private void hideStatusBar(Window window, boolean hide) {
        // Each branch clears the opposite flag, so showing undoes a forced hide and hiding undoes
        // a forced show.
        if (hide) {
            //隐藏状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            //显示状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

}
