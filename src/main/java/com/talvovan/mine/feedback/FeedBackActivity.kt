/*
 * Collects feedback text, an optional contact and up to three images, then hands them to
 * FeedBackPresenter. initData sets up a horizontal image strip backed by images, whose entry with
 * id -1 is an "add" tile that opens the image selector; onActivityResult replaces the list with
 * whatever was picked. initView wires the title bar, a text watcher that caps the text at 200
 * characters and drives the counter, and the submit button. Submit compresses each picked image
 * with Luban and calls the presenter only after every compression succeeds; the presenter then
 * calls submitSuccess to toast and close the screen.
 */
package com.talvovan.mine.feedback

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.donkingliang.imageselector.utils.ImageSelector
import com.talvovan.base.common.entity.ImageEntity
import com.talvovan.base.mvp.BaseMvpActivity
import com.talvovan.base.utils.EmptyUtil
import com.talvovan.base.utils.setCenterTitleBold
import com.talvovan.base.utils.showShortToast
import com.talvovan.base.weight.TitleBar
import com.talvovan.mine.R
import com.talvovan.mine.adapter.ImagesAdapter

import java.io.File

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 意见反馈
 */
@Route(path = "/mine/feedback/")
class FeedBackActivity : BaseMvpActivity<FeedBackPresenter>() {
    private val etContact by lazy { findViewById<EditText>(R.id.et_contact) }
    val titleBar: TitleBar by lazy { findViewById<TitleBar>(R.id.titleBar) }
    val etFeedBack: EditText by lazy { findViewById<EditText>(R.id.et_feedback) }
    val tvNumber: TextView by lazy { findViewById<TextView>(R.id.tv_number) }
    val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView_image) }
    /**
     * Lateinit because the watcher removes and re-adds itself through this property while it edits
     * the field, so it must exist before it is attached.
     */
    lateinit var textWatcher: TextWatcher
    lateinit var imageAdapter: ImagesAdapter
    /**
     * Mirrors the adapter's data: picked images get ids 0, 1, 2 in selection order, and an entry
     * with id -1 and an empty url is the add tile, kept last while fewer than three images are
     * chosen.
     */
    lateinit var images: ArrayList<ImageEntity>
    /**
     * Ties the selector launched in initData to its result in onActivityResult.
     */
    val REQUEST_CODE = 10000

    override fun getLayoutId(): Int = R.layout.activity_feeback
    override fun createPresenter(): FeedBackPresenter = FeedBackPresenter(this)

    override fun initData() {
        imageAdapter = ImagesAdapter()
        images = arrayListOf()
        // Start with only the add tile, so an empty strip still offers a way to pick images.
        images.add(ImageEntity(-1, ""))
        imageAdapter.addData(images)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = imageAdapter
        // A click on the delete child removes that entry; any other child click acts only when it
        // lands on the add tile.
        imageAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.image_del) {
                images.removeAt(position)
                // Re-append the add tile if the last entry is now a real image, e.g. three images
                // with no tile become two images plus a tile after one delete.
                if (images[images.size - 1].id != -1) {
                    images.add(ImageEntity(-1, ""))
                }
                // The adapter is emptied and refilled from images instead of being edited in
                // place, keeping the two lists in step.
                imageAdapter.data.clear()
                imageAdapter.addData(images)
            } else {
                if (images[position].id == -1) {
                    val builder = ImageSelector.builder()
                        .useCamera(true) // 设置是否使用拍照
                        .setSingle(false) //设置是否单选
                        .setMaxSelectCount(3) // 图片的最大选择数量

                    // Paths of real entries (id above -1) go to the selector as its preselection,
                    // so a new pick starts from the current choice.
                    val selected = arrayListOf<String>()
                    for (imageEntity in images) {
                        if (imageEntity.id > -1) {
                            selected.add(imageEntity.url)
                        }
                    }
                    //把已经选择的数据传入作为默认选择项
                    builder.setSelected(selected)
                        .canPreview(true) //是否可以预览图片
                        .start(this, REQUEST_CODE)
                }
            }
        }
    }

    override fun initView() {
        titleBar.setTitleText(resources.getString(R.string.feed_back))
        titleBar.setTitleTextStyle(R.color.color_19191A, 20)
        setCenterTitleBold(titleBar.getTitleTextView())
        titleBar.getTitleTextView().setTextColor(resources.getColor(R.color.color_19191A))

        // The back button only closes the screen; nothing typed is saved.
        titleBar.setBtnBackClickListener(object : TitleBar.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })

        textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Detached before setText, because setText would fire onTextChanged again and
                // recurse; it is re-attached at the end of this method.
                etFeedBack.removeTextChangedListener(textWatcher)
                if (s != null) {
                    // Text over 200 characters is trimmed and capped at 200. For example, 205
                    // characters keep the first 200 with the cursor at the end. Shorter text is
                    // kept as typed, the cursor after the edit; it is trimmed when submitted.
                    if (s.toString().trim().length > 200) {
                        etFeedBack.setText(s.toString().trim().substring(0, 200))
                        etFeedBack.setSelection(200)
                    } else {
                        etFeedBack.setText(s.toString())
                        etFeedBack.setSelection(start + count)
                    }
                } else {
                    etFeedBack.setText(s.toString().trim())
                    etFeedBack.setSelection(s.toString().trim().length)
                }

                // The counter shows the trimmed length, e.g. "  hi" shows 2/200, while raw text
                // longer than 200 shows 200/200.
                if (s?.length!! > 0) {
                    if (s!!.length <= 200) {
                        tvNumber.text = s.toString().trim().length.toString() + "/" + 200
                    } else {
                        tvNumber.text = "200" + "/" + 200
                    }
                } else {
                    tvNumber.text = "0/200"
                }
                etFeedBack.addTextChangedListener(textWatcher)
            }
        }

        etFeedBack.addTextChangedListener(textWatcher)
        titleBar.setRightText("提交")
        titleBar.setRightTextOnClickListener(object : TitleBar.OnClickListener {
            override fun onClick(view: View) {
                // Submitting needs non-blank trimmed text; the contact may be empty.
                if (etFeedBack.text.toString().trim().isNotEmpty()) {
                    var compressedCount = 0
                    val imageFiles = mutableListOf<File>()
                    for (imageEntity in images) {
                        // The add tile has no file, so only real entries are uploaded.
                        if (imageEntity.id != -1) {
                            imageFiles.add(File(imageEntity.url))
                        }
                    }
                    val contact = etContact.text.toString()
                    val compressedFiles = arrayListOf<File>()

                    // With no images, submit at once with an empty file list; the loop below then
                    // runs zero times.
                    if(EmptyUtil.isEmpty(imageFiles)){
                        mPresenter.submitFeedBack(etFeedBack.text.toString().trim(), contact, compressedFiles)
                    }

                    val listIterator = imageFiles.listIterator()
                    while (listIterator.hasNext()) {
                        // Each file is compressed separately and asynchronously; Luban's ignoreBy
                        // is in kilobytes, so files under 3 * 1024 KB are not recompressed.
                        Luban.with(this@FeedBackActivity)
                            .ignoreBy(3 * 1024)
                            .load(listIterator.next())
                            .setCompressListener(object : OnCompressListener {
                                override fun onSuccess(file: File?) {
                                    // Counts successes across all callbacks; submission fires only
                                    // when it reaches imageFiles.size, e.g. on the third success
                                    // when three images are picked.
                                    compressedCount++
                                    compressedFiles.add(file!!)
                                    // Files finish in any order, so compressedFiles may not follow
                                    // the selection order.
                                    if (compressedCount == imageFiles.size) {
                                        mPresenter.submitFeedBack(
                                            etFeedBack.text.toString().trim(),
                                            contact,
                                            compressedFiles
                                        )
                                    }
                                }

                                override fun onStart() {

                                }

                                // A failure only shows a toast, so the success count never reaches
                                // the total and nothing is submitted for this tap.
                                override fun onError(e: Throwable?) {
                                    showShortToast("图片压缩失败")
                                }
                            }).launch()
                    }
                } else {
                    showShortToast("请填写内容")
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes skip straight to the refresh at the end.
        if (requestCode == REQUEST_CODE) {
            //获取选择器返回的数据
            if (data != null) {
                // This local list shadows the field; this.images below is the field.
                val images = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT)
                // An empty result leaves the current strip unchanged.
                if (images.size > 0) {
                    this.images.clear()
                    imageAdapter.data.clear()
                    for (i in 0 until images.size) {
                        // The ids are selection indexes, so a later preselection keeps the same
                        // order.
                        this.images.add(ImageEntity(i, images[i]))
                    }
                    // With three images the add tile is left out, so no more can be picked until
                    // one is deleted.
                    if (this.images.size < 3) {
                        this.images.add(ImageEntity(-1, ""))
                    }
                    imageAdapter.addData(this.images)
                }
            }
        }
        // Refreshes the strip after every result, including cancelled or unrelated ones.
        imageAdapter.notifyDataSetChanged()
    }

    /**
     * Called by the presenter once the server accepts the feedback.
     */
    fun submitSuccess() {
        showShortToast("提交成功")
        finish()
    }
}
