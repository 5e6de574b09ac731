package dynamic

import support.ReflectiveGather

/** Creative details of an ad class found only at run time. */
class ReflectedGatherPrimary : ReflectiveGather()
