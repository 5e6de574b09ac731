package tencent

import support.ReflectiveRequestIdGather

/** Request id of a GDT ad. */
class TencentRequestIdGather : ReflectiveRequestIdGather()
