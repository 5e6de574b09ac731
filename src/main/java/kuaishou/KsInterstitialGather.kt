package kuaishou

import support.ReflectiveGather

/** Creative details of a Kuaishou ad. */
class KsInterstitialGather : ReflectiveGather()
