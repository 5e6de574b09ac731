package base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * Dialog base of the view-model screens (app.wallet.CheckInDialogFragment): the binding is inflated from the
 * type argument, and the screen fills itself in four steps - its parameters, its view model, its views, its listeners.
 */
abstract class ViewModelDialogFragment<VB : ViewBinding> : BaseDialogFragment<VB>() {

    val mBinding: VB get() = binding

    val lifecycleOwner: LifecycleOwner get() = viewLifecycleOwner

    open fun getToastPrefix(): String = ""

    override fun getScreenName(): String = getToastPrefix()

    @Suppress("UNCHECKED_CAST")
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB {
        var type: Class<*> = javaClass
        while (type.genericSuperclass !is ParameterizedType) type = type.superclass
        val bindingClass = (type.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VB>
        val inflate = bindingClass.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
        return inflate.invoke(null, inflater, container, false) as VB
    }

    open fun onInitParams() {}

    open fun createViewModel() {}

    open fun onInitView() {}

    open fun onInitListener() {}

    override fun initViews() {
        onInitParams()
        createViewModel()
        onInitView()
        onInitListener()
    }
}
