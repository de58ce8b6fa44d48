/*
 * Presenter bound to AudioCropActivity that adds nothing beyond BasePresenter.
 */
package com.talvovan.voice.presenter

import com.talvovan.base.mvp.BasePresenter
import com.talvovan.voice.AudioCropActivity

class AudioCropPresenter : BasePresenter<AudioCropActivity>() {
}
