/*
 * Plain data for one VIN row; the adapter shows all three strings and also derives the product
 * group from vinNumber.
 */
package app.seltato;

public final class VinItem {
    public String vinId;
    public String vinNumber;
    public String product;
}
