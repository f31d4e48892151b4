package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base of the app's fragments: the view is the layout of [getLayoutId] (or [layoutRes]), bound as in [BaseActivity]
 * (the static `bind(View)` of the binding class given as B); onViewCreated calls each hook once, in the order written there.
 */
abstract class BaseFragment<B : Any> : Fragment() {
    lateinit var binding: B
        private set
    fun getDataBinding(): B = binding

    open val layoutRes: Int get() = 0
    open fun getLayoutId(): Int = layoutRes

    open fun onAfterBind() {}
    open fun initView() {}
    open fun setupView() {}
    open fun setupViews() {}
    open fun setupClickListeners() {}
    open fun setClickListeners() {}
    open fun setupTouchListener() {}
    open fun observeData() {}
    open fun observeViewModel() {}

    fun setClickAction(view: View, action: () -> Any?) = view.setSafeClickListener(action)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(getLayoutId(), container, false)
        binding = bindingOf(this, BaseFragment::class.java, root)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onAfterBind()
        initView()
        setupView()
        setupViews()
        setupClickListeners()
        setClickListeners()
        setupTouchListener()
        observeData()
        observeViewModel()
    }
}
