package kuaishou

import support.ReflectiveRequestIdGather

/** Request id of a Kuaishou ad. */
class KsRequestIdGather : ReflectiveRequestIdGather()
