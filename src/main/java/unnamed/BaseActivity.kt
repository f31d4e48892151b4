package unnamed

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import java.lang.reflect.ParameterizedType

/**
 * Base of the app's screens: onCreate sets the layout of [getLayoutId], makes the binding with the static `bind(View)`
 * of the binding class given as B (Java `public static B bind(View root)`, or Kotlin `companion object { @JvmStatic fun bind(root: View) }`),
 * then calls each hook once, in the order written in onCreate. Every hook is open and does nothing by default.
 */
abstract class BaseActivity<B : Any> : AppCompatActivity() {
    lateinit var binding: B
        private set
    val dataBing: B get() = binding
    fun binding(): B = binding
    fun getDataBinding(): B = binding

    open fun getLayoutId(): Int = getLayoutResource()
    open fun getLayoutResource(): Int = 0
    open fun hasToolbar(): Boolean = false
    open fun showsActionBar(): Boolean = false
    open fun isToolbarHidden(): Boolean = true
    open fun isFullScreen(): Boolean = false

    open fun initData() {}
    open fun initView() {}
    open fun initViews() {}
    open fun setupBottomNavigation() {}
    open fun setupAdsAndAnimation() {}
    open fun bindClickListeners() {}
    open fun setupClickListeners() {}
    open fun setupListeners() {}
    open fun handleLogic() {}
    open fun loadData() {}
    open fun setupObservers() {}
    open fun observeData() {}
    open fun onViewReady() {}

    /** registerForActivityResult with its arguments the other way round. */
    fun <I, O> registerForResult(callback: ActivityResultCallback<O>, contract: ActivityResultContract<I, O>): ActivityResultLauncher<I> =
        registerForActivityResult(contract, callback)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        if (isFullScreen()) window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (!hasToolbar() && !showsActionBar() && isToolbarHidden()) supportActionBar?.hide()
        setContentView(getLayoutId())
        binding = bindingOf(this, BaseActivity::class.java, findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        initData()
        initView()
        initViews()
        setupBottomNavigation()
        setupAdsAndAnimation()
        bindClickListeners()
        setupClickListeners()
        setupListeners()
        handleLogic()
        loadData()
        setupObservers()
        observeData()
        onViewReady()
    }
}

/** The binding of [owner]'s layout [root]: the static `bind(View)` of the type argument [owner] gives to [base]. */
@Suppress("UNCHECKED_CAST")
internal fun <B> bindingOf(owner: Any, base: Class<*>, root: View): B {
    var type: Class<*> = owner.javaClass
    while (type.superclass != base) type = type.superclass
    val bindingClass = (type.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>
    return bindingClass.getMethod("bind", View::class.java).invoke(null, root) as B
}
