/*
 * Immutable value for one currency entry: a code, a display name and a resource id for its flag
 * image, all fixed when it is constructed.
 */
package d6;

public class CurrencyItem {
    private final String code;
    private final String name;
    private final int flagResId;

    public CurrencyItem(String code, String name, int flagResId) {
        this.code = code;
        this.name = name;
        this.flagResId = flagResId;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getFlagResId() {
        return flagResId;
    }
}
