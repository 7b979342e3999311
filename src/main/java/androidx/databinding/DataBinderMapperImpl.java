/*
 * Chooses the binding class for an inflated layout by its id and passes the component and the root
 * view on to that class's constructor.
 */
package androidx.databinding;

import android.view.View;

import com.ralravio.deletedphotosrecovery.recovery.R;
import com.welrerio.restorephotos.layoutbinding.GridBinding;
import com.welrerio.restorephotos.layoutbinding.ImageCvBinding;
import com.welrerio.restorephotos.layoutbinding.RestoredBinding;
import com.welrerio.restorephotos.layoutbinding.ResultBinding;
import com.welrerio.restorephotos.layoutbinding.ScanBinding;
import com.welrerio.restorephotos.layoutbinding.SplashBinding;
import com.welrerio.restorephotos.layoutbinding.TitleBinding;

/**
 * The program's map from layout to binding, in the place where the data binding compiler puts it.
 * A layout that is not listed has no binding.
 */
public class DataBinderMapperImpl {

    /**
     * Ids are compared in turn and the first match wins. Two pairs of layouts share a class:
     * settings and privacy use RestoredBinding, and recover and restored use GridBinding. Each
     * layout of a pair therefore needs the views that class maps.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.splash_a) {
            return new SplashBinding(component, view);
        } else if (layoutId == R.layout.success_a) {
            return new ResultBinding(component, view);
        } else if (layoutId == R.layout.settings_a || layoutId == R.layout.privacy_a) {
            return new RestoredBinding(component, view);
        } else if (layoutId == R.layout.guide_a) {
            return new ScanBinding(component, view);
        } else if (layoutId == R.layout.recover_a || layoutId == R.layout.restored_a) {
            return new GridBinding(component, view);
        } else if (layoutId == R.layout.title_v) {
            return new TitleBinding(component, view);
        } else if (layoutId == R.layout.image_cv) {
            return new ImageCvBinding(component, view);
        }
        return null;
    }
}
