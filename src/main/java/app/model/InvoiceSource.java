package app.model;

import app.tasks.Response2;

public interface InvoiceSource {
    /**
     * The refresh flag is passed straight to the implementation. Both methods answer with a
     * Response2.
     */
    Response2 resolve(boolean refresh);

    Response2 getId();
}
