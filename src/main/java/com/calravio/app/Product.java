package com.calravio.app;

/**
 * A product of the shop, read from the products table.
 */
public class Product
{
    private final int id;

    private final String name;

    /**
     * @param id
     *            the product id
     * @param name
     *            the product name
     */
    public Product(int id, String name)
    {
        // Both values come straight from the id and name columns of the products table.
        this.id = id;
        this.name = name;
    }

    /**
     * @return the product id
     */
    public int getId()
    {
        return id;
    }

    /**
     * @return the product name
     */
    public String getName()
    {
        return name;
    }
}
