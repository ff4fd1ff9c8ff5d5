// Stand-in for the ACRCloud SDK's recognition listener IACRCloudListener (onVolumeChanged, onResult).
package com.acrcloud.rec;

public interface IACRCloudListener {
    void onVolumeChanged(double volume);

    void onResult(ACRCloudResult result);
}
