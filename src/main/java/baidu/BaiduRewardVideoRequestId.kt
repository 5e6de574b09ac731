package baidu

import support.ReflectiveRequestIdGather

/** Request id of a Baidu rewarded video. */
class BaiduRewardVideoRequestId : ReflectiveRequestIdGather()
