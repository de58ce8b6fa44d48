/*
 * Wraps Glide's static entry points. Instance lookup, cache-directory lookup and init pass
 * straight through to Glide. Each with overload catches any exception from Glide.with, prints it,
 * and returns the RequestManager for BaseApplication.context instead. A fallback manager follows
 * the application's lifecycle rather than that of the activity, fragment or view that was passed,
 * so its requests are not cleared when that component goes away.
 */
package com.talvovan.base.utils

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.annotation.NonNull
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.RequestManager
import com.talvovan.base.BaseApplication
import java.io.File

object  GlideWrapper{
    @NonNull
    fun get(@NonNull context: Context):Glide{
        return Glide.get(context)
    }

    // -----------------------------getPhotoCacheDir Start -----------------------------
    @NonNull
    fun getPhotoCacheDir(@NonNull context: Context):File?{
        return Glide.getPhotoCacheDir(context)
    }

    @NonNull
    fun getPhotoCacheDir(@NonNull context: Context, @NonNull cacheName: String):File?{
        return Glide.getPhotoCacheDir(context,cacheName)
    }
    // -----------------------------getPhotoCacheDir End -----------------------------
    @VisibleForTesting
    fun init(@NonNull context: Context, @NonNull builder: GlideBuilder):Unit{
        Glide.init(context,builder);
    }
    // -----------------------------with Start -----------------------------
    @NonNull
    fun with(@NonNull context: Context):RequestManager{
        // One known failure is Glide rejecting a destroyed activity. The fallback then goes
        // through the Context overload with the application context.
        return try {
            Glide.with(context)
        } catch (e: Exception) {
            e.printStackTrace()
            return with(BaseApplication.context)
        }
    }
    @NonNull
    fun with(@NonNull activity: Activity):RequestManager{
        return try {
            Glide.with(activity)
        } catch (e: Exception) {
            e.printStackTrace()
            return with(BaseApplication.context)
        }
    }
    @NonNull
    fun with(@NonNull activity: FragmentActivity):RequestManager{
        return try {
            Glide.with(activity)
        } catch (e: Exception) {
            e.printStackTrace()
            return with(BaseApplication.context)
        }
    }
    @NonNull
    fun with(@NonNull fragment: Fragment):RequestManager{
        return try {
            Glide.with(fragment)
        } catch (e: Exception) {
            e.printStackTrace()
            return with(BaseApplication.context)
        }
    }
    @NonNull
    fun with(@NonNull fragment: android.app.Fragment):RequestManager{
        return try {
            Glide.with(fragment)
        } catch (e: Exception) {
            e.printStackTrace()
            return with(BaseApplication.context)
        }
    }

    /**
     * Glide looks for the view's enclosing fragment or activity to choose the lifecycle.
     */
    @NonNull
    fun with(@NonNull view: View):RequestManager{
        return try {
            Glide.with(view)
        } catch (e: Exception) {
            e.printStackTrace()
            return with(BaseApplication.context)
        }
    }
// -----------------------------with End -----------------------------

}
