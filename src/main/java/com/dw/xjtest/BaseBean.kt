package com.dw.xjtest

/** The back end's answer: code (200 = done), msg, data. */
data class BaseBean<out T>(val code: Int, val msg: String?, val data: T?)
