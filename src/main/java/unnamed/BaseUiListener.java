/*
 * Implements all three IUiListener callbacks as no-ops, so subclasses override only the results
 * they need.
 */
package unnamed;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Base of the QQ SDK listeners; each result is ignored unless a subclass handles it.
 */
public class BaseUiListener implements IUiListener {

    @Override
    public void onComplete(Object response) {
    }

    @Override
    public void onError(UiError e) {
    }

    @Override
    public void onCancel() {
    }
}
