/*
 * Holds one coin item's listing data in mutable fields: product ID, published and purchase-type
 * strings, locale, title, description, two flags, a price and a coin count. Both constructors fill
 * the same ten fields, and the longer one also stores a display price string. Callers read the
 * values back through getters; the two flags have setters but no getters in this class.
 */
package colorful.filter.studio.objects;

public class ItemCoinObject {
    /**
     * Coin count carried alongside the price; it is set independently of Price, so nothing here
     * keeps the two consistent.
     */
    private long numberCoin;
    private String ProductID;
    private String Published;
    private String PurchaseType;
    private boolean AutoTranslate;
    private String Locale;
    private String Title;
    private String Description;
    private boolean AutoFillPrice;
    /**
     * Receives the constructors' priceMicros argument unchanged. setPrice also writes it without
     * conversion, so every caller must use the same micro-unit scale.
     */
    private long Price;
    /**
     * Assigned only by the eleven-argument constructor and has no setter, so it stays null for
     * objects built with the shorter constructor.
     */
    private String formattedPrice;

    /**
     * Leaves formattedPrice null, so getFormattedPrice returns null for items created this way.
     */
    public ItemCoinObject(String productID, String published, String purchaseType, boolean autoTranslate,
                          String locale, String title, String description, boolean autoFillPrice,
                          long priceMicros, long numberCoin) {
        ProductID = productID;
        Published = published;
        PurchaseType = purchaseType;
        AutoTranslate = autoTranslate;
        Locale = locale;
        Title = title;
        Description = description;
        AutoFillPrice = autoFillPrice;
        Price = priceMicros;
        this.numberCoin = numberCoin;
    }

    /**
     * Same as the ten-argument constructor, plus the ready-made display price string returned
     * later by getFormattedPrice.
     */
    public ItemCoinObject(String productID, String published, String purchaseType, boolean autoTranslate,
                          String locale, String title, String description, boolean autoFillPrice,
                          long priceMicros, long numberCoin, String formattedPrice
    ) {
        ProductID = productID;
        Published = published;
        PurchaseType = purchaseType;
        AutoTranslate = autoTranslate;
        Locale = locale;
        Title = title;
        Description = description;
        AutoFillPrice = autoFillPrice;
        Price = priceMicros;
        this.numberCoin = numberCoin;
        this.formattedPrice = formattedPrice;
    }

    public void setNumberCoin(long numberCoin) {
        this.numberCoin = numberCoin;
    }

    public long getNumberCoin() {
        return numberCoin;
    }

    public void setAutoFillPrice(boolean autoFillPrice) {
        AutoFillPrice = autoFillPrice;
    }

    public void setAutoTranslate(boolean autoTranslate) {
        AutoTranslate = autoTranslate;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setLocale(String locale) {
        Locale = locale;
    }

    public void setPrice(long price) {
        Price = price;
    }

    public void setProductID(String productID) {
        ProductID = productID;
    }

    public void setPublished(String published) {
        Published = published;
    }

    public void setPurchaseType(String purchaseType) {
        PurchaseType = purchaseType;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getPurchaseType() {
        return PurchaseType;
    }

    public long getPrice() {
        return Price;
    }

    public String getDescription() {
        return Description;
    }

    public String getLocale() {
        return Locale;
    }

    public String getProductID() {
        return ProductID;
    }

    public String getPublished() {
        return Published;
    }

    public String getTitle() {
        return Title;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }
}
