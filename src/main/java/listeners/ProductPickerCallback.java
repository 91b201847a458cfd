package listeners;

import com.zaltador.invoice.ui.common.RefreshListener;

/**
 * Callback of the product list used as a picker: one product picked, or the picker closed.
 */
public interface ProductPickerCallback
{
    void onProductPicked(RefreshListener listener, int productId);

    void onPickerClosed(RefreshListener listener);
}
