package pitc.com.hesco.consumerfacilitationapp;

/**
 * One row of tomorrow's maintenance schedule: a morning hour and the hour twelve later, each with
 * its status ("ON", "OFF" or the planned value).
 */
public class MaintenanceDataProviderClass {
    private String AM_TIME;
    private String AM_STATUS;
    private String PM_TIME;
    private String PM_STATUS;

    public String getAM_TIME() {
        return AM_TIME;
    }

    public String getAM_STATUS() {
        return AM_STATUS;
    }

    public String getPM_TIME() {
        return PM_TIME;
    }

    public String getPM_STATUS() {
        return PM_STATUS;
    }

    public MaintenanceDataProviderClass(String AM_TIME, String AM_STATUS, String PM_TIME, String PM_STATUS) {
        this.AM_TIME = AM_TIME;
        this.AM_STATUS = AM_STATUS;
        this.PM_TIME = PM_TIME;
        this.PM_STATUS = PM_STATUS;
    }
}
