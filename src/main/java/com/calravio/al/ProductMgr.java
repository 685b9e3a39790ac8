package com.calravio.al;

import com.calravio.app.KKEng;
import com.calravio.app.KKException;
import com.calravio.app.Product;

/**
 * The product calls of an app engine, handed on to the store's engine.
 */
public class ProductMgr
{
    private final KKEng eng;

    ProductMgr(KKEng eng)
    {
        this.eng = eng;
    }

    /**
     * @return the store's products, newest first
     * @throws KKAppException
     *             when the engine fails
     */
    public Product[] fetchAllNewProds() throws KKAppException
    {
        try
        {
            // An empty array, not an exception, when the store has no products.
            return eng.getAllNewProducts();
        } catch (KKException e)
        {
            // Keeps the engine's message and cause.
            throw new KKAppException(e.getMessage(), e);
        }
    }
}
