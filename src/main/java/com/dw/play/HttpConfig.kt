package com.dw.play

/**
 * The back end's base URL. The system property `xjtest.backend` (e.g. the local stand-in's
 * "http://127.0.0.1:PORT/") points it elsewhere; without it, the address the app names.
 */
class HttpConfig {
    companion object {
        private const val DEFAULT_IP = "http://203.0.113.10:30008/"

        /** base of the "mobileBackstage" calls (OfflinePlugin, MainActivity) */
        val backip: String
            get() = base()

        /** base of the hidden-trouble / defect uploads (Retrofit: ends with "/") */
        val hiddenDefectIp: String
            get() = base()

        private fun base(): String {
            val ip = System.getProperty("xjtest.backend", DEFAULT_IP)
            return if (ip.endsWith("/")) ip else "$ip/"
        }
    }
}
