/*
 * Keeps a stack of page keys and shows the top page by replacing the fragment in a single
 * container. Pages are built from registered factories and reused while a weak reference to them
 * survives. toPageForResult records a request code under the opened page's key, and pageBack later
 * delivers that code with the returned intent to the page beneath.
 */
package com.talvovan.base.router.fragment

import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import java.lang.ref.WeakReference
import java.util.Stack

class FragmentRouter(val supportFragmentManager: FragmentManager, val fragmentContainerId: Int, val backRunnable: () -> Unit) {

    @PublishedApi
    internal val pageFactory = hashMapOf<String, () -> BaseRouterFragment<*>>()
    @PublishedApi
    internal val pageCache = hashMapOf<String, WeakReference<BaseRouterFragment<*>>>()

    val pageStack = Stack<String>()

    val forResultKeyCache = hashMapOf<String, Int>()
    val forResultDataCache = hashMapOf<String, Intent?>()

    /**
     * Reuses the cached fragment unless it has been collected; otherwise it builds a new one and
     * caches it weakly, so a collected page comes back as a fresh instance.
     */
    private fun getFragment(key: String, creator: () -> BaseRouterFragment<*>): BaseRouterFragment<*> = if (pageCache.containsKey(key)) {
        if (pageCache[key]?.get() != null) pageCache[key]!!.get()!!
        else creator().also { pageCache[key] = WeakReference(it) }
    } else {
        creator().also { pageCache[key] = WeakReference(it) }
    }

    /**
     * Throws if the key was never registered, so addPage must run for a key before any toPage to
     * it.
     */
    private fun getFragmentFromKey(pageKey: String) = if (!pageFactory.containsKey(pageKey)) {
        throw IllegalArgumentException("$pageKey Not added to the FragmentRouter{${pageFactory.size}}, please call #addPage")
    } else requireNotNull(pageFactory[pageKey], {
        "$pageKey`s corresponding fragment factory is empty, please call #addPage"
    }).let { getFragment(pageKey, it) }

    private fun replaceFragment(fragment: BaseRouterFragment<*>) {
        supportFragmentManager.beginTransaction().also { it.replace(fragmentContainerId, fragment, fragment::class.simpleName) }.commit()
    }

    fun addPageFactory(key: String, factory: () -> BaseRouterFragment<*>) {
        pageFactory[key] = factory
    }

    val lastPageStack: Fragment get() = getFragmentFromKey(pageStack.lastElement())

    /**
     * With one page or none on the stack it calls backRunnable instead of popping, so the last
     * page is never removed here.
     */
    fun pageBack(intent: Intent? = null) = when {
        pageStack.size <= 1 -> backRunnable.invoke()
        else -> {
            val stackCurrentKey = pageStack.pop()!!
            val stackTopKey = pageStack.lastElement()!!
            if (forResultKeyCache.containsKey(stackCurrentKey)) {
                forResultDataCache[stackCurrentKey] = intent
            }
            replaceFragment(getFragmentFromKey(stackTopKey))
            if (forResultKeyCache.containsKey(stackCurrentKey)) {
                // Reads the fragment that getFragmentFromKey has just cached or reused for the key
                // below.
                pageCache[stackTopKey]?.get()?.onPageForResult(forResultKeyCache[stackCurrentKey] ?: 0, forResultDataCache[stackCurrentKey])
            }
            // Only the popped page's entries are cleared, so a result still pending below outlives
            // the pages opened above it.
            forResultKeyCache -= stackCurrentKey
            forResultDataCache -= stackCurrentKey
        }
    }

    fun toPage(pageKey: String, intent: Intent? = null, replace: Boolean? = false) {
        val fragment = getFragmentFromKey(pageKey)
        if (intent != null) fragment.arguments = intent.extras
        // Pops the current key first, so a stack [a, b] after toPage(c, replace = true) becomes
        // [a, c]; on an empty stack the pop throws.
        if (replace == true) pageStack.pop()
        pageStack += pageKey
        replaceFragment(fragment)
    }

    fun toPageForResult(pageKey: String, code: Int, intent: Intent? = null) {
        forResultKeyCache[pageKey] = code
        toPage(pageKey, intent)
    }
}
