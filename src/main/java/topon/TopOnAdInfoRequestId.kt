package topon

import support.ReflectiveRequestIdGather

/** Request id of a TopOn ad. */
class TopOnAdInfoRequestId : ReflectiveRequestIdGather()
