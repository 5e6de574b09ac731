package tencent

import support.ReflectiveGather

/** Creative details of a GDT ad. */
class TencentRewardVideoGather : ReflectiveGather()
