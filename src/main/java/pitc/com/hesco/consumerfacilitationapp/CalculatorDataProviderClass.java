package pitc.com.hesco.consumerfacilitationapp;

/**
 * One item of the estimated bill: its title and its amount.
 */
public class CalculatorDataProviderClass extends TrackingDataProviderClass {

    public CalculatorDataProviderClass(String title, String title_Value) {
        super(title, title_Value);
    }
}
