/*
 * Hilt's ViewModel factory reads this component through ViewModelFactoriesEntryPoint; this class
 * itself adds only the assisted-map method.
 */
package app.di;

import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import java.util.Collections;
import java.util.Map;

/**
 * What a ViewModel's component offers, as Hilt's generated ViewModelC would: the providers of the
 * ViewModels by class name. No ViewModel here is assisted.
 */
public abstract class ViewModelComponentContract implements ViewModelComponent, GeneratedComponent,
    HiltViewModelFactory.ViewModelFactoriesEntryPoint {

  /**
   * Collections.emptyMap is immutable, so putting an entry into the returned map throws.
   */
  @Override
  public Map<String, Object> getHiltViewModelAssistedMap() {
    return Collections.emptyMap();
  }
}
