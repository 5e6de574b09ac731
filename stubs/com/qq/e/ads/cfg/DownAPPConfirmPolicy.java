// Stand-in for Tencent GDT (com.qq.e, not served here): download confirmation policy.
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy { Default, NOConfirm }
