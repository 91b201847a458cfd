/*
 * Declares the product lookups by id, barcode and reference, plus listing, counting and clearing,
 * on top of the BaseDao operations for Product.
 */
package app.dao;

import com.zaltador.invoice.businessobjects.Product;

import java.util.List;

public abstract class ProductDao extends BaseDao<Product> {
    public abstract List<Product> getAll();

    public abstract void deleteAll();

    public abstract Product findById(Integer id);

    public abstract Integer count();

    /**
     * Products whose barcode equals the scanned code.
     */
    public abstract List<Product> findByCode(String code);

    public abstract Product findByReference(String reference);
}
