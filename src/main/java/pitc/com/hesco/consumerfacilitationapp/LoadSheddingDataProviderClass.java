/*
 * Holds one row of the load-shedding table as six strings: AM and PM time, planned value and
 * actual value. The constructor sets them, and LoadSheddingAdapterClass reads them through the
 * getters. The adapter trims and compares these values without null checks, so each must be
 * non-null. A single space in AM_TIME or AM_PLANNED_LOADSHEDDING, and the strings "0", "-", "ON"
 * and "OFF", change how the cells are drawn.
 */
package pitc.com.hesco.consumerfacilitationapp;

import android.util.Log;

public class LoadSheddingDataProviderClass {
    private  String AM_TIME;
    private String AM_PLANNED_LOADSHEDDING;
    private String AM_ACTUAL_LOADSHEDDING;
    private String PM_TIME;
    private String PM_PLANNED_LOADSHEDDING;
    private String PM_ACTUAL_LOADSHEDDING;


    public String getAM_TIME() {
        return AM_TIME;
    }

    public void setAM_TIME(String AM_TIME) {
        this.AM_TIME = AM_TIME;
    }

    public String getAM_PLANNED_LOADSHEDDING() {
        return AM_PLANNED_LOADSHEDDING;
    }

    public void setAM_PLANNED_LOADSHEDDING(String AM_PLANNED_LOADSHEDDING) {
        this.AM_PLANNED_LOADSHEDDING = AM_PLANNED_LOADSHEDDING;
    }

    public String getAM_ACTUAL_LOADSHEDDING() {
        return AM_ACTUAL_LOADSHEDDING;
    }

    public void setAM_ACTUAL_LOADSHEDDING(String AM_ACTUAL_LOADSHEDDING) {
        this.AM_ACTUAL_LOADSHEDDING = AM_ACTUAL_LOADSHEDDING;
    }

    public String getPM_TIME() {
        return PM_TIME;
    }

    public void setPM_TIME(String PM_TIME) {
        this.PM_TIME = PM_TIME;
    }

    public String getPM_PLANNED_LOADSHEDDING() {
        return PM_PLANNED_LOADSHEDDING;
    }

    public void setPM_PLANNED_LOADSHEDDING(String PM_PLANNED_LOADSHEDDING) {
        this.PM_PLANNED_LOADSHEDDING = PM_PLANNED_LOADSHEDDING;
    }

    public String getPM_ACTUAL_LOADSHEDDING() {
        return PM_ACTUAL_LOADSHEDDING;
    }

    public void setPM_ACTUAL_LOADSHEDDING(String PM_ACTUAL_LOADSHEDDING) {
        this.PM_ACTUAL_LOADSHEDDING = PM_ACTUAL_LOADSHEDDING;
    }

    /**
     * Arguments follow the same AM-then-PM order as the fields, and each new row also writes a
     * warning-level log entry.
     */
    public LoadSheddingDataProviderClass(String AM_TIME, String AM_PLANNED_LOADSHEDDING, String AM_ACTUAL_LOADSHEDDING, String PM_TIME, String PM_PLANNED_LOADSHEDDING, String PM_ACTUAL_LOADSHEDDING) {
        this.AM_TIME = AM_TIME;
        this.AM_PLANNED_LOADSHEDDING = AM_PLANNED_LOADSHEDDING;
        this.AM_ACTUAL_LOADSHEDDING = AM_ACTUAL_LOADSHEDDING;
        this.PM_TIME = PM_TIME;
        this.PM_PLANNED_LOADSHEDDING = PM_PLANNED_LOADSHEDDING;
        this.PM_ACTUAL_LOADSHEDDING = PM_ACTUAL_LOADSHEDDING;

        Log.w("Tomas", "LoadSheddingDatProvider Class accessed");
    }


}
