package de.norlefen.android.merchant.guildmasters.datamodel.comparators;

import de.norlefen.android.merchant.guildmasters.datamodel.constants.Products;

import java.util.Comparator;

public class ProductPriceComparator implements Comparator<Products> {
    @Override
    public int compare(Products p1, Products p2) {
        // Sorts products by ascending town price; equal prices compare as 0.
        return Double.compare(p1.getTownPrice(), p2.getTownPrice());
    }
}
