/*
 * Carries one state's seizure figures: a cash amount, then liquor, drugs, freebies and metal, each
 * with a quantity and unit as strings and a value as a float, plus total and previous values. The
 * totals are stored as supplied, and nothing here sums the category values. toString returns the
 * state name, so anything that renders the object through toString, such as a spinner's
 * ArrayAdapter, shows that name.
 */
package in.nic.eci.cs.models;

/**
 * No field carries a SerializedName, so JSON keys must match the field names exactly.
 */
public class Seizure {
    private String st_code;
    private String st_name;
    /**
     * A float keeps about seven significant digits, so large amounts are rounded. For example,
     * 123456789 is stored as 123456792.
     */
    private float seizure_cash;
    /**
     * Quantity and unit stay as free text. Only the value fields are numeric.
     */
    private String seizure_liquor_quantity;
    private String seizure_liquor_unit;
    private float seizure_liquor_value;
    private String seizure_drugs_quantity;
    private String seizure_drugs_unit;
    private float seizure_drugs_value;
    private String seizure_freebies_quantity;
    private String seizure_freebies_unit;
    private float seizure_freebies_value;
    private String seizure_metal_quantity;
    private String seizure_metal_unit;
    private float seizure_metal_value;
    /**
     * Taken as given rather than computed from the category values, so it can disagree with their
     * sum.
     */
    private float seizure_total_value;
    private float seizure_previous_value;

    /**
     * Leaves all strings null and all floats 0 until they are set.
     */
    public Seizure() {
    }

    /**
     * The arguments are positional, and many neighbouring parameters share the type float or
     * String, so swapping two of them compiles without error.
     */
    public Seizure(String st_code, String st_name, float seizure_cash, String seizure_liquor_quantity,
                   String seizure_liquor_unit, float seizure_liquor_value, String seizure_drugs_quantity,
                   String seizure_drugs_unit, float seizure_drugs_value, String seizure_freebies_quantity,
                   String seizure_freebies_unit, float seizure_freebies_value, String seizure_metal_quantity,
                   String seizure_metal_unit, float seizure_metal_value, float seizure_total_value, float seizure_previous_value) {
        this.st_code = st_code;
        this.st_name = st_name;
        this.seizure_cash = seizure_cash;
        this.seizure_liquor_quantity = seizure_liquor_quantity;
        this.seizure_liquor_unit = seizure_liquor_unit;
        this.seizure_liquor_value = seizure_liquor_value;
        this.seizure_drugs_quantity = seizure_drugs_quantity;
        this.seizure_drugs_unit = seizure_drugs_unit;
        this.seizure_drugs_value = seizure_drugs_value;
        this.seizure_freebies_quantity = seizure_freebies_quantity;
        this.seizure_freebies_unit = seizure_freebies_unit;
        this.seizure_freebies_value = seizure_freebies_value;
        this.seizure_metal_quantity = seizure_metal_quantity;
        this.seizure_metal_unit = seizure_metal_unit;
        this.seizure_metal_value = seizure_metal_value;
        this.seizure_total_value = seizure_total_value;
        this.seizure_previous_value = seizure_previous_value;
    }

    public String getSt_code() {
        return st_code;
    }

    public void setSt_code(String st_code) {
        this.st_code = st_code;
    }

    public String getSt_name() {
        return st_name;
    }

    public void setSt_name(String st_name) {
        this.st_name = st_name;
    }

    public float getSeizure_cash() {
        return seizure_cash;
    }

    public void setSeizure_cash(float seizure_cash) {
        this.seizure_cash = seizure_cash;
    }

    public String getSeizure_liquor_quantity() {
        return seizure_liquor_quantity;
    }

    public void setSeizure_liquor_quantity(String seizure_liquor_quantity) {
        this.seizure_liquor_quantity = seizure_liquor_quantity;
    }

    public String getSeizure_liquor_unit() {
        return seizure_liquor_unit;
    }

    public void setSeizure_liquor_unit(String seizure_liquor_unit) {
        this.seizure_liquor_unit = seizure_liquor_unit;
    }

    public float getSeizure_liquor_value() {
        return seizure_liquor_value;
    }

    public void setSeizure_liquor_value(float seizure_liquor_value) {
        this.seizure_liquor_value = seizure_liquor_value;
    }

    public String getSeizure_drugs_quantity() {
        return seizure_drugs_quantity;
    }

    public void setSeizure_drugs_quantity(String seizure_drugs_quantity) {
        this.seizure_drugs_quantity = seizure_drugs_quantity;
    }

    public String getSeizure_drugs_unit() {
        return seizure_drugs_unit;
    }

    public void setSeizure_drugs_unit(String seizure_drugs_unit) {
        this.seizure_drugs_unit = seizure_drugs_unit;
    }

    public float getSeizure_drugs_value() {
        return seizure_drugs_value;
    }

    public void setSeizure_drugs_value(float seizure_drugs_value) {
        this.seizure_drugs_value = seizure_drugs_value;
    }

    public String getSeizure_freebies_quantity() {
        return seizure_freebies_quantity;
    }

    public void setSeizure_freebies_quantity(String seizure_freebies_quantity) {
        this.seizure_freebies_quantity = seizure_freebies_quantity;
    }

    public String getSeizure_freebies_unit() {
        return seizure_freebies_unit;
    }

    public void setSeizure_freebies_unit(String seizure_freebies_unit) {
        this.seizure_freebies_unit = seizure_freebies_unit;
    }

    public float getSeizure_freebies_value() {
        return seizure_freebies_value;
    }

    public void setSeizure_freebies_value(float seizure_freebies_value) {
        this.seizure_freebies_value = seizure_freebies_value;
    }

    public String getSeizure_metal_quantity() {
        return seizure_metal_quantity;
    }

    public void setSeizure_metal_quantity(String seizure_metal_quantity) {
        this.seizure_metal_quantity = seizure_metal_quantity;
    }

    public String getSeizure_metal_unit() {
        return seizure_metal_unit;
    }

    public void setSeizure_metal_unit(String seizure_metal_unit) {
        this.seizure_metal_unit = seizure_metal_unit;
    }

    public float getSeizure_metal_value() {
        return seizure_metal_value;
    }

    public void setSeizure_metal_value(float seizure_metal_value) {
        this.seizure_metal_value = seizure_metal_value;
    }

    public float getSeizure_total_value() {
        return seizure_total_value;
    }

    public void setSeizure_total_value(float seizure_total_value) {
        this.seizure_total_value = seizure_total_value;
    }

    public float getSeizure_previous_value() {
        return seizure_previous_value;
    }

    public void setSeizure_previous_value(float seizure_previous_value) {
        this.seizure_previous_value = seizure_previous_value;
    }

    /**
     * Returns null when st_name has not been set.
     */
    @Override
    public String toString() {
        return this.st_name;
    }
}
