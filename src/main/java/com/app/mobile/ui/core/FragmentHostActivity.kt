/*
 * Hosts a single Fragment whose class is chosen at runtime. launch puts the Fragment's class name
 * and a display name into Intent extras. The activity reads them lazily, creates the class by
 * reflection and places it in R.id.fragment_container, while the display name serves as the screen
 * name.
 */
package com.app.mobile.ui.core

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import app.text.StringDecoder
import DrariZo.BaseActivity
import DrariZo.ResourceViewModel
import PreviewBindings.LoginCallback
import kotlin.LazyThreadSafetyMode

/**
 * 片段宿主Activity
 * 
 * 用于在BaseActivity包装下显示Fragment的通用宿主Activity。
 * 支持根据Intent中的类名动态加载Fragment。
 * 
 */
class FragmentHostActivity : BaseActivity() {
    
    private val viewModel: ResourceViewModel by viewModels()
    
    /**
     * Inflated once on first access, and SYNCHRONIZED makes concurrent first reads share one
     * instance.
     */
    private val binding: LoginCallback by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        LoginCallback.inflate(layoutInflater)
    }
    
    private val fragmentName: String? by lazy {
        intent.getStringExtra(StringDecoder.decode("", ""))
    }
    
    private val fragmentClassName: String? by lazy {
        intent.getStringExtra(StringDecoder.decode("", ""))
    }
    
    override fun getScreenName(): String {
        return fragmentName ?: StringDecoder.decode("", "")
    }
    
    override fun getScreenConfig(): ResourceViewModel = viewModel
    
    override fun setupContent() {
        // 动态加载Fragment
        try {
            // Class.forName needs the fully qualified name that launch supplies through
            // Class.name, and newInstance needs a public no-argument constructor.
            val fragmentClass = fragmentClassName?.let { Class.forName(it) }
            val fragment = fragmentClass?.newInstance() as Fragment
            
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit()
        } catch (e: Exception) {
            // Any failure here, such as a missing extra, an unknown class or a non-Fragment class,
            // is only printed, so the activity stays open with an empty container.
            e.printStackTrace()
        }
    }
    
    override fun getViewBinding(): LoginCallback = binding
    
    companion object {
        
        /**
         * 启动FragmentHostActivity来显示指定Fragment
         * 
         * @param context 上下文
         * @param fragmentClass 要显示的Fragment类
         * @param fragmentName Fragment名称
         */
        fun launch(
            context: Context,
            fragmentClass: Class<*>,
            fragmentName: String
        ) {
            val intent = Intent(context, FragmentHostActivity::class.java).apply {
                // These keys must match the ones read by fragmentClassName and fragmentName.
                putExtra(StringDecoder.decode("", ""), fragmentClass.name)
                putExtra(StringDecoder.decode("", ""), fragmentName)
            }
            context.startActivity(intent)
        }
    }
}
