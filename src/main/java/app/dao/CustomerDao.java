/*
 * Declares customer lookups by id or reference, a full listing, and removal of all customers.
 */
package app.dao;

import com.zaltador.invoice.businessobjects.Customer;

import java.util.List;

public abstract class CustomerDao extends BaseDao {
    public abstract Customer findById(Integer customer_id);

    public abstract Customer findByReference(String reference);

    public abstract List<Customer> findAll();

    public abstract void deleteAll();
}
