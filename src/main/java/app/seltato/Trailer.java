package app.seltato;

/** One row of the daily trailer list. */
public final class Trailer {
    public int id;
    public String product;
    public String vin;
    public String color;
    public String brake;
    /**
     * approved and rejected hold the server's text as received, which is the string "null" when
     * unset.
     */
    public String approved;
    public String rejected;
}
