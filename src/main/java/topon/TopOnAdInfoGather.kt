package topon

import support.ReflectiveGather

/** Creative details of a TopOn ad. */
class TopOnAdInfoGather : ReflectiveGather()
