/*
 * Lists .wav files found under the external storage root so the user can play them, search them by
 * name or open one on another screen. A persisted first-scan flag picks the mode: when it is true,
 * a loading panel with a Lottie animation and a percent counter covers the list during the scan;
 * when it is false, the list cached in SharedPreferences is shown at once while a new scan runs
 * behind a smaller loading label. FileUtils scan callbacks post each batch to the UI thread, where
 * it is added to allList, and onComplete shows and caches allList. The tag on tvStatus holds 0
 * while scanning and 1 once done, and decides what tapping it does. getDataList and setDataList
 * use sp and editor, which only initView sets.
 */
package com.talvovan.voice

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talvovan.base.mvp.BaseMvpActivity
import com.talvovan.base.mvp.BasePresenter
import com.talvovan.base.utils.EmptyUtil
import com.talvovan.base.utils.FileUtils
import com.talvovan.base.utils.LinearSpacesItemDecoration
import com.talvovan.base.utils.OnMultiClickListener
import com.talvovan.base.utils.SpHelper
import com.talvovan.base.utils.dip2px
import com.talvovan.base.utils.showToast
import com.talvovan.base.weight.TitleBar
import com.talvovan.voice.adapter.VoiceAdapter
import com.talvovan.voice.entity.RecordData
import com.talvovan.voice.presenter.AudioImportPresenter
import java.io.File

@Route(path = "/voice/import")
class AudioImportActivity : BaseMvpActivity<AudioImportPresenter>() {
    private val etKey: EditText by lazy { findViewById(R.id.et_key) }
    private val imageSearchDel: ImageView by lazy { findViewById(R.id.iv_search_del) }
    private val titleBar: TitleBar by lazy { findViewById(R.id.titleBar) }

    private val lottieAnimationView: LottieAnimationView by lazy { findViewById(R.id.la_aw) }
    private val ivCompleted: ImageView by lazy { findViewById(R.id.iv_completed) }
    private val tvProgress: TextView by lazy { findViewById(R.id.tv_progress) }
    private val tvScard: TextView by lazy { findViewById(R.id.tv_scard) }
    private val tvStatus: TextView by lazy { findViewById(R.id.tv_status) }
    private val tvLoading: TextView by lazy { findViewById(R.id.tv_loading) }
    private val llLoading: LinearLayout by lazy { findViewById(R.id.ll_loading) }

    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }
    /**
     * LOCAL mode adapter whose data is replaced through setNewData by the cached list, the scan
     * result or a search result.
     */
    val voiceListAdapter = VoiceAdapter(VoiceAdapter.ActionType.LOCAL)
    /**
     * Gathers the records from every scan batch; search filters it and onComplete shows and caches
     * it.
     */
    val allList = ArrayList<RecordData>()
    /**
     * Position of the last play tap on a file that still exists; -1 until the first such tap.
     */
    private var currentPosition = -1

    /**
     * Opened in initView; while it is null, getDataList returns an empty list.
     */
    var sp: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_audio_import_list
    }

    override fun createPresenter(): AudioImportPresenter {
        return AudioImportPresenter()
    }

    /**
     * Returns a new empty list when sp is null or the key has no value; otherwise Gson parses the
     * stored JSON into a list of RecordData.
     */
    fun getDataList(tag: String): ArrayList<RecordData>? {
        val datalist: ArrayList<RecordData> = ArrayList<RecordData>()
        val strJson = sp?.getString(tag, null) ?: return datalist
        val gson = Gson()
        return gson.fromJson(strJson, object : TypeToken<ArrayList<RecordData?>?>() {}.type)
    }

    override fun initData() {
        recyclerView.visibility = View.GONE
        // The flag defaults to true, so the full loading panel keeps appearing until the tvStatus
        // handler stores false after a finished scan.
        var isFirstReadFile = SpHelper.get("sp_key_is_first_scaning", true) as Boolean
        if (isFirstReadFile) {
            lottieAnimationView.playAnimation()
            llLoading.visibility = View.VISIBLE
            tvLoading.visibility = View.GONE
            tvProgress.visibility = View.VISIBLE
            ivCompleted.visibility = View.GONE
            tvStatus.text = getString(R.string.cancle)
            // Tag 0 means a scan is running, so the next tap on tvStatus cancels it.
            tvStatus.tag = 0
        } else {
            llLoading.visibility = View.GONE
            tvLoading.visibility = View.VISIBLE
            // Reads and parses the cache once for the emptiness check, then again for the list
            // that is shown.
            if (EmptyUtil.isNotEmpty(getDataList("sp_key_scaning_list"))) {
                recyclerView.visibility = View.VISIBLE
                val dataList = getDataList("sp_key_scaning_list") as ArrayList<RecordData>
                voiceListAdapter.setNewData(dataList)
            }
        }
        // The scan runs only when getExternalFilesDir returns a directory, but it walks the shared
        // external storage root, not that directory.
        getExternalFilesDir("")?.let {
            val path = Environment.getExternalStorageDirectory().absolutePath
            // onStart gives the total used as the progress denominator, onNext gives one batch of
            // paths with its directory, and onComplete closes the scan.
            FileUtils.getRootFiles(path, "wav", object : FileUtils.ReadCallBack {
                override fun onStart(size: Int) {
                    this@AudioImportActivity.size = size
                }

                override fun onNext(paths: ArrayList<String>, dirPath: String) {
                    val datas: ArrayList<RecordData> = ArrayList()

                    for (i in 0 until paths.size) {
                        val file = File(paths[i])

                        datas.add(
                            RecordData.create(
                                file.name,
                                paths[i],
                                FileUtils.getLastModify(file) / 1000
                            )
                        )
                    }

                    // After a cancel, batches are still built but dropped, so allList keeps only
                    // what arrived before it.
                    if (!isCancle) {
                        runOnUiThread {
                            // Read again on every batch because a tvStatus tap can change the flag
                            // during the scan.
                            isFirstReadFile = SpHelper.get("sp_key_is_first_scaning", true) as Boolean
                            if (isFirstReadFile) {
                                tvScard.text = dirPath
                                // current counts batches; for example, with size 8, the third
                                // batch gives 3.0 / 8 = 0.375, shown as 37%. Converting to Double
                                // first prevents integer division, which would show 0% until the
                                // last batch.
                                current++
                                var percent = current.toDouble() / size
                                percent *= 100.0
                                tvProgress.text = "${percent.toInt()}%"
                            }

                            if (EmptyUtil.isNotEmpty(datas)) {
                                allList.addAll(datas)
                            }
                        }
                    }
                }

                // Not guarded by isCancle, so after a cancel this still shows and caches the
                // batches gathered so far.
                override fun onComplete() {
                    runOnUiThread {
                        isFirstReadFile = SpHelper.get("sp_key_is_first_scaning", true) as Boolean
                        if (isFirstReadFile) {
                            tvStatus.text = getString(R.string.loading_completed)
                            ivCompleted.visibility = View.VISIBLE
                            tvProgress.visibility = View.GONE
                            // Tag 1 means finished, so the next tap hides the panel and stores
                            // false.
                            tvStatus.tag = 1
                            lottieAnimationView.cancelAnimation()
                        } else {
                            tvLoading.visibility = View.GONE
                            recyclerView.visibility = View.VISIBLE
                        }
                        voiceListAdapter.setNewData(allList)
                        // setDataList skips an empty list, so a scan that finds nothing leaves the
                        // earlier cache in place.
                        setDataList("sp_key_scaning_list", allList)
                    }
                }


            })
        }
    }

    @SuppressLint("WrongConstant")
    override fun initView() {
        // The @SuppressLint above silences lint about passing MODE_APPEND as the mode here.
        sp = getSharedPreferences(FILE_NAME, MODE_APPEND)
        editor = sp?.edit()

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = voiceListAdapter
        val decoration = LinearSpacesItemDecoration(16f.dip2px().toInt())
        recyclerView.addItemDecoration(decoration)
        // A play tap starts or stops playback only when the file still exists; otherwise the row
        // is dropped from the adapter's data and a toast is shown.
        voiceListAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as RecordData
            val viewId = view.id
            if (viewId == R.id.image_play_state) {
                val file = File(item.localUrl)
                if (file.exists()) {
                    currentPosition = position
                    if (item.isPlaying) {
                        voiceListAdapter.stopPlay(position)
                    } else {
                        voiceListAdapter.startPlay(item.localUrl, position)
                    }
                } else {
                    showToast("文件已删除")
                    voiceListAdapter.data.removeAt(position)
                    voiceListAdapter.notifyDataSetChanged()
                }
            } else if (viewId == R.id.tv_btn) {
                showToast("分割")
            }
        }
        voiceListAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as RecordData
            // Sends the tapped record as a Serializable extra under the key "data" to the
            // /voice/deal_with route.
            ARouter.getInstance().build("/voice/deal_with").withSerializable("data", item)
                .navigation()
        }
        titleBar.setBtnBackClickListener(object : TitleBar.OnClickListener {
            override fun onClick(view: View) {
                this@AudioImportActivity.finish()
            }
        })

        titleBar.setTitleText("导入语音转文字")

        imageSearchDel.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                etKey.setText("")
            }
        })

        tvStatus.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                // The tag is an Any, so this is a boxed equality check against the Int 0 set in
                // initData.
                if (tvStatus.tag == 0) {
                    isCancle = true
                    tvStatus.tag = 1
                    llLoading.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                    // The flag stays true after a cancel, so the next launch shows the full
                    // loading panel again.
                    SpHelper.put("sp_key_is_first_scaning", true)
                } else {
                    llLoading.visibility = View.GONE
                    // Storing false makes later launches show the cached list first and rescan in
                    // the background.
                    SpHelper.put("sp_key_is_first_scaning", false)
                    recyclerView.visibility = View.VISIBLE
                }

            }
        })

        etKey.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // A trimmed, non-blank query shows the presenter's matches from allList. Otherwise the
            // adapter gets a copy of allList, so its edits do not touch allList.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && EmptyUtil.isNotEmpty(s.toString().trim())) {
                    imageSearchDel.visibility = View.VISIBLE
                    voiceListAdapter.setNewData(mPresenter.searchByName(s.toString().trim(), allList))
                    voiceListAdapter.notifyDataSetChanged()
                } else {
                    imageSearchDel.visibility = View.GONE
                    voiceListAdapter.setNewData(ArrayList(allList))
                    voiceListAdapter.notifyDataSetChanged()
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }


    /**
     * An empty list returns early. clear() wipes every key in the preferences file before this tag
     * is written, and commit() writes synchronously.
     */
    fun setDataList(tag: String, datalist: ArrayList<RecordData>) {
        if (EmptyUtil.isEmpty(datalist)) {
            return
        }
        val gson = Gson()
        val strJson = gson.toJson(datalist)
        editor!!.clear()
        editor!!.putString(tag, strJson)
        editor!!.commit()
    }

    val FILE_NAME = "data_sp"

    /**
     * current counts batches handled on the UI thread, size is the total from onStart, and
     * isCancle is set by the tvStatus tap and read in onNext.
     */
    var current = 0
    var size = 0
    var isCancle = false
}
