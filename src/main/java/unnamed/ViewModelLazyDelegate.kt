/*
 * Lazily gets a ViewModel of the given class from a ViewModelProvider built from the three
 * producer functions. It caches the result so later reads skip the producers.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

class ViewModelLazyDelegate<VM : ViewModel>(
  private val viewModelClass: KClass<VM>,
  private val storeProducer: () -> ViewModelStore,
  private val factoryProducer: () -> ViewModelProvider.Factory,
  private val extrasProducer: () -> CreationExtras
) : Lazy<VM> {
  private var cached: VM? = null

  override val value: VM
    get() {
      val viewModel = cached

      return if (viewModel == null) {
        // The producers run only while nothing is cached: on the first read, or again if an
        // earlier read threw before caching.
        val factoryPromise = factoryProducer.invoke()
        val store = storeProducer.invoke()
        ViewModelProvider(
            store = store,
            factory = factoryPromise,
            defaultCreationExtras = extrasProducer.invoke()
        )
            .get(viewModelClass.java).also {
              cached = it
            }
      } else {
        viewModel
      }
    }

  /**
   * True only after a read of value has succeeded.
   */
  override fun isInitialized(): Boolean = cached != null
}
