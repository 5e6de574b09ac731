package baidu

import support.ReflectiveGather

/** Creative details of a Baidu ad. */
class BaiduRewardVideoGather : ReflectiveGather()
