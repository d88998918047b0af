/*
 * Holds one feeder-search result row as six strings: serial number, code, feeder, grid, city and
 * DISCO. Values are set together in the constructor and can be read or replaced one by one through
 * the getters and setters.
 */
package pitc.com.hesco.consumerfacilitationapp;

import android.util.Log;

public class SearchResultsDataProviderClass {
    private String City;
    private String Code;
    private String DISCO;
    private String Feeder;
    private String Grid;
    private String Sr_no;

    public String getSr_no() {
        return Sr_no;
    }

    public void setSr_no(String sr_no) {
        this.Sr_no = sr_no;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        this.Code = code;
    }

    public String getFeeder() {
        return Feeder;
    }

    public void setFeeder(String feeder) {
        this.Feeder = feeder;
    }

    public String getGrid() {
        return Grid;
    }

    public void setGrid(String grid) {
        this.Grid = grid;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        this.City = city;
    }

    public String getDISCO() {
        return DISCO;
    }

    public void setDISCO(String DISCO) {
        this.DISCO = DISCO;
    }



    /**
     * Arguments are stored in the order serial number, code, feeder, grid, city, DISCO, which must
     * match the order the caller passes them; each instance logs one line.
     */
    public SearchResultsDataProviderClass(String sr_no, String code, String feeder, String grid, String city, String disco) {

        this.Sr_no = sr_no;
        this.Code = code;
        this.Feeder = feeder;
        this.Grid = grid;
        this.City = city;
        this.DISCO = disco;
        Log.w("Sam","BILLINGDatProvider Class accessed");
    }
}
