/*
 * Defines the page keys passed to FragmentRouter.toPage for each login screen.
 */
package com.talvovan.login.router

const val LOGIN_PAGE_ONE_KEY = "page_one_key"

const val LOGIN_PAGE_LOGIN_BY_PHONE = "page_login_by_phone"

const val LOGIN_PAGE_VERIFY_CODE = "page_verify_code"

const val LOGIN_PAGE_BIND_PHONE = "page_bind_phone"
