// Stand-in for the location SDK (a device): the settings of a location request.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    private LocationMode mode;

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }
}
