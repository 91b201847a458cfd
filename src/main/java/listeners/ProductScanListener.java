package listeners;

/**
 * Receives the code read by a barcode scan (scanner app or camera dialog).
 */
public interface ProductScanListener
{
    void onProductScanned(String code);
}
