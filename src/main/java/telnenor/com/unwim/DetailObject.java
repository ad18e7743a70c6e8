/*
 * Holds public string fields describing a shop item, with no behavior.
 */
package telnenor.com.unwim;

public class DetailObject {
    public String url;
    public String shopNick;
    public String shopName;
    public String id;
    public String title;
    public String price;
    public String pic;
}
