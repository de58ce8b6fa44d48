/*
 * Shows a membership upgrade screen: it fills privilege, recommendation and package lists from a
 * VipEntity, loads a top banner, and lets a logged-in user buy the selected package through Alipay
 * or WeChat. initData asks the VipPresenter for both data sets, and public methods such as
 * getVipDataSuccess and getAppDataSuccessed apply the fetched results to the views. The user's
 * choice lives in two places: the isSelected flags in the package adapter and currentPackageItem.
 * Buying goes from the open button through a login check and the order popup to a presenter
 * request, and then to aliPay, wechatPay or wechatSignUpPay with the server's reply. Alipay
 * outcomes come back through aliPayResult and WeChat outcomes through onEvent, and both success
 * paths mark the user as VIP and reload the data.
 */
package com.talvovan.mine.vip

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alipay.sdk.app.PayTask
import com.donkingliang.imageselector.utils.MD5Utils
import com.talvovan.base.common.AppRouter
import com.talvovan.base.common.entity.AppItemData
import com.talvovan.base.common.entity.AppResult
import com.talvovan.base.common.entity.PackageItem
import com.talvovan.base.common.entity.PayData
import com.talvovan.base.common.entity.PayResult
import com.talvovan.base.common.entity.VipEntity
import com.talvovan.base.common.entity.VipItemResult
import com.talvovan.base.common.entity.WeixinPayData
import com.talvovan.base.event.BindEventBus
import com.talvovan.base.event.EventMessage
import com.talvovan.base.event.WX_PAY_CANCLE
import com.talvovan.base.event.WX_PAY_ERROR
import com.talvovan.base.event.WX_PAY_SUCCESSED
import com.talvovan.base.mvp.BaseMvpActivity
import com.talvovan.base.mvp.BasePresenter
import com.talvovan.base.router.Router
import com.talvovan.base.utils.ChannelUtil
import com.talvovan.base.utils.EmptyUtil
import com.talvovan.base.utils.GlideWrapper
import com.talvovan.base.utils.OnMultiClickListener
import com.talvovan.base.utils.SpHelper
import com.talvovan.base.utils.getAndroidId
import com.talvovan.base.utils.getBuildVersion
import com.talvovan.base.utils.getIMEI
import com.talvovan.base.utils.getPhoneModel
import com.talvovan.base.utils.getVersionCode
import com.talvovan.base.utils.showShortToast
import com.talvovan.base.utils.showToast
import com.talvovan.base.weight.TitleBar
import com.talvovan.mine.R
import com.talvovan.mine.adapter.MealAdapter
import com.talvovan.mine.adapter.PrivilegeAdapter
import com.talvovan.mine.adapter.RecommendAdapter
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.commonsdk.statistics.common.DeviceConfig

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The BindEventBus annotation goes with the onEvent override, which is how WeChat payment outcomes
 * reach this screen; the Route path is the address used to open it.
 */
@BindEventBus
@Route(path = "/mine/vip/")
class VipActivity : BaseMvpActivity<BasePresenter<*>>() {
    //title
    private val titleBar by lazy { findViewById<TitleBar>(R.id.titleBar) }

    //   vip特权
    private val llPrivilege by lazy { findViewById<LinearLayout>(R.id.ll_vip_privilege) }
    private val rvPrivilege by lazy { findViewById<RecyclerView>(R.id.rv_privilege) }
    private lateinit var privilegeAdapter: PrivilegeAdapter

    //  推荐用法
    private val llRecommended by lazy { findViewById<LinearLayout>(R.id.ll_recommended_users) }
    private val rvRecommend by lazy { findViewById<RecyclerView>(R.id.rv_recommend_user) }
    private lateinit var recommendAdapter: RecommendAdapter

    // 套餐
    private val rvSetMeal by lazy { findViewById<RecyclerView>(R.id.rv_setMeal) }
    private lateinit var mealAdapter: MealAdapter
    private val btnOpenVipNow by lazy { findViewById<TextView>(R.id.btn_open_vip_now) }

    private val tvVipPrivilege by lazy { findViewById<TextView>(R.id.tv_vip_privilege) }
    private val tvMealHint by lazy { findViewById<TextView>(R.id.meal_int) }

    private val ivBanner by lazy { findViewById<ImageView>(R.id.banner) }
    private val tvPrice by lazy { findViewById<TextView>(R.id.tv_current_price) }
    /**
     * Package shown in the price label, set by the first data load or by a tap. The buy button
     * does not read it but scans the adapter's isSelected flags, so the two must be kept in step.
     */
    lateinit var currentPackageItem: PackageItem
    /**
     * Banner item chosen in getAppDataSuccessed; it stays null whenever the bundled fallback image
     * is shown.
     */
    private var topBanner: AppItemData? = null
    /**
     * Latest VipEntity given to getVipDataSuccess; being lateinit, reading it before the first
     * load throws UninitializedPropertyAccessException.
     */
    lateinit var data: VipEntity
    override fun getLayoutId(): Int {
        return R.layout.activity_vip
    }

    override fun createPresenter(): BasePresenter<*> {
        return VipPresenter(this)
    }

    /**
     * Both requests start together with no ordering between them, and each result is applied by
     * its own method.
     */
    override fun initData() {
        (mPresenter as VipPresenter).getVipData()
        (mPresenter as VipPresenter).getAppData()

    }

    /**
     * The three adapters are lateinit and are first assigned here; getVipDataSuccess and the click
     * handlers below all use them.
     */
    override fun initView() {
        titleBar.setBtnBackClickListener(R.drawable.ic_back, object : TitleBar.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        titleBar.setTitleText("升级为高级会员")
        titleBar.setTitleTextStyle(R.color.color_19191A, 17)
        privilegeAdapter = PrivilegeAdapter()
        // Privileges are laid out four per row.
        rvPrivilege.layoutManager = GridLayoutManager(this@VipActivity, 4)
        rvPrivilege.adapter = privilegeAdapter

        recommendAdapter = RecommendAdapter()
        rvRecommend.layoutManager = LinearLayoutManager(this@VipActivity)
        rvRecommend.adapter = recommendAdapter

        mealAdapter = MealAdapter(this@VipActivity)
        val manager = LinearLayoutManager(this@VipActivity)
        // Packages scroll sideways in a single row.
        manager.orientation = LinearLayoutManager.HORIZONTAL
        rvSetMeal.layoutManager = manager
        rvSetMeal.adapter = mealAdapter
        // Banner taps open the item's url through AppRouter; while topBanner is null the tap does
        // nothing.
        ivBanner.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                topBanner?.let {
                    AppRouter.appStart(it.url)
                }

            }
        })

        // A tap on a package's child view moves the selection: it scrolls to the item, makes it
        // currentPackageItem, and clears isSelected on every other item so only the tapped one
        // stays flagged for the buy button.
        mealAdapter.setOnItemChildClickListener { adapter, view, position ->
            rvSetMeal.smoothScrollToPosition(position)
            val data = adapter.data
            currentPackageItem = data[position] as PackageItem
            for (i in data.indices) {
                (data[i] as PackageItem).isSelected = i == position
                // The button label falls back to the open_vip_member string when the tapped
                // package has no buttonText; these checks read only the tapped item.
                if (EmptyUtil.isEmpty((data[position] as PackageItem).buttonText)) {
                    btnOpenVipNow.text = resources.getString(R.string.open_vip_member)
                } else {
                    btnOpenVipNow.text = (data[position] as PackageItem).buttonText
                }
                // The hint is shown only for a non-empty intro and is blanked when hidden, so an
                // earlier package's text does not remain.
                if (EmptyUtil.isNotEmpty((data[position] as PackageItem).intro)) {
                    tvMealHint.visibility = View.VISIBLE
                    tvMealHint.text = (data[position] as PackageItem).intro
                } else {
                    tvMealHint.visibility = View.GONE
                    tvMealHint.text = ""
                }
            }
            // money is shown in float form, so a money of 30 becomes "30.0".
            tvPrice.text = currentPackageItem.money.toFloat().toString()
            mealAdapter.notifyDataSetChanged()

        }
        // Only logged-in users reach the order popup; isLogin sends everyone else to the login
        // route.
        btnOpenVipNow.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                if (isLogin()) {
                    var item: PackageItem? = null
                    val data = mealAdapter.data
                    // If more than one item were flagged, the loop would keep the last flagged
                    // one.
                    for (i in data.indices) {
                        if ((data[i] as PackageItem).isSelected) {
                            item = (data[i] as PackageItem)
                        }
                    }
                    // Null means no item is flagged, for example when the package list is empty.
                    if (item == null) {
                        showToast("请选择套餐")
                        return
                    }
                    showOrderPopup(btnOpenVipNow, item)
                }

            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onPause() {
        super.onPause()
        val isVip = SpHelper.get("is_vip", false) as Boolean
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Reads the login flag from SpHelper; when it is false, it starts the login route and returns
     * false so the caller stops.
     */
    private fun isLogin(): Boolean {
        val isLogin = SpHelper.get("sp_key_is_login", false) as Boolean
        if (!isLogin) {
            Router.login(true)
            return false
        }
        return true
    }

    private fun isVip(): Boolean {
        return SpHelper.get("is_vip", false) as Boolean
    }

    /**
     * Refreshes all three sections from one VipEntity. It can run again after payVipSuccessed, so
     * each list is cleared before the new items are added.
     */
    fun getVipDataSuccess(data: VipEntity) {

        this.data = data
        if (EmptyUtil.isEmpty(data.interests)) {
            llPrivilege.visibility = View.GONE
        } else {
            val vipPrivilege = resources.getString(R.string.vip_privilege)
            // The count given to the vip_privilege format is one less than the list size, so 5
            // interests give 4.
            val format = String.format(vipPrivilege, data.interests.size - 1)
            tvVipPrivilege.text = format
            llPrivilege.visibility = View.VISIBLE
            privilegeAdapter.data.clear()
            privilegeAdapter.addData(data.interests)
            privilegeAdapter.notifyDataSetChanged()
        }

        if (EmptyUtil.isEmpty(data.recommends)) {
            llRecommended.visibility = View.GONE
        } else {
            recommendAdapter.data.clear()
            recommendAdapter.addData(data.recommends)
            recommendAdapter.notifyDataSetChanged()
        }


        // The list is cleared up front. If both package lists are empty, the row ends up blank
        // while the price, button and hint keep their earlier values.
        mealAdapter.data.clear()
        // notVipPackages is used only when it is non-empty and the stored is_vip flag is true;
        // otherwise the general packages list is used. The first item of the chosen list is
        // preselected and drives the price, button label and hint.
        if (EmptyUtil.isNotEmpty(data.vip.notVipPackages) && isVip()) {
            data.vip.notVipPackages[0].isSelected = true
            currentPackageItem = data.vip.notVipPackages[0]
            tvPrice.text = currentPackageItem.money.toFloat().toString()
            if (EmptyUtil.isEmpty(data.vip.notVipPackages[0].buttonText)) {
                btnOpenVipNow.text = resources.getString(R.string.open_vip_member)
            } else {
                btnOpenVipNow.text = data.vip.notVipPackages[0].buttonText
            }
            if (EmptyUtil.isNotEmpty(data.vip.notVipPackages[0].intro)) {
                tvMealHint.visibility = View.VISIBLE
            } else {
                tvMealHint.visibility = View.GONE
            }
            tvMealHint.text = if (EmptyUtil.isNotEmpty(data.vip.notVipPackages[0].intro)) {
                data.vip.notVipPackages[0].intro
            } else {
                ""
            }
            // The adapter type follows the package count: 1 package gives 0, 2 give 1, and 3 or
            // more give 2.
            when (data.vip.notVipPackages.size) {
                1 -> {
                    mealAdapter.type = 0
                }
                2 -> {
                    mealAdapter.type = 1
                }
                else -> {
                    mealAdapter.type = 2
                }
            }
            mealAdapter.addData(data.vip.notVipPackages)
            mealAdapter.notifyDataSetChanged()
        } else if (EmptyUtil.isNotEmpty(data.vip.packages)) {
            data.vip.packages[0].isSelected = true
            currentPackageItem = data.vip.packages[0]
            tvPrice.text = currentPackageItem.money.toFloat().toString()
            if (EmptyUtil.isEmpty(data.vip.packages[0].buttonText)) {
                btnOpenVipNow.text = resources.getString(R.string.open_vip_member)
            } else {
                btnOpenVipNow.text = data.vip.packages[0].buttonText
            }
            if (EmptyUtil.isNotEmpty(data.vip.packages[0].intro)) {
                tvMealHint.visibility = View.VISIBLE
            } else {
                tvMealHint.visibility = View.GONE
            }
            tvMealHint.text = if (EmptyUtil.isNotEmpty(data.vip.packages[0].intro)) {
                data.vip.packages[0].intro
            } else {
                ""
            }
            when (data.vip.packages.size) {
                1 -> {
                    mealAdapter.type = 0
                }
                2 -> {
                    mealAdapter.type = 1
                }
                else -> {
                    mealAdapter.type = 2
                }
            }
            mealAdapter.addData(data.vip.packages)
            mealAdapter.notifyDataSetChanged()
        }
    }

    /**
     * WeChat outcomes arrive as event codes. A cancel is handled like an error, and since
     * payVipError has an empty body, both only show a toast.
     */
    override fun onEvent(event: EventMessage<*>) {
        super.onEvent(event)
        when (event.code) {
            WX_PAY_SUCCESSED -> {
                showToast("支付成功")
                payVipSuccessed()
            }
            WX_PAY_ERROR -> {
                showToast("支付失败")
                payVipError()
            }
            WX_PAY_CANCLE -> {
                showToast("支付取消")
                payVipError()
            }
        }
    }

    /**
     * Builds the order request body for one package from device identifiers, system and app info,
     * the channel and a millisecond timestamp; the IMEI is sent twice, once MD5-hashed and once as
     * is.
     */
    private fun getParams(packageId: String): HashMap<String, String> {
        val params = HashMap<String, String>()
        params["packageId"] = packageId
        params["imei"] = MD5Utils.md5(getIMEI(this@VipActivity))
        params["android_id"] = getAndroidId(this@VipActivity)
        params["oaid"] = DeviceConfig.getOaid(this@VipActivity)
        params["os_system"] = "1"
        params["message_id"] = "1"
        params["os_version"] = getBuildVersion()
        params["phone_model"] = getPhoneModel()
        params["market_name"] = ChannelUtil.getChannel(mContext)
        params["imei_original"] = getIMEI(this@VipActivity)
        params["upload_time"] = System.currentTimeMillis().toString()
        params["product_name"] = "3011"
        params["app_id"] = "301101"
        params["app_version"] = getVersionCode().toString()
        return params
    }

    /**
     * 处理支付宝支付结果
     * @param result Map<String, String>
     */
    private fun aliPayResult(result: Map<String, String>) {
        // PayResult wraps the raw map that the Alipay SDK returned.
        val payResult = PayResult(result)
        val resultStatus = payResult.getResultStatus()
        // 判断resultStatus 为9000则代表支付成功
        if (resultStatus == "9000") {
            // This runs on the coroutine's background thread, so the toast and the reload are
            // posted to the main thread.
            runOnUiThread {
                showToast("支付成功")
                payVipSuccessed()
            }
        } else {
            runOnUiThread {
                showToast("支付失败")
                payVipError()
            }
        }
    }

    /**
     * Sets the alpha of the whole activity window: 0.4 while the order popup is open, and 1 to
     * restore it.
     */
    private fun backgroundAlpha(bgalpha: Float) {
        val lp = window.attributes
        lp.alpha = bgalpha
        window.attributes = lp
    }

    /**
     * 下单弹窗
     *
     * @param view view
     */
    private fun showOrderPopup(view: View, meal: PackageItem) {

        // Inflated without a parent because the PopupWindow supplies its own container.
        @SuppressLint("InflateParams") val contentView = LayoutInflater.from(mContext)
            .inflate(R.layout.layout_pop_order_info, null, false)
        // The window is dimmed before the popup shows. The dismiss listener restores full alpha,
        // and every way of closing the popup goes through that listener.
        backgroundAlpha(0.4f)

        // 创建PopupWindow对象，其中：
        // 第一个参数是用于PopupWindow中显示的布局
        // 第二个参数是PopupWindow的宽度
        // 第三个参数是PopupWindow的高度
        val popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

        contentView.measure(0, 0)

        val tvClose = contentView.findViewById<TextView>(R.id.tv_close)
        val tvPackageName = contentView.findViewById<TextView>(R.id.tv_package_name)
        val tvPackagePrice = contentView.findViewById<TextView>(R.id.tv_package_price)
        val tvLastPrice = contentView.findViewById<TextView>(R.id.last_price)
        val tvPopPrice = contentView.findViewById<TextView>(R.id.tv_pop_price)
        val tvPopBuyNow = contentView.findViewById<TextView>(R.id.btn_pop_buy_now)

        val linearLayoutWx = contentView.findViewById<LinearLayout>(R.id.ll_wx_pay)
        val linearLayoutZfb = contentView.findViewById<LinearLayout>(R.id.ll_ali_pay)
        val cbWx = contentView.findViewById<CheckBox>(R.id.wx_checkbox)
        val cbZfb = contentView.findViewById<CheckBox>(R.id.ali_checkbox)

        // 设置PopupWindow的动画
        popupWindow.animationStyle = R.style.popupTopCorner
        // Because the popup is focusable, a touch outside it closes it and fires the dismiss
        // listener.
        popupWindow.isOutsideTouchable = true
        tvPackageName.text = meal.title

        // The package price shows the raw money value with a yuan suffix, while the two totals
        // below use the float form.
        tvPackagePrice.text = "${meal.money}元"
        tvLastPrice.text = "${meal.money.toFloat()}"
        tvPopPrice.text = "${meal.money.toFloat()}"
        popupWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                backgroundAlpha(1f)
                popupWindow.dismiss()
            }
        })
        tvClose.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                popupWindow.dismiss()
            }
        })
        // The two rows act as radio buttons: tapping one checks its own box and unchecks the
        // other.
        linearLayoutWx.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                cbWx.isChecked = true
                cbZfb.isChecked = !cbWx.isChecked
                if (cbWx.isChecked) {
                }
            }
        })
        linearLayoutZfb.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                cbZfb.isChecked = true
                cbWx.isChecked = !cbZfb.isChecked
                if (cbZfb.isChecked) {
                }
            }
        })

        // Alipay is used only when its box is checked; in every other case, including when neither
        // box is checked, the WeChat path runs. The popup closes once the request is sent,
        // whichever path ran.
        tvPopBuyNow.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {

                if (cbZfb.isChecked) {
                    val id = meal.id
                    (mPresenter as VipPresenter).subPay(getParams(id))
                } else {
                    // A package with no id skips the WeChat request entirely, though the popup
                    // still closes.
                    if (EmptyUtil.isNotEmpty(meal) && EmptyUtil.isNotEmpty(meal.id)) {
                        // A package with canContract goes to the signing request; any other
                        // package places a normal WeChat order.
                        if (meal.canContract) {
                            //签约
                            (mPresenter as VipPresenter).getWeChatSign(meal.id, "")
                        } else {
                            (mPresenter as VipPresenter).subWexinPay(getParams(meal.id))
                        }
                    }
                }
                popupWindow.dismiss()
            }
        })

        // The popup is anchored to the bottom of the window that holds the given view.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0)
    }

    /**
     * payV2 blocks until the Alipay flow finishes, so it runs in a GlobalScope coroutine on the
     * Default dispatcher, off the main thread. The true argument asks the SDK to show its loading
     * indicator.
     */
    fun aliPay(result: PayData) {
        GlobalScope.launch {
            val alipay = PayTask(this@VipActivity)
            val payResult = alipay.payV2(result.result, true)
            Log.i("msp", payResult.toString())
            aliPayResult(payResult)
        }
    }

    /**
     * Opens the order popup for a package supplied from outside, anchored at the open button just
     * like a normal purchase.
     */
    fun setMeal(t: VipItemResult) {
        showOrderPopup(btnOpenVipNow, t.result)
    }

    /**
     * Copies the server's prepaid-order fields one to one into a WeChat PayReq and sends it. If
     * WeChat is not installed, the user gets a toast and no request is made.
     */
    fun wechatPay(result: WeixinPayData) {
        var api = WXAPIFactory.createWXAPI(this@VipActivity, "YOUR_WECHAT_APP_ID")
        val isWxInstalled = api.isWXAppInstalled
        if (!isWxInstalled) {
            showShortToast("未安装微信")
            return
        }
        val payRequest = PayReq()
        payRequest.appId = result.result.appId
        payRequest.partnerId = result.result.partnerId
        payRequest.prepayId = result.result.prepayId
        payRequest.packageValue = result.result.packageValue
        payRequest.nonceStr = result.result.nonceStr
        payRequest.timeStamp = result.result.timeStamp
        payRequest.sign = result.result.sign
        api.sendReq(payRequest)
    }

    /**
     * Uses the first application of the first result group as the clickable banner; if either
     * level is empty, the bundled banner image is shown instead.
     */
    fun getAppDataSuccessed(result: AppResult) {
        if (EmptyUtil.isNotEmpty(result.result)) {
            if (EmptyUtil.isNotEmpty(result.result[0].applications)) {
                topBanner = result.result[0].applications[0]
                GlideWrapper.with(this@VipActivity).load(topBanner?.icon).into(ivBanner)
            } else {
                GlideWrapper.with(this@VipActivity).load(R.mipmap.banner).into(ivBanner)
            }
        } else {
            GlideWrapper.with(this@VipActivity).load(R.mipmap.banner).into(ivBanner)
        }
    }

    fun getAppDataError() {
        GlideWrapper.with(this@VipActivity).load(R.mipmap.banner).into(ivBanner)
    }

    fun payVipError() {}
    /**
     * The VIP flag is stored first, so the reload that follows lists notVipPackages whenever the
     * server sends any.
     */
    fun payVipSuccessed() {

        SpHelper.put("is_vip", true)

        (mPresenter as VipPresenter).getVipData()

    }

    /**
     * Opens WeChat's contract-signing page, passing the sign id from the server under the
     * pre_entrustweb_id key; it checks that WeChat is installed in the same way as wechatPay.
     */
    fun wechatSignUpPay(signId: String) {
        var api = WXAPIFactory.createWXAPI(this@VipActivity, "YOUR_WECHAT_APP_ID")
        val isWxInstalled = api.isWXAppInstalled
        if (!isWxInstalled) {
            showShortToast("未安装微信")
            return
        }
        val wxOpenBusinessWebviewReq = WXOpenBusinessWebview.Req();
        wxOpenBusinessWebviewReq.businessType = 12
        val map = HashMap<String, String>()
        map["pre_entrustweb_id"] = signId
        wxOpenBusinessWebviewReq.queryInfo = map
        api.sendReq(wxOpenBusinessWebviewReq);
    }
}
