/*
 * Declares an inspection screen on top of BaseMvvmActivity by overriding the layout id, view
 * setup, data loading and observer hooks that the base class declares.
 */
package com.dw.xjtest.inspection

import com.dw.xjtest.play.base.BaseMvvmActivity

class SpectionUpActivity : BaseMvvmActivity() {
    override fun getLayoutId(): Int {
        TODO("Not yet implemented")
    }

    override fun initView() {
        TODO("Not yet implemented")
    }

    override fun initData() {
        TODO("Not yet implemented")
    }

    override fun initObservable() {
        TODO("Not yet implemented")
    }
}
