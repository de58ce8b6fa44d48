/*
 * Renders the user's account header and VIP card, and requests ads on each resume until ads are
 * turned off. What it shows depends on the stored "sp_key_is_login" flag and the cached user info.
 * The presenter is asked for user, VIP and ad data, and the results come back through mineInfo,
 * getVipDataSuccess and setAd. Event-bus messages for login, logout and dialog close also change
 * the view. All views are lateinit and bound in initView, so the UI-writing methods must only run
 * after it.
 */
package com.talvovan.mine

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.talvovan.base.common.entity.AdBean
import com.talvovan.base.common.entity.VipEntity
import com.talvovan.base.common.getUserInfo
import com.talvovan.base.common.widget.AdDialog
import com.talvovan.base.event.BindEventBus
import com.talvovan.base.event.EVENT_CODE_LOGIN_SUCCESS
import com.talvovan.base.event.EventMessage
import com.talvovan.base.event.KEY_LOGIN_OUT
import com.talvovan.base.event.KEY_MY_CENTER_DIALOG_CLOSE
import com.talvovan.base.mvp.BaseMvpFragment
import com.talvovan.base.router.Router
import com.talvovan.base.utils.EmptyUtil
import com.talvovan.base.utils.GlideWrapper
import com.talvovan.base.utils.OnMultiClickListener
import com.talvovan.base.utils.SpHelper
import com.talvovan.mine.widght.MineMenuItem
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@BindEventBus
class MineFragment : BaseMvpFragment<MinePresenter>(){
    lateinit var ivSetting:ImageView
    lateinit var itemAboutUs:MineMenuItem
    lateinit var itemFeedBack:MineMenuItem
    lateinit var clLogin:ConstraintLayout
    lateinit var ivAvatar:ImageView
    lateinit var tvLoginTitle:TextView
    lateinit var tvLoginDesc:TextView
    lateinit var ivVipLevel:ImageView
    lateinit var tvOff:TextView
    lateinit var tvVipDesc:TextView
    lateinit var tvVipTitle:TextView

    lateinit var adDialog: AdDialog

        /**
         * Gates ad requests in onResume and ad display in setAd. It starts true and is only ever
         * set to false, by the dialog-close event or by setAd, so it stays off for the rest of the
         * fragment's life.
         */
        var showAd = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun createPresenter(): MinePresenter {
        return MinePresenter(requireActivity())
    }

    override fun initData() {



    }

    /**
     * Repaints the header from stored data first, then asks the presenter for VIP data, which is
     * what feeds the privilege text.
     */
    fun mineInfo() {
        setInfo()
         presenter.getVipData()
    }



    /**
     * The login flag picks the branch. Both branches load the avatar with a circle crop, and
     * R.drawable.icon_avatar stands in while loading and on failure.
     */
    private fun setInfo() {
        if (SpHelper["sp_key_is_login", false] as Boolean) {

            tvLoginTitle.text = getUserInfo()?.name
            tvLoginDesc.text = "ID:" + getUserInfo()?.userId
            GlideWrapper.with(requireContext())
                .load(getUserInfo()?.avatar)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .error(R.drawable.icon_avatar)
                .placeholder(R.drawable.icon_avatar)
                .into(ivAvatar)
            // A null user info skips the whole VIP block, leaving the badge and VIP texts as they
            // were.
            getUserInfo()?.apply {
                if (isVip) {
                    ivVipLevel.visibility = View.VISIBLE
                    // For a VIP, "2" selects the year badge and "1" the moth badge. Any other
                    // label hides the badge even though the user is a VIP.
                    when (vipTypeLabel) {
                        "2" -> {
                            ivVipLevel.visibility = View.VISIBLE
                            ivVipLevel.setImageResource(R.mipmap.icon_vip_level_year)
                        }
                        "1" -> {
                            ivVipLevel.visibility = View.VISIBLE
                            ivVipLevel.setImageResource(R.mipmap.icon_vip_level_moth)
                        }
                        else -> {
                            ivVipLevel.visibility = View.GONE
                        }
                    }
                    tvOff.text = "续费会员"
                    // The expiry text goes into tvVipDesc, the same view getVipDataSuccess writes
                    // in its non-VIP branches.
                    tvVipDesc.text = expiredAt
                } else {
                    tvOff.text = "立即开通"
                    tvVipTitle.text = "超能录音转文字VIP"
                    ivVipLevel.visibility = View.GONE
                }
            }
        } else {
            GlideWrapper.with(requireContext())
                .load(getUserInfo()?.avatar)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .error(R.drawable.icon_avatar)
                .placeholder(R.drawable.icon_avatar)
                .into(ivAvatar)
            tvLoginTitle.text = "立即登录"
            tvLoginDesc.text = "登陆后享受更多功能"
            tvOff.text = "立即开通"
            tvVipTitle.text = "超能录音转文字VIP"
            ivVipLevel.visibility = View.GONE
        }
    }



    @Suppress("DEPRECATION")
    override fun initView(view: View){

        ivSetting = view.findViewById(R.id.iv_setting)
        itemFeedBack = view.findViewById(R.id.item_feed_back)
        itemAboutUs = view.findViewById(R.id.item_about_us)
        clLogin = view.findViewById(R.id.cl_login)
        tvLoginTitle = view.findViewById(R.id.tv_login_title)
        tvLoginDesc = view.findViewById(R.id.tv_login_desc)
        ivAvatar = view.findViewById(R.id.iv_avatar)
        ivVipLevel = view.findViewById(R.id.iv_vip_level)
        tvOff = view.findViewById(R.id.tv_off)
        tvVipDesc = view.findViewById(R.id.tv_vip_desc)
        tvVipTitle = view.findViewById(R.id.tv_vip_title)
        // Created once per view and reused by setAd. onPause dismisses it.
        adDialog = AdDialog(requireContext()).setAdPosition(4)
        ivSetting.setOnClickListener {
            Router.toPage("/mine/setting/")

        }
        itemFeedBack.setOnClickListener {
            // The login flag is read at click time, so this always reflects the current login
            // state.
            if (!(SpHelper["sp_key_is_login", false] as Boolean)) {
                Router.login()
            } else {
                Router.toPage("/mine/feedback/")
            }
        }
        clLogin.setOnClickListener {
            // When the user is already logged in, tapping the header does nothing.
            if (!(SpHelper["sp_key_is_login", false] as Boolean)) {
                Router.login()
            }
        }
        itemAboutUs.setOnClickListener {
            Router.toPage("/mine/about/")
        }
        tvOff.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                Router.toPage("/mine/vip/")
            }

        })


    }


    override fun onResume() {
        super.onResume()
        // The user info request runs on every resume. Ad requests are made only while showAd is
        // still true.
        presenter.getMineInfo()
        if (showAd) {
            presenter.getAd(requireActivity())
        }
       
        if(SpHelper["sp_key_is_login", false] as Boolean) {
            presenter.getMineInfo()
            
        }else{
            // A logged-out user also gets a fresh VIP data request, which refills the privilege
            // count.
            presenter.getMineInfo()
            presenter.getVipData()
        }

    }



    /**
     * The shown count is interests.size minus 1, so 5 interests display as 4. A logged-in user
     * with the stored "is_vip" flag gets the count in tvVipTitle, and everyone else gets it in
     * tvVipDesc.
     */
    fun getVipDataSuccess(data: VipEntity) {
        if (SpHelper["sp_key_is_login",false] as Boolean) {
            if (SpHelper["is_vip", false] as Boolean) {
                tvVipTitle.text = String.format(resources.getString(R.string.is_vip_privilege), data.interests.size - 1)
            } else {
                tvVipDesc.text = String.format(resources.getString(R.string.my_vip_privilege), data.interests.size - 1)
            }
        } else {
            tvVipDesc.text = String.format(resources.getString(R.string.my_vip_privilege), data.interests.size - 1)
        }
    }

    override fun onEvent(event: EventMessage<*>) {
        when (event.code) {
            // After a login the user info is re-requested, and the header is refreshed through the
            // presenter.
            EVENT_CODE_LOGIN_SUCCESS -> {
                presenter.getMineInfo()
            }
            // Resets the header texts to the logged-out values used in setInfo, but keeps the
            // current avatar, then re-requests VIP data so the description is refilled.
            KEY_LOGIN_OUT -> {
                tvLoginTitle.text = "立即登录"
                tvLoginDesc.text = "登陆后享受更多功能"
                tvOff.text = "立即开通"
                tvVipTitle.text = "超能录音转文字VIP"
                ivVipLevel.visibility = View.GONE
                presenter.getVipData()
            }
            KEY_MY_CENTER_DIALOG_CLOSE -> {
                // Closing the dialog stops any further ad requests and ads for this fragment.
                showAd = false
            }

        }

    }

    override fun onPause() {
        super.onPause()
        // Closes the ad dialog so it does not remain showing while the fragment is paused.
        adDialog.dismiss()
    }

    /**
     * Holds the delayed redirect started in setAd so that onDestroy can cancel it.
     */
    private var vipJump: Job? = null

    override fun onDestroy() {
        super.onDestroy()
        vipJump?.cancel()
    }

  
    /**
     * Does nothing once showAd is false. An "onlyToVip" rule schedules a redirect to the VIP page
     * instead of showing any dialog. Otherwise the dialog appears only when the ad has a non-empty
     * picture, with the ad link attached.
     */
    fun setAd(data:AdBean){
        if (showAd) {
            if (data.rules.onlyToVip) {
                // The jump fires after 3 s unless the fragment has been destroyed by then.
                vipJump = GlobalScope.launch {
                    delay(3000)
                    Router.toPage("/mine/vip/")
                }
                // Cleared right away rather than after the delay, so a resume during the 3 s wait
                // does not request another ad.
                showAd = false
            } else if (EmptyUtil.isNotEmpty(data.pic)) {
                adDialog.setUrl(data.pic).setAdWebUrl(data.link).show()
            }
        }
    }

  
}
