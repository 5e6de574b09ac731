/*
 * Holds integer event codes as compile-time constants, grouped by number range: consecutive values
 * starting at 1010, 1020, 1030 and 1040, a block from 2000 to 2006, and 2100 alone.
 */
package ad.strategy

object EventCodes {
    const val SIGNAL_CODE = 1010
    const val MESSAGE_CODE = 1011
    const val REQUEST_CODE = 1012
    const val NOTICE_CODE = 1013
    const val UPDATE_CODE = 1014

    const val COMMAND_CODE = 1020
    const val REPORT_CODE = 1021
    const val ALERT_CODE = 1022
    const val STATUS_CODE = 1023
    const val SNAPSHOT_CODE = 1024
    const val PAYLOAD_CODE = 1025
    const val CUSTOM_PARAMS_CODE = 1026

    const val SESSION_CODE = 1030
    const val SESSION_END_CODE = 1031

    const val USER_CODE = 1040
    const val ACCOUNT_CODE = 1041
    const val BUFFER_CODE = 1042

    /**
     * As const val, these numbers are inlined into callers at compile time, so changing a value
     * needs every user recompiled.
     */
    const val ERROR_CODE = 2000
    const val WARNING_CODE = 2001
    const val INFO_CODE = 2002
    const val DEBUG_CODE = 2003
    const val VERBOSE_CODE = 2004
    const val FATAL_CODE = 2005
    const val CRASH_CODE = 2006

    const val HEARTBEAT_CODE = 2100
}
